/*
 * Builds a TV browse screen from a remotely configured catalog. A Remote Config fetch supplies the
 * catalog JSON URL and an optional AES key. A background thread downloads and parses the JSON
 * category list and decrypts item URLs. The UI thread then fills a name-indexed movie map and
 * inflates one horizontal row per category below a hero banner. A "Continue watching" row, built
 * from saved playback progress and completed from that map, is put first, so the map must be
 * filled before rows are built. A collapsible left menu shares focus state with the last focused
 * poster, and poster rows call back through two static accessors to refresh the hero and record
 * focus.
 */
package com.example.tvplusdos;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BaseSeriesActivity;

@Keep
public class PeliSeriesNetflixActivity extends BaseSeriesActivity {

    private static final String TAG = "PeliSeriesNetflix";

    // LEFT MENU
    private LinearLayout layoutLeftMenu;
    /**
     * Each option container holds a child text view with the same id, textOpcionMenu, so the
     * labels are looked up relative to their container.
     */
    private LinearLayout layoutMenuOpcion1, layoutMenuOpcion2, layoutMenuOpcion3, layoutMenuOpcion4;
    private TextView textOpcion1, textOpcion2, textOpcion3, textOpcion4;

    // MAIN CONTENT
    private LinearLayout layoutMainContainer;
    private ImageView imageHeroBackground;
    private View viewHeroGradient;

    // HERO: icono + info + sinopsis
    private ImageView imageHeroIconPng;
    private TextView textHeroInfo;
    private TextView textHeroSinopsis;

    // Contenedor de categorías VERTICALES
    private ScrollView scrollCategories;
    private LinearLayout layoutAllCategories;

    // JSON LOAD & AES
    private String jsonUrl = null;
    /**
     * Null until Remote Config yields a non-blank value; while it is null or empty, decryptAES
     * returns its input unchanged.
     */
    private String aesKey = null;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Remote Config parameter whose value is used as the catalog JSON URL.
     */
    private static final String REMOTE_CONFIG_KEY = "pe_plus2_2026";
    private static final String REMOTE_KEY_AES = "aes_key";

    /**
     * Read by onKeyDown so that back or escape collapses an open menu instead of running the
     * normal back handling.
     */
    private boolean isMenuExpanded = false;

    /**
     * Replaced wholesale on the UI thread after each parse; buildUI may also insert a synthetic
     * first category into it.
     */
    private ArrayList<MovieCategoryItem> categoryList = new ArrayList<>();

    /**
     * Keyed by movie name, so when a name appears in several categories the last one visited wins.
     */
    private final Map<String, MovieItem> allMoviesMap = new HashMap<>();

    /**
     * Set by poster rows through setLastFocusedPoster and used to restore focus on leaving the
     * menu; when it is null, focus goes to the main container instead.
     */
    private View lastFocusedPoster = null;

    // ---------------- Continue Watching items builder ----------------
    private ArrayList<MovieItem> getContinueWatchingItems() {
        ArrayList<MovieItem> list = new ArrayList<>();
        // Each stored value is a JSON object with position, duration, url, icono, iconoHorizontal
        // and title. Gson parses numbers into a raw Map as Double, hence the string round trip
        // through Double.parseDouble before truncating to long.
        Map<String, String> allProgress = WatchProgressStore.getAllRawEntries(this);

        for (Map.Entry<String, String> e : allProgress.entrySet()) {
            String key = e.getKey();
            String jsonVal = e.getValue();
            Map map = new com.google.gson.Gson().fromJson(jsonVal, Map.class);
            long position = (long) Double.parseDouble(String.valueOf(map.get("position")));
            long duration = (long) Double.parseDouble(String.valueOf(map.get("duration")));

            // Example: duration 1000 gives a threshold of 950, so position 960 is skipped as
            // finished while 950 stays in the list.
            if (position > duration * 0.95) continue; // Ya terminada

            String url = (String) map.get("url");
            String icono = (String) map.get("icono");
            String iconoHorizontal = (String) map.get("iconoHorizontal");
            String title = (String) map.get("title");

            MovieItem item = new MovieItem();
            // Falls back to the progress store key when no title was saved.
            item.setName(title != null ? title : key);
            // The saved url may be encrypted; plain http URLs and values that fail to decrypt come
            // back unchanged.
            item.setUrl(decryptAES(url)); // desencriptar
            item.setIcono(icono);
            item.setIconoHorizontal(iconoHorizontal);
            // Copies year, genre, duration, description and png icon by name, so it only has an
            // effect once fillAllMoviesMap has run.
            completeMovieFields(item); // completar datos si los tienes

            list.add(item);
        }
        return list;
    }

    // ---------------- Helpers ----------------
    private void applyFocusBorderToMenu(View view) {
        // Replaces any earlier focus listener on the view; the white border is shown only while
        // the view holds focus.
        view.setOnFocusChangeListener((v, hasFocus) -> {
            v.setBackgroundResource(hasFocus ? R.drawable.focused_white_border : android.R.color.transparent);
        });
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_peliseries_netflix);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // initViews must run first because setupMenuListeners attaches listeners to the views it
        // assigns.
        initViews();
        setupMenuListeners();

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With a 120 second minimum interval, fetches made within two minutes of the last one may
        // be served from the cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(120)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // The XML defaults let getString return a value even when the fetch fails.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> {
                    // The listener runs on both success and failure: the AES key is taken from
                    // active or default values either way, but the catalog loads only after a
                    // successful fetch with a non-empty URL.
                    String url = mFirebaseRemoteConfig.getString(REMOTE_CONFIG_KEY);
                    String aes = mFirebaseRemoteConfig.getString(REMOTE_KEY_AES);

                    if (aes != null && !aes.trim().isEmpty()) {
                        aesKey = aes.trim();
                    }

                    if (task.isSuccessful() && url != null && !url.isEmpty()) {
                        jsonUrl = url;
                        loadJsonData();
                    } else {
                        Toast.makeText(this, "No se encontró la URL de películas en RemoteConfig (" + REMOTE_CONFIG_KEY + ")", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and escape are consumed only while the menu is expanded; otherwise they go to the
        // base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) && isMenuExpanded) {
            setMenuExpanded(false);
            if (lastFocusedPoster != null) {
                lastFocusedPoster.requestFocus();
            } else {
                layoutMainContainer.requestFocus();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // --------- MÉTODOS AES ----------
    private String decryptAES(String encrypted) {
        try {
            // An empty input, a missing key or an input already starting with "http" is passed
            // through untouched, so plain URLs need no marking.
            if (aesKey == null || aesKey.isEmpty() || TextUtils.isEmpty(encrypted)) return encrypted;
            if (encrypted.startsWith("http")) return encrypted;
            // The key's UTF-8 bytes are used directly as the AES key, so they must be 16, 24 or 32
            // bytes long; any other length throws and the input is returned as is.
            byte[] keyBytes = aesKey.getBytes("UTF-8");
            // The input is treated as Base64-encoded ciphertext; PKCS5 padding is stripped by
            // doFinal.
            byte[] data = android.util.Base64.decode(encrypted, android.util.Base64.DEFAULT);
            javax.crypto.spec.SecretKeySpec keySpec = new javax.crypto.spec.SecretKeySpec(keyBytes, "AES");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, keySpec);
            byte[] plain = cipher.doFinal(data);
            return new String(plain, "UTF-8");
        } catch (Exception e) {
            // Any failure, such as bad Base64, a wrong key or bad padding, yields the original
            // string rather than an error.
            return encrypted;
        }
    }

    /**
     * Decrypts the item's URL in place, then recurses into its samples so nested lists at any
     * depth are handled.
     */
    private void decryptMovieItem(MovieItem item) {
        if (item == null) return;
        if (!TextUtils.isEmpty(item.getUrl())) {
            String before = item.getUrl();
            String after = decryptAES(before);
            item.setUrl(after);
        }
        if (item.getSamples() != null) {
            for (MovieItem sub : item.getSamples()) {
                decryptMovieItem(sub);
            }
        }
    }

    private void decryptMovieCollections(ArrayList<MovieCategoryItem> categories) {
        if (categories == null) return;
        for (MovieCategoryItem category : categories) {
            // Null categories and categories without samples are skipped; all changes are made to
            // the parsed objects in place.
            if (category == null || category.getSamples() == null) continue;
            for (MovieItem movie : category.getSamples()) {
                decryptMovieItem(movie);
            }
        }
    }

    private void initViews() {
        layoutLeftMenu = findViewById(R.id.leftNavMenu);
        layoutMenuOpcion1 = findViewById(R.id.menuOpcion1);
        layoutMenuOpcion2 = findViewById(R.id.menuOpcion2);
        layoutMenuOpcion3 = findViewById(R.id.menuOpcion3);
        layoutMenuOpcion4 = findViewById(R.id.menuOpcion4);

        textOpcion1 = layoutMenuOpcion1.findViewById(R.id.textOpcionMenu);
        textOpcion2 = layoutMenuOpcion2.findViewById(R.id.textOpcionMenu);
        textOpcion3 = layoutMenuOpcion3.findViewById(R.id.textOpcionMenu);
        textOpcion4 = layoutMenuOpcion4.findViewById(R.id.textOpcionMenu);

        // Relies on the four label views and layoutLeftMenu assigned just above; calling it
        // earlier would dereference null fields.
        setMenuExpanded(false);

        applyFocusBorderToMenu(layoutMenuOpcion1);
        applyFocusBorderToMenu(layoutMenuOpcion2);
        applyFocusBorderToMenu(layoutMenuOpcion3);
        applyFocusBorderToMenu(layoutMenuOpcion4);

        layoutMainContainer = findViewById(R.id.mainContainer);
        imageHeroBackground = findViewById(R.id.heroBackground);
        viewHeroGradient = findViewById(R.id.heroGradientOverlay);

        // HERO
        imageHeroIconPng = findViewById(R.id.imageHeroIconPng);
        textHeroInfo = findViewById(R.id.textHeroInfo);
        textHeroSinopsis = findViewById(R.id.textHeroSinopsis);

        // Contenedor vertical de categorías
        scrollCategories = findViewById(R.id.scrollCategories);
        layoutAllCategories = findViewById(R.id.layoutAllCategories);
    }

    private void setMenuExpanded(boolean expand) {
        isMenuExpanded = expand;
        int visibility = expand ? View.VISIBLE : View.GONE;
        textOpcion1.setVisibility(visibility);
        textOpcion2.setVisibility(visibility);
        textOpcion3.setVisibility(visibility);
        textOpcion4.setVisibility(visibility);

        ViewGroup.LayoutParams menuParams = layoutLeftMenu.getLayoutParams();
        if (expand) {
            // getDimension returns pixels as a float, and the cast truncates any fraction.
            menuParams.width = (int) getResources().getDimension(R.dimen.menu_expanded_width);
            layoutLeftMenu.setBackgroundResource(R.drawable.menu_expanded_gradient);
        } else {
            menuParams.width = (int) getResources().getDimension(R.dimen.menu_collapsed_width);
            // ARGB literal: black with alpha 0xB0, which is 176 of 255, or about 69% opaque.
            layoutLeftMenu.setBackgroundColor(0xB0000000);
        }
        // Setting the layout params again makes the menu re-measure with the new width.
        layoutLeftMenu.setLayoutParams(menuParams);
    }

    private void setupMenuListeners() {
        layoutMenuOpcion1.setOnClickListener(v -> { });
        layoutMenuOpcion2.setOnClickListener(v -> {
            Intent seriesListIntent = new Intent(PeliSeriesNetflixActivity.this, Series.class);
            startActivity(seriesListIntent);
        });
        layoutMenuOpcion3.setOnClickListener(v -> {
            Intent searchIntent = new Intent(PeliSeriesNetflixActivity.this, SearchActivity.class);
            startActivity(searchIntent);
        });
        layoutMenuOpcion4.setOnClickListener(v -> {
            Intent peliSeriesIntent = new Intent(PeliSeriesNetflixActivity.this, PeliSeries.class);
            startActivity(peliSeriesIntent);
        });

        // Shared by all four options. D-pad right on key-down collapses the menu and returns focus
        // to content, and returning true stops the default focus search from also moving focus.
        // Other keys return false.
        View.OnKeyListener keyListener = (v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    setMenuExpanded(false);
                    if (lastFocusedPoster != null) {
                        lastFocusedPoster.requestFocus();
                    } else {
                        layoutMainContainer.requestFocus();
                    }
                    return true;
                }
            }
            return false;
        };

        layoutMenuOpcion1.setOnKeyListener(keyListener);
        layoutMenuOpcion2.setOnKeyListener(keyListener);
        layoutMenuOpcion3.setOnKeyListener(keyListener);
        layoutMenuOpcion4.setOnKeyListener(keyListener);
    }

    private void loadJsonData() {
        if (jsonUrl == null || jsonUrl.isEmpty()) {
            runOnUiThread(() -> Toast.makeText(this, "No se encontró la URL de películas en RemoteConfig (" + REMOTE_CONFIG_KEY + ")", Toast.LENGTH_LONG).show());
            return;
        }
        // The download and parse run off the main thread, where Android forbids network access; a
        // null result simply ends the thread with no UI feedback.
        new Thread(() -> {
            String json = loadJsonFromUrl(jsonUrl);
            if (json != null) {
                parseJson(json);
            }
        }).start();
    }

    private String loadJsonFromUrl(String url) {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        try {
            URL jsonUrl = new URL(url);
            urlConnection = (HttpURLConnection) jsonUrl.openConnection();
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            // Without an explicit charset, the reader uses the platform default, which is UTF-8 on
            // Android.
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with "\n", so line endings are normalized and the result
                // always ends with a newline.
                buffer.append(line).append("\n");
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any connection, HTTP or read error is reduced to a null return.
            return null;
        } finally {
            // Runs on both the success and failure paths, releasing the connection and the reader.
            if (urlConnection != null) urlConnection.disconnect();
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {}
            }
        }
    }

    private void parseJson(String json) {
        try {
            // The anonymous TypeToken subclass captures the full generic type, so Gson builds
            // MovieCategoryItem elements rather than raw maps.
            Type listType = new TypeToken<ArrayList<MovieCategoryItem>>(){}.getType();
            ArrayList<MovieCategoryItem> categories = new Gson().fromJson(json, listType);
            if (categories != null) {
                // Decryption happens on the background thread, so the UI thread only receives
                // ready-to-use URLs.
                decryptMovieCollections(categories);
                // The list and the map are changed on the UI thread, the same thread that reads
                // them in buildUI and in the focus callbacks.
                runOnUiThread(() -> {
                    categoryList.clear();
                    categoryList.addAll(categories);
                    // Must come before buildUI, because the continue-watching items are completed
                    // from this map.
                    fillAllMoviesMap();
                    buildUI();
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // LLENA EL MAPA DE PELI COMPLETAS
    private void fillAllMoviesMap() {
        allMoviesMap.clear();
        for (MovieCategoryItem category : categoryList) {
            List<MovieItem> samples = category.getSamples();
            for (MovieItem movie : samples) {
                // Entries with empty names are left out of the map, so they can never complete
                // another item.
                if (!TextUtils.isEmpty(movie.getName())) {
                    allMoviesMap.put(movie.getName(), movie);
                }
            }
        }
    }

    // RELLENA CAMPOS SINOPSIS/ANIO/... EN MOVIEITEM SIN IMPORTAR DE DONDE VENGA
    private void completeMovieFields(MovieItem target) {
        // The lookup is by exact name only; when nothing matches, target is left untouched.
        MovieItem fullMovie = allMoviesMap.get(target.getName());
        if (fullMovie != null) {
            target.setAnio(fullMovie.getAnio());
            target.setGenero(fullMovie.getGenero());
            target.setDuracion(fullMovie.getDuracion());
            target.setDescripcion(fullMovie.getDescripcion());
            target.setIconpng(fullMovie.getIconpng());
        }
    }

    private void buildUI() {
        // Clears rows from any earlier build before new ones are added.
        layoutAllCategories.removeAllViews();

        // Continue Watching SIEMPRE como primer bloque
        ArrayList<MovieItem> continueWatching = getContinueWatchingItems();
        if (!continueWatching.isEmpty()) {
            MovieCategoryItem continueCategory = new MovieCategoryItem();
            continueCategory.setName("Continuar Viendo");
            continueCategory.setSamples(continueWatching);
            // Inserted into categoryList itself at index 0, so it becomes both the first row and
            // the source of the initial hero.
            categoryList.add(0, continueCategory);
        }

        for (int i = 0; i < categoryList.size(); i++) {
            MovieCategoryItem category = categoryList.get(i);
            View sectionView = getLayoutInflater().inflate(R.layout.section_category_vertical, layoutAllCategories, false);

            TextView categoryName = sectionView.findViewById(R.id.categoryName);
            RecyclerView recyclerViewMovies = sectionView.findViewById(R.id.recyclerViewMovies);
            View buttonMore = sectionView.findViewById(R.id.buttonMore);

            categoryName.setText(category.getName());

            recyclerViewMovies.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // Shuffles a copy so the category's own sample order is left unchanged.
            ArrayList<MovieItem> samples = new ArrayList<>(category.getSamples());
            Collections.shuffle(samples);
            // Example: 35 samples are shuffled and the first 20 kept; copying the sublist detaches
            // it from the larger list.
            if (samples.size() > 20) {
                samples = new ArrayList<>(samples.subList(0, 20));
            }
            MovieCategoryAdapter2 adapter = new MovieCategoryAdapter2(this, samples, category.getName());
            recyclerViewMovies.setAdapter(adapter);

            buttonMore.setOnClickListener(v -> {
                // Acción de "ver más" si la deseas
            });

            layoutAllCategories.addView(sectionView);

            // Solo la primera fila con foco inicial
            if (i == 0 && !samples.isEmpty()) {
                // Posting defers the request until after layout, when the RecyclerView has child
                // views; if none were bound, no focus is requested.
                recyclerViewMovies.post(() -> {
                    if (recyclerViewMovies.getChildCount() > 0) {
                        recyclerViewMovies.getChildAt(0).requestFocus();
                    }
                });
            }
        }
        // The hero starts on the first item of the unshuffled first category, which is the first
        // continue-watching entry when that row exists.
        if (!categoryList.isEmpty() && !categoryList.get(0).getSamples().isEmpty()) {
            updateHero(categoryList.get(0).getSamples().get(0));
        }
    }

    // ---------- HERO: actualiza imagen, icono y textos ----------
    private void updateHero(MovieItem movie) {
        if (movie == null) return;
        // 1. Imagen horizontal (iconoHorizontal)
        if (!TextUtils.isEmpty(movie.getIconoHorizontal())) {
            // Glide loads the image asynchronously and sets it on the view when ready.
            Glide.with(this).load(movie.getIconoHorizontal()).into(imageHeroBackground);
        } else {
            imageHeroBackground.setImageResource(android.R.color.black);
        }
        // 2. Icono png con transparencia (iconpng)
        if (!TextUtils.isEmpty(movie.getIconpng())) {
            imageHeroIconPng.setVisibility(View.VISIBLE);
            Glide.with(this).load(movie.getIconpng()).into(imageHeroIconPng);
        } else {
            imageHeroIconPng.setVisibility(View.GONE);
        }
        // 3. Info (anio | genero | duracion | HD)
        String info =
                (TextUtils.isEmpty(movie.getAnio()) ? "N/A" : movie.getAnio()) + " | " +
                        (TextUtils.isEmpty(movie.getGenero()) ? "N/A" : movie.getGenero()) + " | " +
                        (TextUtils.isEmpty(movie.getDuracion()) ? "N/A" : movie.getDuracion()) + " | HD";
        // Missing fields show as N/A: year "2020", empty genre and duration "120 min" give "2020 |
        // N/A | 120 min | HD".
        textHeroInfo.setText(info);
        // 4. Sinopsis
        if (!TextUtils.isEmpty(movie.getDescripcion())) {
            textHeroSinopsis.setText(movie.getDescripcion());
        } else {
            // Cleared explicitly so the previous movie's synopsis does not remain on screen.
            textHeroSinopsis.setText("");
        }
    }

    // Accesos usados por FocusChangeHandler (kind 1) desde las filas de MovieCategoryAdapter2
    public static void updateHeroFromItem(PeliSeriesNetflixActivity activity, MovieItem movie) {
        // Static entry point that lets row adapters reach the private hero update through the
        // activity instance they hold.
        activity.updateHero(movie);
    }

    public static void setLastFocusedPoster(PeliSeriesNetflixActivity activity, View poster) {
        // Records the poster to refocus when the menu collapses via D-pad right or back.
        activity.lastFocusedPoster = poster;
    }
}

/*
 * Browses the series catalog. The Remote Config completion calls onConfigFetched, which reads the
 * catalog URL and the AES key and starts a worker thread. That thread downloads the JSON, parses
 * it with Gson into SeriesRoot, rewrites every episode URL, and then builds one horizontal row per
 * category on the UI thread. Focusing a series updates the hero area. A left sidebar opens with
 * DPAD left from the first item of a row and closes with DPAD right. onKeyDown, onMenuKey and
 * closeMenu share menuExpanded and lastFocusedView for this.
 */
package com.example.tvplusdos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import listeners.SeriesEpisodeClickListener;

public class Series extends AppCompatActivity {

    // Sidebar
    public LinearLayout leftNavMenu;
    /**
     * These options map to SeriesNavClickListener kinds 0, 1 and 2: movies, series and search.
     */
    public LinearLayout menuOpcionMovies, menuOpcionSeries, menuOpcionSearch;

    public ImageView backgroundImage;
    public ImageView imageHeroIconPng;
    public TextView textHeroInfo;
    public TextView textHeroSinopsis;
    public LinearLayout layoutAllCategories;

    /**
     * lastUrl and lastTitle hold what the hero currently shows, so repeated focus on the same
     * series does not reload images.
     */
    public String lastUrl = null;
    public String lastTitle = null;
    public boolean menuExpanded = false;
    /**
     * Remembers the content item that had focus when the menu opened, so closing the menu can
     * return focus to it.
     */
    public View lastFocusedView;

    // cache
    public final HashMap<String, List<com.example.tvplusdos.MovieItem>> itemCache = new HashMap<>();

    public FirebaseRemoteConfig remoteConfig;
    /**
     * Stays null until Remote Config supplies a non-blank key.
     */
    public String aesKey;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_horizontal);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // Sidebar
        leftNavMenu = findViewById(R.id.leftNavMenu);
        menuOpcionMovies = findViewById(R.id.menuOpcion1);
        menuOpcionSeries = findViewById(R.id.menuOpcion2);
        menuOpcionSearch = findViewById(R.id.menuOpcion3);

        backgroundImage = findViewById(R.id.imageViewBackgroundWide);
        imageHeroIconPng = findViewById(R.id.imageHeroIconPng);
        textHeroInfo = findViewById(R.id.textHeroInfo);
        textHeroSinopsis = findViewById(R.id.textHeroSinopsis);
        layoutAllCategories = findViewById(R.id.layoutAllCategories);

        // focos
        menuOpcionMovies.setOnFocusChangeListener(new FocusHighlightListener(3));
        menuOpcionSeries.setOnFocusChangeListener(new FocusHighlightListener(3));
        menuOpcionSearch.setOnFocusChangeListener(new FocusHighlightListener(3));

        menuOpcionMovies.setOnClickListener(new SeriesNavClickListener(this, 0));

        menuOpcionSeries.setOnClickListener(new SeriesNavClickListener(this, 1));

        menuOpcionSearch.setOnClickListener(new SeriesNavClickListener(this, 2));

        // --- Navegación por teclas (Mando) ---
        ChannelKeyListener menuKeyListener = new ChannelKeyListener(this, 7);


        // Asigna el listener a los 3 items del menú
        menuOpcionMovies.setOnKeyListener(menuKeyListener);
        menuOpcionSeries.setOnKeyListener(menuKeyListener);
        menuOpcionSearch.setOnKeyListener(menuKeyListener);
        // --- Fin Navegación ---

        // Remote Config
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(120)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new SeriesEpisodeClickListener(this, 15));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 1. Lógica para expandir el menú
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !menuExpanded) {
            View currentFocused = getCurrentFocus();
            if (currentFocused != null && currentFocused.getParent() instanceof RecyclerView) {
                RecyclerView rv = (RecyclerView) currentFocused.getParent();
                int position = rv.getChildAdapterPosition(currentFocused);
                if (position == 0) {
                    lastFocusedView = currentFocused;
                    setMenuExpanded(true);
                    menuOpcionSeries.requestFocus();
                    return true; // Consumimos el evento
                }
            }
        }
        // 2. Lógica para contraer el menú
        else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && menuExpanded) {
            setMenuExpanded(false);
            // Devuelve el foco a la última vista enfocada
            if (lastFocusedView != null) {
                lastFocusedView.requestFocus();
            }
            return true; // Consumimos el evento
        }

        return super.onKeyDown(keyCode, event);
    }
    public final void setMenuExpanded(boolean expanded) {
        // Labels are set on every call, so their text never depends on the layout XML.
        menuExpanded = expanded;
        int vis = expanded ? View.VISIBLE : View.GONE;


        // Obtenemos los TextViews
        TextView t1 = menuOpcionMovies.findViewById(R.id.textOpcionMenu1);
        TextView t2 = menuOpcionSeries.findViewById(R.id.textOpcionMenu2);
        TextView t3 = menuOpcionSearch.findViewById(R.id.textOpcionMenu3);

// Establecemos el texto que queremos mostrar
        t1.setText("Películas");
        t2.setText("Series");
        t3.setText("Buscar");

        t1.setVisibility(vis);
        t2.setVisibility(vis);
        t3.setVisibility(vis);

        ViewGroup.LayoutParams lp = leftNavMenu.getLayoutParams();
        // getDimension returns pixels as a float, and the cast truncates. For example, 200.7
        // becomes 200.
        lp.width = (int) getResources().getDimension(
                expanded ? R.dimen.menu_expanded_width : R.dimen.menu_collapsed_width);
        leftNavMenu.setLayoutParams(lp);
        leftNavMenu.requestLayout();


    }

    // --- Catálogo de series (remote config se_plus2_2026 + aes_key) ---
    private void onRemoteConfigFetched() {
        // Both reads return the activated or default values, whether or not the fetch succeeded.
        String url = remoteConfig.getString("se_plus2_2026");
        String key = remoteConfig.getString("aes_key");
        // A blank key leaves aesKey as it was, so it can stay null. The value is trimmed to drop
        // stray spaces, which would otherwise change the key bytes.
        if (key != null && !key.trim().isEmpty()) {
            aesKey = key.trim();
        }
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "No se encontró la URL de series en RemoteConfig (se_plus2_2026)", Toast.LENGTH_LONG).show();
            return;
        }
        // Network I/O cannot run on the main thread. aesKey is set before start(), and the started
        // thread is guaranteed to see that value.
        new Thread(() -> loadCatalog(url)).start();
    }

    /**
     * Both timeouts are 15 seconds. The body is read as UTF-8. Any exception, from network or
     * parsing, is only printed, leaving the category list as it was.
     */
    private void loadCatalog(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            reader.close();
            conn.disconnect();

            SeriesRoot root = new Gson().fromJson(sb.toString(), SeriesRoot.class);
            // Gson returns null for an empty body, which ends the load quietly.
            if (root == null || root.getCategorias() == null) return;
            for (SeriesCategory category : root.getCategorias()) {
                if (category.getSeries() == null) continue;
                for (SeriesItem serie : category.getSeries()) {
                    decryptSeries(serie);
                }
            }
            // Decryption runs on the worker thread. Only view building is handed back to the UI
            // thread.
            runOnUiThread(() -> buildCategories(root.getCategorias()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Desencripta las URLs de los episodios con el mismo código que las películas (MovieItem)
    private void decryptSeries(SeriesItem serie) {
        if (serie.getTemporadas() == null) return;
        for (SeasonItem temporada : serie.getTemporadas()) {
            if (temporada.getCapitulos() == null) continue;
            for (EpisodeItem capitulo : temporada.getCapitulos()) {
                MovieItem holder = new MovieItem();
                holder.setUrl(capitulo.getUrl());
                holder.ensureUrlDecrypted(aesKey);
                capitulo.setUrl(holder.getUrl());
            }
        }
    }

    private void buildCategories(List<SeriesCategory> categories) {
        // Clears earlier rows first, so a second load replaces the catalog instead of appending to
        // it.
        layoutAllCategories.removeAllViews();
        SeriesItem first = null;
        for (SeriesCategory category : categories) {
            if (category.getSeries() == null || category.getSeries().isEmpty()) continue;
            // The hero starts on the first series of the first non-empty category. If every
            // category is empty, first stays null and showHero leaves the hero untouched.
            if (first == null) first = category.getSeries().get(0);

            View section = getLayoutInflater().inflate(R.layout.section_category_vertical_series, layoutAllCategories, false);
            TextView name = section.findViewById(R.id.categoryName);
            name.setText(category.getNombre());
            RecyclerView recyclerView = section.findViewById(R.id.recyclerViewSeriesH);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // No click listener is passed. Each row's anonymous subclass only forwards focus
            // changes to the hero.
            recyclerView.setAdapter(new SeriesListAdapter(category.getSeries(), null) {
                @Override
                public void onViewFocusChanged(SeriesItem item) {
                    showHero(item);
                }
            });
            layoutAllCategories.addView(section);
        }
        showHero(first);
    }

    // Hero: fondo, logo e información de la serie enfocada
    private void showHero(SeriesItem item) {
        // Deduplication is by name alone. A different series with the same name as the one shown
        // does not update the hero.
        if (item == null || TextUtils.equals(item.getNombre(), lastTitle)) return;
        lastTitle = item.getNombre();

        // The wide logo is preferred. The icon is used when the logo is null or empty.
        String background = !TextUtils.isEmpty(item.getLogoHorizontal()) ? item.getLogoHorizontal() : item.getIcono();
        if (!TextUtils.equals(background, lastUrl)) {
            lastUrl = background;
            Glide.with(this).load(background).into(backgroundImage);
        }
        if (!TextUtils.isEmpty(item.getIconPng())) {
            imageHeroIconPng.setVisibility(View.VISIBLE);
            Glide.with(this).load(item.getIconPng()).into(imageHeroIconPng);
        } else {
            imageHeroIconPng.setVisibility(View.GONE);
        }
        // A null season list counts as 0. For example, 1 gives "Name | 1 temporada", while 0 or 3
        // give "temporadas".
        int temporadas = item.getTemporadas() != null ? item.getTemporadas().size() : 0;
        textHeroInfo.setText(item.getNombre() + " | " + temporadas + (temporadas == 1 ? " temporada" : " temporadas"));
    }

    // Accesos usados por SeriesEpisodeClickListener, SeriesNavClickListener y ChannelKeyListener
    public static void onConfigFetched(Series series, Task task) {
        series.onRemoteConfigFetched();
    }

    public static void openSeries(Context context, SeriesItem item) {
        Intent intent = new Intent(context, MiniPlayerSeries.class);
        // The whole SeriesItem travels as a JSON string in the "seriesJson" extra, which the
        // receiver has to parse back.
        intent.putExtra("seriesJson", new Gson().toJson(item));
        context.startActivity(intent);
    }

    public static void openMovies(Series series) {
        series.startActivity(new Intent(series, PeliSeriesNetflixActivity.class));
    }

    public static void openSearch(Series series) {
        series.startActivity(new Intent(series, SearchActivity.class));
    }

    /**
     * Collapses the sidebar and, when a view was remembered, returns focus to it.
     */
    public static void closeMenu(Series series) {
        series.setMenuExpanded(false);
        if (series.lastFocusedView != null) {
            series.lastFocusedView.requestFocus();
        }
    }

    // Tecla en una opción del menú: a la derecha se contrae y vuelve al contenido
    public static boolean onMenuKey(Series series, View v, int keyCode, KeyEvent event) {
        // Acts only on key-down of DPAD right while the menu is open. Every other key returns
        // false, so default focus movement still works.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && series.menuExpanded) {
            closeMenu(series);
            return true;
        }
        return false;
    }
}

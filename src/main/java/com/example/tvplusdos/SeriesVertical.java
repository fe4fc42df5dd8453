/*
 * Builds a series browsing screen. On create it fetches and activates Firebase Remote Config,
 * reads the JSON URL and an optional AES key from it, downloads the JSON on a new thread and hands
 * the text back to the UI thread. Parsing decrypts episode URLs in place, keeps all categories and
 * collects the shuffled RECOMENDADOS series. It then posts a UI build: an auto-sliding pager for
 * recommendations and one horizontal row for each other category. Static forwarders let the
 * listener, adapter and runnable classes reach private members.
 */
package com.example.tvplusdos;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.listeners.ClickDispatcher;
import runnables.UiUpdateRunnable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@Keep
public class SeriesVertical extends AppCompatActivity {

    private static final String TAG = "SeriesVertical";
    private static final String DEFAULT_JSON_URL = "";
    /**
     * Remote Config key whose string value is the URL of the series JSON.
     */
    private static final String REMOTE_CONFIG_KEY = "se_plus2_2026";
    /**
     * Remote Config key whose value, after trimming, becomes the AES key for episode URLs.
     */
    private static final String REMOTE_KEY_AES = "aes_key";

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    private TextView textViewSearch;
    private ViewPager2 viewPagerRecomendados;
    private LinearLayout layoutCategoriesContainer;

    /**
     * Filled by parseSeries and shown by the recommendations pager; it is cleared on each parse,
     * so parsing again does not duplicate entries.
     */
    private final ArrayList<SeriesItem> recomendadosList = new ArrayList<>();
    /**
     * All categories from the last parse, RECOMENDADOS included, which buildCategorias skips.
     */
    private final ArrayList<SeriesCategory> categoryList = new ArrayList<>();
    /**
     * Stays null until Remote Config returns a non-blank value; while it is null, decryptAES
     * returns every input unchanged.
     */
    private String aesKey;

    /**
     * A Handler built without a Looper uses the looper of the thread that creates it, here the
     * thread constructing the activity.
     */
    private final Handler handler = new Handler();
    /**
     * Slide runnable posted by buildRecomendados; onDestroy removes its pending posts.
     */
    private final Runnable autoSlide = new SeriesVerticalAutoScroll(this);

    // Entry points used by the listener, adapter and runnable classes.
    public static void runBuildUI(SeriesVertical vertical) {
        vertical.buildUI();
    }

    public static ArrayList getRecomendadosList(SeriesVertical vertical) {
        return vertical.recomendadosList;
    }

    public static ViewPager2 getViewPagerRecomendados(SeriesVertical vertical) {
        return vertical.viewPagerRecomendados;
    }

    /**
     * openSeries and openSeriesItem both lead to the same navigation.
     */
    public static void openSeries(SeriesVertical vertical, SeriesItem item) {
        vertical.navigateToSeries(item);
    }

    public static void openSeriesItem(SeriesVertical vertical, SeriesItem item) {
        vertical.navigateToSeries(item);
    }

    public static void onViewClick(SeriesVertical vertical, View view) {
        vertical.startSearch(view);
    }

    public static Handler getSlideHandler(SeriesVertical vertical) {
        return vertical.handler;
    }

    public static void runFetchSeriesJson(SeriesVertical vertical, String url) {
        vertical.fetchSeriesJson(url);
    }

    public static void onConfigTaskComplete(SeriesVertical vertical, Task task) {
        vertical.onRemoteConfigFetched(task);
    }

    public static void runParseSeries(SeriesVertical vertical, String json) {
        vertical.handleSeriesJson(json);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_series_vertical);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        initViews();

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Fetches are allowed at most once every 120 seconds; within that window a new request
        // uses cached values, and the XML defaults apply when nothing has been fetched yet.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(120)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // A complete listener fires on success and on failure alike, so onRemoteConfigFetched
        // always runs and reads active, cached or default values.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new SeriesVerticalCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending slide posts stops the handler from running the slide for a destroyed
        // activity.
        handler.removeCallbacks(autoSlide);
    }

    private void initViews() {
        textViewSearch = findViewById(R.id.textViewSearch);
        viewPagerRecomendados = findViewById(R.id.viewPagerRecomendados);
        layoutCategoriesContainer = findViewById(R.id.layoutCategoriesContainer);

        textViewSearch.setOnClickListener(new ClickDispatcher(this, 19));
    }

    /**
     * The task's result is not checked. A blank or missing AES value leaves any earlier aesKey in
     * place.
     */
    private void onRemoteConfigFetched(Task<Boolean> task) {
        String seriesJsonUrl = mFirebaseRemoteConfig.getString(REMOTE_CONFIG_KEY);

        String keyFromConfig = mFirebaseRemoteConfig.getString(REMOTE_KEY_AES);
        if (keyFromConfig != null && !keyFromConfig.trim().isEmpty()) {
            aesKey = keyFromConfig.trim();
        }

        // Both branches end in the same load; they differ only in which URL is passed.
        if (seriesJsonUrl == null || seriesJsonUrl.isEmpty()) {
            seriesJsonUrl = DEFAULT_JSON_URL;
            loadSeriesJson(seriesJsonUrl);
        } else {
            loadSeriesJson(seriesJsonUrl);
        }
    }

    private void loadSeriesJson(String jsonUrl) {
        // Android throws NetworkOnMainThreadException for network calls on the main thread, so the
        // download is started on a new thread.
        new Thread(new SeriesVerticalActionRunnable(this, jsonUrl, 0)).start();
    }

    /**
     * Blocking download. A response code other than 200, or any IOException, returns without
     * posting anything, so the lists and the screen stay as they were.
     */
    private void fetchSeriesJson(String urlString) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            // Connecting and each read may each wait up to 15 seconds before an exception ends the
            // attempt.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.connect();

            int code = conn.getResponseCode();
            if (code != 200) {
                return;
            }

            InputStream is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so a newline is added back; JSON parsing ignores
                // this whitespace.
                sb.append(line).append("\n");
            }
            reader.close();
            is.close();

            String payload = sb.toString();

            // runOnUiThread hands the whole body to the main thread, where the next step runs.
            runOnUiThread(new SeriesVerticalActionRunnable(this, payload, 1));

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // disconnect runs on every path, including the early return for a non-200 code.
            if (conn != null) conn.disconnect();
        }
    }

    private void navigateToSeries(SeriesItem seriesItem) {
        // The item is passed as JSON through SessionStore, not as an Intent extra; the Intent
        // carries only the target class.
        String json = new Gson().toJson(seriesItem);
        SessionStore.setSeriesItemJson(json);
        Intent intent = new Intent(this, MiniPlayerSeriesVertical.class);
        startActivity(intent);
    }

    private void handleSeriesJson(String payload) {
        parseSeries(payload);
    }

    private void startSearch(View view) {
        Intent searchIntent = new Intent(this, SearchActivityVertical.class);
        startActivity(searchIntent);
    }

    /**
     * Any exception, including the JsonSyntaxException thrown for a null root or null categories,
     * is printed and ends the parse without posting a UI build. Failures before the clear leave
     * both lists unchanged.
     */
    private void parseSeries(String json) {

        try {
            Gson gson = new Gson();
            SeriesRoot seriesRoot = gson.fromJson(json, SeriesRoot.class);

            if (seriesRoot == null) {
                throw new JsonSyntaxException("SeriesRoot es null");
            }
            if (seriesRoot.getCategorias() == null) {
                throw new JsonSyntaxException("Categorias es null");
            }

            // Decryption runs before the copy into categoryList and rewrites the parsed episode
            // objects in place, so the lists and later navigation hold the decrypted URLs.
            decryptSeriesStructure(seriesRoot.getCategorias());

            categoryList.clear();
            categoryList.addAll(seriesRoot.getCategorias());

            for (int i = 0; i < categoryList.size(); i++) {
                SeriesCategory category = categoryList.get(i);

                String nombre = category.getNombre();
                int cantidadSeries = category.getSeries() != null ? category.getSeries().size() : 0;
                String.format("Categoría [%d]: nombre='%s', series=%d", i, nombre, cantidadSeries);
            }

            recomendadosList.clear();
            for (SeriesCategory category : categoryList) {
                String nombre = category.getNombre();
                // Only the first category named RECOMENDADOS, in any case, is used; the break ends
                // the scan there even when that category has no series.
                if (nombre != null && "RECOMENDADOS".equalsIgnoreCase(nombre)) {
                    if (category.getSeries() != null && !category.getSeries().isEmpty()) {
                        for (SeriesItem item : category.getSeries()) {
                            // Items with no PNG icon take their regular icon value instead.
                            if (item.getIconPng() == null || item.getIconPng().isEmpty()) {
                                item.setIconPng(item.getIcono());
                            }
                            recomendadosList.add(item);
                        }
                    }
                    break;
                }
            }

            Collections.shuffle(recomendadosList);

            // Caps the shuffled list at 200000 items; for example, 200005 items lose their last 5.
            // Clearing the subList removes them from the list itself.
            if (recomendadosList.size() > 200000) {
                recomendadosList.subList(200000, recomendadosList.size()).clear();
            }

            // The UI build is posted only after both lists are final.
            runOnUiThread(new UiUpdateRunnable(this, 23));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildRecomendados() {

        // With no recommendations the pager gets no adapter and the auto-slide is never posted.
        if (recomendadosList.isEmpty()) {
            return;
        }

        RecomendadosPagerAdapter adapter = new RecomendadosPagerAdapter(
                recomendadosList, viewPagerRecomendados,
                new SeriesVerticalCallback(this));

        viewPagerRecomendados.setAdapter(adapter);
        // Removing before posting leaves only one pending slide if the UI is built again; the
        // first slide happens 2 seconds after the adapter is set.
        handler.removeCallbacks(autoSlide);
        handler.postDelayed(autoSlide, 2000L);
    }

    private void buildCategorias() {
        // Clearing first lets a rebuild replace the rows instead of adding duplicates.
        layoutCategoriesContainer.removeAllViews();

        for (SeriesCategory category : categoryList) {
            // RECOMENDADOS is shown in the pager, so it gets no row. equalsIgnoreCase returns
            // false for a null name, so categories without a name still get a row.
            if ("RECOMENDADOS".equalsIgnoreCase(category.getNombre())) {
                continue;
            }

            View categoryView = getLayoutInflater().inflate(
                    R.layout.section_category_vertical_series,
                    layoutCategoriesContainer, false);

            TextView categoryName = categoryView.findViewById(R.id.categoryName);
            categoryName.setText(category.getNombre());

            RecyclerView recyclerView = categoryView.findViewById(R.id.recyclerViewSeriesH);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            // Each row adapter gets its own copy of the series; a category with null series gets
            // an empty row.
            ArrayList<SeriesItem> seriesForCategory = new ArrayList<>();
            if (category.getSeries() != null) {
                seriesForCategory.addAll(category.getSeries());
            }

            SeriesVerticalAdapter adapter = new SeriesVerticalAdapter(this, seriesForCategory);
            recyclerView.setAdapter(adapter);

            layoutCategoriesContainer.addView(categoryView);
        }
    }

    private void buildUI() {
        buildRecomendados();
        buildCategorias();
    }

    /**
     * Returns the input unchanged when there is no key, when the input is empty or starts with
     * "http", or when any step throws. Examples of such failures are bad Base64, a key whose UTF-8
     * bytes are not 16, 24 or 32 long, or bad padding. Otherwise it Base64-decodes the input,
     * decrypts it with AES/ECB/PKCS5Padding using the key's UTF-8 bytes, and returns the result as
     * UTF-8 text.
     */
    private String decryptAES(String encryptedData) {

        try {
            if (aesKey == null || aesKey.isEmpty() || TextUtils.isEmpty(encryptedData)) {
                return encryptedData;
            }

            if (encryptedData.startsWith("http")) {
                return encryptedData;
            }

            byte[] keyBytes = aesKey.getBytes("UTF-8");

            byte[] encryptedBytes = Base64.decode(encryptedData, Base64.DEFAULT);

            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            String decrypted = new String(decryptedBytes, "UTF-8");

            return decrypted;

        } catch (Exception e) {
            return encryptedData;
        }
    }

    /**
     * Replaces a non-empty episode URL with its decrypted form; null episodes and empty URLs are
     * skipped.
     */
    private void decryptEpisode(EpisodeItem episode, String seriesName, String seasonName) {

        if (episode == null) return;
        if (!TextUtils.isEmpty(episode.getUrl())) {
            String original = episode.getUrl();
            String decrypted = decryptAES(original);
            episode.setUrl(decrypted);
        }
    }

    private void decryptSeason(SeasonItem season, String seriesName) {

        // A null season or null chapter list is skipped; otherwise every episode is decrypted in
        // place.
        if (season == null || season.getCapitulos() == null) return;

        List<EpisodeItem> capitulos = season.getCapitulos();
        for (EpisodeItem episodio : capitulos) {
            decryptEpisode(episodio, seriesName, season.getNombre());
        }
    }

    private void decryptSeriesItem(SeriesItem series) {

        // Null series or a null season list are skipped.
        if (series == null || series.getTemporadas() == null) return;

        List<SeasonItem> temporadas = series.getTemporadas();
        for (SeasonItem temporada : temporadas) {
            decryptSeason(temporada, series.getNombre());
        }
    }

    /**
     * Walks categories, then series, seasons and episodes; null categories and categories with a
     * null series list are passed over.
     */
    private void decryptSeriesStructure(List<SeriesCategory> categories) {

        if (categories == null) return;

        for (SeriesCategory category : categories) {
            if (category == null || category.getSeries() == null) continue;

            List<SeriesItem> series = category.getSeries();

            for (SeriesItem serie : series) {
                decryptSeriesItem(serie);
            }
        }
    }
}

/*
 * Shows a TV-style two-panel browser of movie and series categories. On creation it fetches two
 * remote config values, a catalog URL and a key. Once both are non-empty, it downloads the catalog
 * JSON on a worker thread, parses it with Gson and hands the list to the UI thread, which fills
 * the category column and loads the first category. Picking a category shuffles its samples, keeps
 * at most 100, decrypts their URLs with the fetched key and shows them in a six-column grid. D-pad
 * right and left widen or restore the right panel, and choosing an item opens one of two player
 * screens.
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
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

@Keep
public class PeliSeries extends base.BaseSeriesActivity {

    /**
     * Remote config parameter name whose string value is used as the catalog URL.
     */
    private static final String REMOTE_CONFIG_KEY = "pe_plus2_2026";

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private RecyclerView recyclerViewCategories, recyclerViewMovies;
    private MovieCategoryAdapter categoryAdapter;
    private MovieListAdapter movieListAdapter;

    /**
     * Backing list owned by the category adapter; it is only replaced on the UI thread inside
     * parseMovieCategoriesJson, so the list and the adapter stay in step.
     */
    private final ArrayList<MovieCategoryItem> categoryList = new ArrayList<>();
    /**
     * Backing list of the grid adapter, also serialized into the movie player intent, so it holds
     * exactly the page on screen, at most 100 items.
     */
    private final ArrayList<MovieItem> currentMovieList = new ArrayList<>();

    /**
     * Both stay null until the fetch completes; decryption only runs after categories load, and
     * that only starts once both values passed the empty check.
     */
    private String jsonUrl = null;
    private String AES_KEY = null;

    private View panelLeft, panelRight;
    private ImageView imageViewBackgroundWide;
    /**
     * Read by onKeyDown to decide whether a left or right key is consumed.
     */
    private boolean isFullRight = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_peliseries_horizontal);
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Remote values are refetched at most every 120 seconds; inside that window
        // fetchAndActivate serves cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(120)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // The listener runs on any completion, failure included, so the values then come from the
        // activated cache or the XML defaults; the empty check below is the only gate.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> {

                    jsonUrl = mFirebaseRemoteConfig.getString(REMOTE_CONFIG_KEY);
                    AES_KEY = mFirebaseRemoteConfig.getString("aes_key");

                    if (TextUtils.isEmpty(jsonUrl) || TextUtils.isEmpty(AES_KEY)) {
                        Toast.makeText(this, "Error: no se pudo obtener URL o AES_KEY desde Firebase", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The network load starts only here, so jsonUrl is already set when the worker
                    // thread reads it.
                    loadMovieCategoriesJson();
                });

        panelLeft = findViewById(R.id.panelLeft);
        panelRight = findViewById(R.id.panelRight);
        imageViewBackgroundWide = findViewById(R.id.imageViewBackgroundWide);

        View textViewSearch = findViewById(R.id.textViewSearch);
        textViewSearch.setOnClickListener(this::openSearch);

        recyclerViewCategories = findViewById(R.id.recyclerViewCategories);
        recyclerViewCategories.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        categoryAdapter = new MovieCategoryAdapter(categoryList, new CategoryListener() {
            @Override
            public void onCategoryClick(int position) {
                loadMoviesFromCategory(position);
            }

            @Override public void onCategoryFocus(int position) { onCategoryFocusChanged(position, true); }
            public void onCategoryFocusChanged(int position, boolean hasFocus) {
                if (hasFocus) {
                    MovieCategoryItem category = categoryList.get(position);
                    // Prefers the category background and falls back to its category image; an
                    // empty value makes updateBackgroundBanner paint black.
                    updateBackgroundBanner(category.getBackgroundImage() != null
                            ? category.getBackgroundImage()
                            : category.getCategoryImage());
                }
            }
        });
        recyclerViewCategories.setAdapter(categoryAdapter);

        recyclerViewMovies = findViewById(R.id.recyclerViewMovies);
        recyclerViewMovies.setLayoutManager(new GridLayoutManager(this, 6));
        recyclerViewMovies.setClipToPadding(false);

        // Series items open MiniPlayerSeries with no extras; every other type passes title, URL,
        // icons, description and the whole current list as JSON to MiniPlayerMovies.
        PeliSeriesMovieAdapter movieAdapter = new PeliSeriesMovieAdapter(this, currentMovieList, position -> {
            MovieItem movie = currentMovieList.get(position);
            if ("SERIE".equalsIgnoreCase(movie.getType())) {
                Intent intent = new Intent(this, MiniPlayerSeries.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MiniPlayerMovies.class);
                intent.putExtra("movieTitle", movie.getName());
                intent.putExtra("movieUrl", movie.getUrl());
                intent.putExtra("movieIcon", movie.getIcono());
                intent.putExtra("movieIconHorizontal", movie.getIconoHorizontal());
                intent.putExtra("movieDescription", movie.getDescripcion());
                intent.putExtra("categorySamplesJson", new Gson().toJson(currentMovieList));
                startActivity(intent);
            }
        });
        movieListAdapter = movieAdapter;
        recyclerViewMovies.setAdapter(movieAdapter);

        recyclerViewMovies.setOnFocusChangeListener(this::onPanelFocusChanged);

        // Left on the grid is consumed here and focus moves to the first category row, posted so
        // it runs after the current key dispatch.
        recyclerViewMovies.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                recyclerViewCategories.post(this::focusFirstCategory);
                return true;
            }
            return false;
        });
    }

    /**
     * Dims the category panel to 60% opacity while the grid has focus and restores it when focus
     * leaves, over 180 ms.
     */
    private void onPanelFocusChanged(View v, boolean hasFocus) {
        panelLeft.animate().alpha(hasFocus ? 0.6f : 1f).setDuration(180).start();
    }

    /**
     * The first row's holder is null when that row isn't laid out, such as when it is scrolled off
     * or the list is empty, so the RecyclerView itself takes focus instead.
     */
    private void focusFirstCategory() {
        RecyclerView.ViewHolder holder = recyclerViewCategories.findViewHolderForAdapterPosition(0);
        View target = (holder != null && holder.itemView != null)
                ? holder.itemView
                : recyclerViewCategories;
        target.requestFocus();
    }

    /**
     * Only key events not consumed by a focused child reach here. Right enters widened mode once
     * and left leaves it once; the same key pressed again in that mode falls through to default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (!isFullRight) {
                setFullRightMode(true);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (isFullRight) {
                setFullRightMode(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setFullRightMode(boolean enable) {
        isFullRight = enable;
        // Weights always sum to 10, so the split goes from 20/80 to 15/85 when widened; the zero
        // widths let weight alone size the panels.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);

        if (enable) {
            leftParams.weight = 1.5f;
            rightParams.weight = 8.5f;
        } else {
            leftParams.weight = 2f;
            rightParams.weight = 8f;
        }

        panelLeft.setLayoutParams(leftParams);
        panelRight.setLayoutParams(rightParams);
    }

    /**
     * Images are disk-cached in both original and transformed form, so returning to a banner can
     * skip the network.
     */
    private void updateBackgroundBanner(String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageViewBackgroundWide);
        } else {
            imageViewBackgroundWide.setImageResource(android.R.color.black);
        }
    }

    /**
     * Runs off the main thread; a failed download returns null and leaves the screen empty with no
     * message.
     */
    private void fetchCategoriesInBackground() {
        String jsonContent = loadJsonFromUrl(jsonUrl);
        if (jsonContent != null) {
            parseMovieCategoriesJson(jsonContent);
        }
    }

    private void openSearch(View v) {
        startActivity(new Intent(this, SearchActivity.class));
    }

    /**
     * Reads the body line by line and re-adds a newline after each, so the text keeps its line
     * breaks plus a trailing one. Any exception, including the IOException getInputStream throws
     * for an error status, yields null.
     */
    private String loadJsonFromUrl(String urlString) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line).append("\n");
            }

            reader.close();
            return result.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void loadMovieCategoriesJson() {
        new Thread(this::fetchCategoriesInBackground).start();
    }

    /**
     * Must run on the UI thread because it changes the grid adapter's list; out-of-range positions
     * are ignored.
     */
    private void loadMoviesFromCategory(int categoryPosition) {
        if (categoryPosition < 0 || categoryPosition >= categoryList.size()) return;

        MovieCategoryItem category = categoryList.get(categoryPosition);
        ArrayList<MovieItem> shuffledSamples = new ArrayList<>(category.getSamples());
        // Shuffling a copy leaves the category's own samples in order, and each click shows a new
        // random order; with 250 samples, all are shuffled and the first 100 are kept.
        Collections.shuffle(shuffledSamples);

        if (shuffledSamples.size() > 100) {
            // subList is only a view, so it is copied into a new list.
            shuffledSamples = new ArrayList<>(shuffledSamples.subList(0, 100));
        }

        for (MovieItem movie : shuffledSamples) {
            // Only the kept items are decrypted, using the key from remote config.
            movie.ensureUrlDecrypted(AES_KEY);
        }

        currentMovieList.clear();
        currentMovieList.addAll(shuffledSamples);
        movieListAdapter.notifyDataSetChanged();

        // After each reload the banner shows the first item's horizontal icon, replacing the one
        // set on category focus.
        if (!currentMovieList.isEmpty()) {
            MovieItem firstMovie = currentMovieList.get(0);
            updateBackgroundBanner(firstMovie.getIconoHorizontal());
        }
    }

    /**
     * Parsing runs on the worker thread; only the list swap and adapter refresh are posted to the
     * UI thread. On a parse error the stack trace is printed and the lists stay as they were.
     */
    private void parseMovieCategoriesJson(String jsonArrayStr) {
        try {
            Type listType = new TypeToken<ArrayList<MovieCategoryItem>>() {}.getType();
            ArrayList<MovieCategoryItem> loadedCategories = new Gson().fromJson(jsonArrayStr, listType);

            runOnUiThread(() -> {
                categoryList.clear();
                categoryList.addAll(loadedCategories);
                categoryAdapter.notifyDataSetChanged();

                if (!categoryList.isEmpty()) {
                    // Selects the first category so the grid fills without user input.
                    loadMoviesFromCategory(0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Accesos usados por ClickDispatcher (9), FocusDispatcher (6), PeliSeriesMovieAdapter y
    // PeliSeriesCategoryListener
    public static void onViewClick(PeliSeries activity, View v) {
        activity.openSearch(v);
    }

    public static void onPanelFocusChanged(PeliSeries activity, View v, boolean hasFocus) {
        activity.onPanelFocusChanged(v, hasFocus);
    }

    public static void showBackgroundBanner(PeliSeries activity, String url) {
        activity.updateBackgroundBanner(url);
    }

    public static void onCategorySelected(PeliSeries activity, int position) {
        activity.loadMoviesFromCategory(position);
    }
}

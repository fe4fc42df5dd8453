/*
 * Vertical movies screen. A menu (MenuClickListener modes 0-3: search, home, favourites, adults
 * behind a password) and one row per catalogue category. The catalogue URL (pe_plus2_2026) and
 * the key (aes_key) come from remote config; the JSON is downloaded on a worker thread and each
 * movie URL is decrypted with MovieItem.ensureUrlDecrypted. "Ver todo" opens the whole category
 * (ItemClickHandler kind 1) and a poster plays the movie (CallbackDispatcher.onMovieClick ->
 * ExoPlayerActivity).
 */
package com.example.tvplusdos;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Nothing is downloaded until remote config has completed; the catalogue is parsed and its URLs
 * decrypted off the main thread, and only the UI thread builds the rows.
 */
public class PeliSeriesVertical extends AppCompatActivity {
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Set in the remote config callback before the worker thread starts, then read by that thread
     * in loadCatalog.
     */
    private String aesKey;
    private LinearLayout layoutCategories;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peliseries_vertical);
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // Modes 0 to 3 are search, home, favourites and adults, in that order.
        findViewById(R.id.menuBuscar).setOnClickListener(new MenuClickListener(this, 0));
        findViewById(R.id.menuInicio).setOnClickListener(new MenuClickListener(this, 1));
        findViewById(R.id.menuFavoritos).setOnClickListener(new MenuClickListener(this, 2));
        findViewById(R.id.menuAdultos).setOnClickListener(new MenuClickListener(this, 3));
        layoutCategories = findViewById(R.id.layoutCategories);

        remoteConfig = FirebaseRemoteConfig.getInstance();
        // The XML defaults give getString a value when the fetch fails or a key is absent.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // addOnCompleteListener runs on success and on failure alike, so the values below may come
        // from the defaults or from an earlier activation.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            String url = remoteConfig.getString("pe_plus2_2026");
            aesKey = remoteConfig.getString("aes_key");
            // Either value empty ends the load with a toast, and no download is started.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(aesKey)) {
                Toast.makeText(this, "Error: no se pudo obtener URL o AES_KEY desde Firebase", Toast.LENGTH_LONG).show();
                return;
            }
            // The download runs off the main thread; loadCatalog hands its result back through
            // runOnUiThread.
            new Thread(() -> loadCatalog(url)).start();
        });
    }

    /**
     * Worker thread: a failed download or invalid JSON leaves the screen empty.
     */
    private void loadCatalog(String url) {
        String json = SearchActivityVertical.downloadText(url);
        // A null download result ends the load and leaves the screen as it is.
        if (json == null) return;
        try {
            ArrayList<MovieCategoryItem> categories = new Gson().fromJson(json,
                    new TypeToken<ArrayList<MovieCategoryItem>>() {}.getType());
            // For a document that is just null, categories is null and the loop throws; that ends
            // in the catch below, like invalid JSON.
            for (MovieCategoryItem category : categories) {
                for (MovieItem movie : category.getSamples()) {
                    // Each movie URL is decrypted here, before any row exists, so a poster click
                    // already finds a playable URL.
                    movie.ensureUrlDecrypted(aesKey);
                }
            }
            // The views are changed only on the UI thread, through this post.
            runOnUiThread(() -> showCategories(categories));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCategories(ArrayList<MovieCategoryItem> categories) {
        // Clears any earlier sections so that a second call does not add the rows twice.
        layoutCategories.removeAllViews();
        for (MovieCategoryItem category : categories) {
            View section = getLayoutInflater().inflate(R.layout.section_category_vertical, layoutCategories, false);
            ((TextView) section.findViewById(R.id.categoryName)).setText(category.getName());
            section.findViewById(R.id.buttonMore).setOnClickListener(new ItemClickHandler(1, this, category));

            RecyclerView row = section.findViewById(R.id.recyclerViewMovies);
            row.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // 16 is the spacing passed to the decoration between posters.
            row.addItemDecoration(new SpacingItemDecoration(16));
            // When samples is null each getSamples call makes a new empty list, so the adapter and
            // the dispatcher hold different lists; otherwise they share one.
            row.setAdapter(new MoviePosterAdapter(category.getSamples(),
                    new CallbackDispatcher(0, this, category.getSamples())));
            layoutCategories.addView(section);
        }
    }
}

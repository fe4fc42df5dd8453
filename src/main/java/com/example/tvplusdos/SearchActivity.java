/*
 * Builds a TV search screen with an 8-column on-screen keyboard grid and a 5-column results grid
 * over a wide background image. Keyboard keys, load-more clicks, the results drawing order and the
 * Remote Config completion are all routed to SearchCallbacks instances that hold this activity.
 * The adapter reads loadedItems directly, and resultList is a locked list that work on other
 * threads can fill. Downloaded text and the AES helpers turn stored episode links into usable URLs
 * in place. A SearchLoader is queued on the keyboard view once setup is done.
 */
package com.example.tvplusdos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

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

public class SearchActivity extends AppCompatActivity {
    private static final String TAG = "SearchActivity";

    public RecyclerView keyboardRecycler;
    public RecyclerView resultsRecycler;

    /**
     * Each single add, get or remove locks the list. Iterating over it still needs a synchronized
     * block on the list itself.
     */
    public final List<ContentItem> resultList = Collections.synchronizedList(new ArrayList<>());
    /**
     * This is the exact list handed to resultsAdapter in onCreate, so the adapter shows whatever
     * is in it. Changes must be followed by an adapter notify call on the main thread.
     */
    public final ArrayList<ContentItem> loadedItems = new ArrayList<>();

    public String searchQuery = "";
    public int pageSize = 20;
    public TextView searchQueryText;
    public String moviesUrl = null;
    public String seriesUrl = null;

    public ImageView backgroundImage;

    // KEY PARA ENC
    public FirebaseRemoteConfig remoteConfig;
    public String aesKey = null;

    /**
     * Bound to the main looper, so runnables posted from worker threads run on the UI thread,
     * where views may be touched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SearchFocusHandler resultsAdapter;
    public SearchFilterTask filterTask;

    /**
     * A null or empty address paints the background plain black instead of starting a load.
     * Otherwise Glide skips its fade-in and caches both the downloaded data and the resized image
     * on disk, so later visits load from disk.
     */
    public static void loadBackgroundImage(SearchActivity activity, String s) {
        if (!TextUtils.isEmpty(s)) {
            // Usa si o si tu imageViewBackgroundWide
            Glide.with(activity)
                    .load(s)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(activity.backgroundImage);
        } else {
            activity.backgroundImage.setImageResource(android.R.color.black);
        }
    }

    /**
     * Performs a default GET and reads the body line by line, appending "\n" after every line. For
     * example, a body of "a\r\nb" comes back as "a\nb\n". Any IOException, including an HTTP error
     * status raised by getInputStream, gives null instead of throwing.
     */
    public static String downloadText(String urlString) {
        HttpURLConnection httpURLConnection = null;
        BufferedReader bufferedReader = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(urlString).openConnection();
            httpURLConnection.connect();
            InputStream inputStream = httpURLConnection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    sb.append(readLine);
                    sb.append("\n");
                } else {
                    return sb.toString();
                }
            }
        } catch (IOException e) {
            if (BuildConfig.DEBUG) {
                Log.e(TAG, "Error al descargar el texto de la redirección: " + e.getMessage());
            }
            return null;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (bufferedReader != null) try {
                bufferedReader.close();
            } catch (IOException unused) {
            }
        }
    }

    // Desencriptar una sola URL (mismo formato que ChannelGridAdapter)
    public final String decryptUrl(String encryptedUrl) {
        // The checks run in this order: empty input, already plain, no key, then decrypt. Every
        // failure path returns the input unchanged, so callers cannot tell a failed decrypt from a
        // plain value.
        try {
            if (TextUtils.isEmpty(encryptedUrl)) return encryptedUrl;

            // The prefix "http" also matches "https" links, which pass through untouched.
            if (encryptedUrl.startsWith("http")) {
                return encryptedUrl;
            }
            if (aesKey == null || aesKey.isEmpty()) {
                if (BuildConfig.DEBUG) Log.w(TAG, "aesKey is empty, cannot decrypt.");
                return encryptedUrl;
            }
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "Attempting to decrypt URL (key length: " + aesKey.length() + ")...");
            }
            byte[] decodedBytes = Base64.decode(encryptedUrl, Base64.DEFAULT);
            // The key is the UTF-8 bytes of the string. AES accepts only 16, 24 or 32 bytes, so
            // any other length makes init throw, and the catch returns the input.
            SecretKeySpec secretKey = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            return new String(decryptedBytes, "UTF-8");
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                Log.e(TAG, "Error decrypting URL. Error: " + e.getMessage());
            }
            return encryptedUrl;
        }
    }

    // Desencriptar URLs de todos los episodios de una serie (igual que en ChannelGridAdapter)
    public final void decryptSeriesItem(SeriesItem seriesItem) {
        // Rewrites episode URLs in place on the given object. Null seasons, null episodes and
        // empty URLs are skipped rather than failing the whole series.
        if (seriesItem == null || seriesItem.getTemporadas() == null) return;

        for (SeasonItem season : seriesItem.getTemporadas()) {
            if (season == null || season.getCapitulos() == null) continue;

            for (EpisodeItem episode : season.getCapitulos()) {
                if (episode == null || TextUtils.isEmpty(episode.getUrl())) continue;

                String originalUrl = episode.getUrl();
                String decryptedUrl = decryptUrl(originalUrl);
                episode.setUrl(decryptedUrl);

                // Logs only when the value actually changed, so plain "http" links and failed
                // decrypts stay silent.
                if (BuildConfig.DEBUG && !originalUrl.equals(decryptedUrl)) {
                    Log.d(TAG, "Decrypted URL for: "
                            + seriesItem.getNombre()
                            + " - " + season.getNombre()
                            + " - Episodio " + episode.getNumero());
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Views and adapters are wired before Remote Config is started, so the completion callback
        // always finds them set. Defaults are requested before the fetch, so reads fall back to
        // the XML values if the fetch fails.
        super.onCreate(bundle);
        setContentView(R.layout.activity_search);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        backgroundImage = findViewById(R.id.imageViewBackgroundWide);
        findViewById(R.id.viewDarkOverlay);

        searchQueryText = findViewById(R.id.textViewSearchQuery);

        keyboardRecycler = findViewById(R.id.recyclerKeyboard);
        resultsRecycler = findViewById(R.id.recyclerResults);

        // Results use five columns per row.
        GridLayoutManager rm = new GridLayoutManager(this, 5);
        resultsRecycler.setLayoutManager(rm);
        // Turning clipping off lets a child draw past its cell and the padding. The drawing order
        // callback then decides which overlapping child is painted last.
        resultsRecycler.setClipToPadding(false);
        resultsRecycler.setClipChildren(false);
        resultsRecycler.setChildDrawingOrderCallback(new SearchCallbacks(this));

        resultsAdapter = new SearchFocusHandler(this, loadedItems, new SearchCallbacks(this));
        resultsAdapter.setOnLoadMoreClickListener(new SearchCallbacks(this));

        resultsRecycler.setAdapter(resultsAdapter);

        GridLayoutManager km = new GridLayoutManager(this, 8);
        keyboardRecycler.setLayoutManager(km);

        VirtualKeyAdapter keyboardAdapter = new VirtualKeyAdapter(VirtualKeyAdapter.getDefaultKeys(), new SearchCallbacks(this));
        keyboardRecycler.setAdapter(keyboardAdapter);

        // Config Remote Config para AES
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(120)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.fetchAndActivate().addOnCompleteListener(new SearchCallbacks(this));

        // Posting queues the loader on the main thread, so it runs after onCreate returns and the
        // view is attached.
        keyboardRecycler.post(new SearchLoader(this, 0));
    }
}

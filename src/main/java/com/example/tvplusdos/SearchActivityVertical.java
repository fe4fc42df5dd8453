/*
 * Builds a vertical search screen with a text field over a 3-column results grid. Typing is
 * handled by SearchTextWatcher. Keys pressed in the field go through ChannelKeyListener kind 6 to
 * handleSearchKey, which moves focus from the field to the results. Result clicks and the Remote
 * Config completion both use RemoteConfigCallback instances that hold this activity. The download
 * and AES helpers match the horizontal search screen: null on network failure, and input returned
 * unchanged when decryption cannot be done.
 */
package com.example.tvplusdos;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class SearchActivityVertical extends AppCompatActivity {
    private static final String TAG = "SearchActivityVertical";


    public EditText searchEditText;
    public RecyclerView resultsRecycler;
    public SearchResultAdapter resultsAdapter;

    public String moviesUrl = null;
    public String seriesUrl = null;
    public final List<ContentItem> resultList = Collections.synchronizedList(new ArrayList<>());
    public final ArrayList<ContentItem> loadedItems = new ArrayList<>();

    public FirebaseRemoteConfig remoteConfig;
    public String aesKey = null;

    /**
     * Lines are rejoined with "\n", so the result always ends in a newline when the body is not
     * empty. Any IOException gives null.
     */
    public static String downloadText(String urlString) {
        HttpURLConnection httpURLConnection = null;
        BufferedReader bufferedReader = null;

        try {
            URL url = new URL(urlString);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.connect();
            InputStream inputStream = httpURLConnection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            return sb.toString();
        } catch (IOException e) {
            if (BuildConfig.DEBUG) {
                Log.e(TAG, "Error al descargar el texto de la redirección: " + e.getMessage());
            }
            return null;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {}
            }
        }
    }

    // Tecla en el campo de búsqueda (ChannelKeyListener kind 6): Enter o abajo cierran el teclado
    // en pantalla y pasan el foco al primer resultado mostrado; sin resultados la tecla sigue su
    // curso normal.
    public static boolean handleSearchKey(SearchActivityVertical activity, int keyCode, KeyEvent event) {
        // Only key-down is handled. The matching key-up returns false and is not consumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_DOWN) return false;
        // The keyboard is hidden even when there are no results to move to.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
        // getChildAt(0) is the first attached child, which is not adapter position 0 once the grid
        // has scrolled. The result of requestFocus is returned, so if that child refuses focus the
        // key goes on to the default handling.
        if (activity.resultsRecycler.getChildCount() > 0) {
            return activity.resultsRecycler.getChildAt(0).requestFocus();
        }
        return false;
    }

    // ===== AES =====

    public final String decryptUrl(String encryptedUrl) {
        try {
            // The key is checked before the input here, unlike the horizontal screen. A missing
            // key returns the input silently, with no warning logged.
            if (aesKey == null || aesKey.isEmpty() || TextUtils.isEmpty(encryptedUrl)) {
                return encryptedUrl;
            }
            if (encryptedUrl.startsWith("http")) {
                return encryptedUrl;
            }
            byte[] decodedBytes = Base64.decode(encryptedUrl, Base64.DEFAULT);
            // Only a key whose UTF-8 bytes number 16, 24 or 32 is accepted. Any other length
            // throws, and the catch returns the input.
            SecretKeySpec key = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            return new String(decryptedBytes, "UTF-8");
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                Log.e(TAG, "Error decrypting URL. Error: " + e.getMessage());
            }
            return encryptedUrl;
        }
    }

    /**
     * Mutates the episodes of the given series in place. Null seasons, null episodes and empty
     * URLs are passed over.
     */
    public final void decryptSeriesItems(SeriesItem serie) {
        if (serie == null || serie.getTemporadas() == null) return;
        for (SeasonItem temporada : serie.getTemporadas()) {
            if (temporada == null || temporada.getCapitulos() == null) continue;
            for (EpisodeItem capitulo : temporada.getCapitulos()) {
                if (capitulo == null || TextUtils.isEmpty(capitulo.getUrl())) continue;

                String originalUrl = capitulo.getUrl();
                String decryptedUrl = decryptUrl(originalUrl);
                capitulo.setUrl(decryptedUrl);

                if (BuildConfig.DEBUG && !originalUrl.equals(decryptedUrl)) {
                    Log.d(TAG, "Decrypted URL for: " + serie.getNombre() + " - " + temporada.getNombre() + " - Episodio " + capitulo.getNumero());
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_vertical);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        searchEditText = findViewById(R.id.editTextSearch);
        resultsRecycler = findViewById(R.id.recyclerViewResults);

        searchEditText.addTextChangedListener(new SearchTextWatcher(this));

        searchEditText.setOnKeyListener(new ChannelKeyListener(this, 6));

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        resultsRecycler.setLayoutManager(layoutManager);

        // The adapter shares loadedItems by reference and receives a RemoteConfigCallback as its
        // click handler.
        resultsAdapter = new SearchResultAdapter(loadedItems,new RemoteConfigCallback(this));
        resultsRecycler.setAdapter(resultsAdapter);

        // Remote Config (tomamos aesKey)
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(120)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Defaults were requested first, so the callback can read values even when this fetch
        // fails.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new RemoteConfigCallback(this));
    }

}

/*
 * Shows the channels of one category in a grid, opening the player on a tap and adding a favorite
 * on a long press. onCreate sets up the grid, reads the category name and starts a remote config
 * fetch. When that fetch completes, the channel lists are parsed from SessionStore JSON and the
 * adapter is attached. Launching the player writes the global channel list and the all-categories
 * JSON back to SessionStore before starting PlayerActivity. The token helpers turn a channel's
 * Authorization header, or a token fetched from a URL held in remote config, into a "Bearer "
 * value. They make blocking OkHttp calls, so Android forbids running them on the main thread.
 */
package com.example.tvplusdos;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Keep
public class ChannelListActivity extends AppCompatActivity {

    private static final String TAG = "ChannelListActivity";
    private RecyclerView recyclerViewChannels;
    private String categoryName;
    /**
     * Click positions index this list; parsing replaces the whole object before the adapter is
     * built on it.
     */
    private ArrayList<ChannelItem> categoryChannels = new ArrayList<>();
    private ArrayList<ChannelItem> globalChannels = new ArrayList<>();
    private ChannelAdapter channelAdapter;
    private final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Kept only so it can be written back to SessionStore when the player launches.
     */
    private String allCategoriesJson;

    private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Tries three rules in order. First, a JSON object's first present key among token,
     * access_token, authorization and bearerToken. Next, the text from the first "Bearer " to the
     * end. Last, the whole trimmed body if it is longer than 20 characters; otherwise the result
     * is null. For example, {"access_token":"abc"} gives "abc", "x Bearer abc" gives "Bearer abc",
     * and a ten-character plain body gives null.
     */
    private String extractTokenFlexible(String body) {
        if (body == null) return null;
        String trimmed = body.trim();
        try {
            if (trimmed.startsWith("{")) {
                JsonObject obj = JsonParser.parseString(trimmed).getAsJsonObject();
                String[] keys = {"token", "access_token", "authorization", "bearerToken"};
                for (String k : keys) {
                    // A key whose value is an object or an array throws here; the exception is
                    // caught, and the text rules then run on the same body.
                    if (obj.has(k)) return obj.get(k).getAsString();
                }
            }
        } catch (Exception ignored) { }
        if (trimmed.contains("Bearer ")) {
            return trimmed.substring(trimmed.indexOf("Bearer "));
        }
        if (trimmed.length() > 20) return trimmed;
        return null;
    }

    /**
     * The channel's own Authorization header wins. Otherwise the primary flow URL is tried, and
     * the fallback URL only when the primary yields null, so the result is null when both fail.
     */
    private String getFlowAuthToken(ChannelItem item) {
        try {
            Map<String, String> headers = item.getHeaders();
            // The key match is case-sensitive, so an "authorization" key is not seen and a network
            // fetch follows.
            if (headers != null && headers.containsKey("Authorization")) {
                return normalizeBearer(headers.get("Authorization"));
            }
        } catch (Exception ignored) { }

        String flowUrl = FirebaseRemoteConfig.getInstance().getString("plusDos_token_flow");
        String tok = requestFlowToken(flowUrl);
        if (tok == null) {
            String fallback = FirebaseRemoteConfig.getInstance().getString("plusDos_token_flow_fallback");
            tok = requestFlowToken(fallback);
        }
        return tok;
    }

    /**
     * Returns null for a null or empty URL, a non-success status, a missing body or any exception,
     * such as a malformed URL or an I/O error.
     */
    private String requestFlowToken(String flowUrl) {
        if (flowUrl == null || flowUrl.isEmpty()) return null;
        try {
            Request req = new Request.Builder()
                    .url(flowUrl)
                    .addHeader("User-Agent", "Android ExoPlayer")
                    .build();
            // try-with-resources closes the response, and with it the body, on every path.
            try (Response resp = httpClient.newCall(req).execute()) {
                if (resp.isSuccessful() && resp.body() != null) {
                    String body = resp.body().string();
                    String token = extractTokenFlexible(body);
                    // normalizeBearer passes null through, so an unusable body yields null and
                    // lets the caller try the fallback.
                    return normalizeBearer(token);
                }
            }
        } catch (Exception ignored) { }
        return null;
    }

    /**
     * Matches the prefix without regard to case and rewrites it as "Bearer "; any other token gets
     * the prefix added. For example, " bearer  xyz " becomes "Bearer xyz" and "xyz" becomes
     * "Bearer xyz"; 7 is the length of "bearer ".
     */
    static String normalizeBearer(String token) {
        if (token == null) return null;
        String t = token.trim();
        if (t.toLowerCase().startsWith("bearer ")) {
            return "Bearer " + t.substring(7).trim();
        }
        return "Bearer " + t;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);

        recyclerViewChannels = findViewById(R.id.recyclerViewChannels);
        int spanCount = getSpanCountBasedOnOrientation();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        recyclerViewChannels.setLayoutManager(gridLayoutManager);
        recyclerViewChannels.setFocusable(true);

        categoryName = getIntent().getStringExtra("categoryName");

        // The grid stays empty until the fetch callback runs loadAndProcessData.
        initializeAESKey();
    }

    private int getSpanCountBasedOnOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        // Five columns in landscape and three for every other orientation value, including
        // undefined.
        return (orientation == Configuration.ORIENTATION_LANDSCAPE) ? 5 : 3;
    }

    private void initializeAESKey() {
        // With no executor given, the listener runs on the main thread, so the adapter can be set
        // directly from it.
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(task -> handleRemoteConfigReady(task.isSuccessful()));
    }

    // The channels come from SessionStore, not from the key: they load whether the fetch
    // worked or not, and with an empty key.
    private void handleRemoteConfigReady(Boolean success) {
        loadAndProcessData();
    }

    // Accesos usados por ChannelListCallbacks
    public static void handleChannelClick(ChannelListActivity activity, int position) {
        // These static wrappers let callback objects outside this class reach the private
        // handlers.
        activity.handleChannelClick(position);
    }

    public static void handleChannelLongClick(ChannelListActivity activity, int position) {
        activity.handleChannelLongClick(position);
    }

    public static void handleRemoteConfigReady(ChannelListActivity activity, Boolean success) {
        activity.handleRemoteConfigReady(success);
    }

    private void handleChannelClick(int position) {
        // The position comes from the adapter, which was built on this same list in
        // loadAndProcessData.
        ChannelItem item = categoryChannels.get(position);
        launchPlayerWithChannel(item, null);
    }

    private void handleChannelLongClick(int position) {
        ChannelItem item = categoryChannels.get(position);
        FavoritesManager.addFavorite(this, item);
    }

    /**
     * The PlayerActivity intent for a channel: STREAM_URL, the DRM license and type when there is
     * a license, and the headers as JSON. PerfilesEdt.openInPlayer uses it too.
     */
    static Intent playerIntent(Context context, ChannelItem item, String url) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("STREAM_URL", url);

        // The stream type is sent only alongside a license, so a stream without DRM carries no
        // type extra.
        if (item.getDrm_license_uri() != null) {
            intent.putExtra("EXTRA_DRM_LICENSE_URL", item.getDrm_license_uri());
            intent.putExtra("EXTRA_STREAM_TYPE", item.getType());
        }

        if (item.getHeaders() != null) {
            // Gson serialises the header map to a JSON object string, which is passed as one
            // extra.
            intent.putExtra("EXTRA_HEADERS_JSON", new Gson().toJson(item.getHeaders()));
        }
        return intent;
    }

    private void launchPlayerWithChannel(ChannelItem item, String streamUrl) {
        try {
            // An explicit streamUrl overrides the item's URL; handleChannelClick passes null, so
            // taps use the item's own URL. A null or empty URL returns silently, with no toast.
            String url = streamUrl != null ? streamUrl : item.getUrl();
            if (url == null || url.isEmpty()) return;

            Intent intent = playerIntent(this, item, url);

            // Both values are written before startActivity, so SessionStore already holds them
            // when the next activity starts.
            SessionStore.setGlobalChannelsJson(new Gson().toJson(globalChannels));
            SessionStore.setJsonData(allCategoriesJson);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "No se pudo abrir el reproductor", Toast.LENGTH_LONG).show();
        }
    }

    private void loadAndProcessData() {
        String categoryJson = SessionStore.getCategoryChannelsJson();
        String globalJson = SessionStore.getGlobalChannelsJson();
        allCategoriesJson = SessionStore.getJsonData();

        // If either JSON value is missing, no adapter is set and the grid stays empty.
        if (categoryJson == null || globalJson == null) return;
        parseCategoryChannels(categoryJson);
        parseGlobalChannels(globalJson);
        channelAdapter = new ChannelAdapter(categoryChannels, this::handleChannelClick, this::handleChannelLongClick);
        recyclerViewChannels.setAdapter(channelAdapter);
    }

    private void parseCategoryChannels(String json) {
        Type type = new TypeToken<ArrayList<ChannelItem>>(){}.getType();
        // Assigns a new list object from Gson rather than filling the existing one.
        categoryChannels = new Gson().fromJson(json, type);
    }

    private void parseGlobalChannels(String json) {
        Type type = new TypeToken<ArrayList<ChannelItem>>(){}.getType();
        globalChannels = new Gson().fromJson(json, type);
    }
}

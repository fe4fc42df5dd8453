/*
 * Full-screen player for an adult channel (SessionStore.getCurrentChannel, set by AdultosActivity).
 * The stream URL is first turned into a tokenized one by TokenFetchTask through the static
 * invoke* helpers below: cookies cleared, the old token stripped, a Flow auth token fetched from
 * the channel's Authorization header or from remote config plusDos_token_flow (then
 * plusDos_token_flow_fallback), then a CDN token requested from plusDos_token_cdn and appended to
 * the URL. The channel then plays through StreamPlayerFactory.directExoPlayback with
 * PlayerEventListener showing a toast on errors.
 */
package com.example.tvplusdos;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AdultPlayerActivity extends AppCompatActivity {
    public PlayerView playerView;
    public ExoPlayer player;
    public ChannelItem channel;
    private final OkHttpClient httpClient = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adult_player);
        playerView = findViewById(R.id.playerViewAdult);
        channel = SessionStore.getCurrentChannel();
        if (channel == null || channel.getUrl() == null || channel.getUrl().isEmpty()) {
            Toast.makeText(this, "Canal no disponible", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The token URLs come from remote config, so it is fetched first, as ChannelListActivity does.
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(task -> new TokenFetchTask(this, channel).execute());
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    public static void invokeClearFlowCookies(AdultPlayerActivity activity) {
        try {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } catch (Exception ignored) { }
    }

    /** The URL without its "token" query parameter; other parameters stay. */
    public static String invokeStripFlowToken(AdultPlayerActivity activity, String url) {
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameter("token") == null) return url;
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if ("token".equals(name)) continue;
            for (String value : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value);
            }
        }
        return builder.build().toString();
    }

    /**
     * "Bearer ..." from the channel's Authorization header if it has one, otherwise from the
     * token flow URL, then its fallback; null when none gives a token.
     */
    public static String invokeGetFlowAuthToken(AdultPlayerActivity activity) {
        Map<String, String> headers = activity.channel.getHeaders();
        if (headers != null && headers.containsKey("Authorization")) {
            return ChannelListActivity.normalizeBearer(headers.get("Authorization"));
        }
        String tok = requestToken(activity.httpClient, FirebaseRemoteConfig.getInstance().getString("plusDos_token_flow"),
                null, "token", "access_token", "authorization", "bearerToken");
        if (tok == null) {
            tok = requestToken(activity.httpClient, FirebaseRemoteConfig.getInstance().getString("plusDos_token_flow_fallback"),
                    null, "token", "access_token", "authorization", "bearerToken");
        }
        return ChannelListActivity.normalizeBearer(tok);
    }

    public static boolean invokeIsValidToken(AdultPlayerActivity activity, String token) {
        return token != null && token.startsWith("Bearer ") && !token.substring(7).trim().isEmpty();
    }

    /**
     * Asks plusDos_token_cdn (GET with ?url=base and the auth token as Authorization) for the CDN
     * token; the answer is a JSON with "url", "token" or "cdnToken", or the plain text itself.
     */
    public static String invokeGetFlowCdnToken(AdultPlayerActivity activity, String base, String authToken) {
        String cdnUrl = FirebaseRemoteConfig.getInstance().getString("plusDos_token_cdn");
        if (cdnUrl.isEmpty()) return null;
        String url = Uri.parse(cdnUrl).buildUpon().appendQueryParameter("url", base).build().toString();
        return requestToken(activity.httpClient, url, authToken, "url", "token", "cdnToken");
    }

    /** base + the token: "a=b" style tokens are appended as they are, others as token=... */
    public static String invokeBuildTokenUrl(AdultPlayerActivity activity, String base, String token) {
        String param = token.contains("=") ? token : "token=" + token;
        return base + (base.contains("?") ? "&" : "?") + param;
    }

    public static void invokePlayChannel(AdultPlayerActivity activity, ChannelItem channel) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (activity.player != null) activity.player.release();
        activity.player = StreamPlayerFactory.directExoPlayback(activity, channel, new PlayerEventListener(activity), activity.playerView);
        if (activity.player == null) {
            Toast.makeText(activity, "No se pudo reproducir el canal", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * GET url through client (with authToken as Authorization when given): the first key found in
     * a JSON reply or the text; null on failure. PlayerActivity's flow token uses it too.
     */
    static String requestToken(OkHttpClient client, String url, String authToken, String... keys) {
        if (url == null || url.isEmpty()) return null;
        try {
            Request.Builder request = new Request.Builder().url(url).addHeader("User-Agent", "Android ExoPlayer");
            if (authToken != null) request.addHeader("Authorization", authToken);
            try (Response resp = client.newCall(request.build()).execute()) {
                return readToken(resp, keys);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static String readToken(Response resp, String... keys) throws java.io.IOException {
        if (!resp.isSuccessful() || resp.body() == null) return null;
        String body = resp.body().string().trim();
        if (body.startsWith("{")) {
            JsonObject obj = JsonParser.parseString(body).getAsJsonObject();
            for (String k : keys) {
                if (obj.has(k)) return obj.get(k).getAsString();
            }
            return null;
        }
        return body.isEmpty() ? null : body;
    }
}

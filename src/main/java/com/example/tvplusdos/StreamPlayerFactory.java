/*
 * Builds and starts video players for channel entries, deciding how HTTP headers, the user agent
 * and DRM license settings reach the network layer. mergeHeaders supplies the license-request
 * headers that buildMediaItem attaches. createExoPlayerWithHeaders chooses a data source by stream
 * kind (DRM, .m3u8 or plain), and directExoPlayback then wires that player to a view, a listener
 * and a media item before prepare. createExoPlayerForM3u8 is a separate path that takes a URL and
 * ready-made headers, and getM3u8HeadersForChannel builds such headers from channel data, WebView
 * cookies and a default browser User-Agent. No state is kept between calls.
 */
package com.example.tvplusdos;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.HashMap;
import java.util.Map;

public final class StreamPlayerFactory {

    /**
     * Copies the three header maps into one new map in a fixed order, so a later source overrides
     * an earlier one on the same key: a key present in both getHeaders and getHeadersUrl ends up
     * with the getHeadersUrl value. Null maps are skipped, so a channel with none of them yields
     * an empty map.
     */
    public static HashMap mergeHeaders(ChannelItem channel) {
        HashMap headers = new HashMap();
        if (channel.getHeaders() != null) {
            headers.putAll(channel.getHeaders());
        }
        if (channel.getHeaders2() != null) {
            headers.putAll(channel.getHeaders2());
        }
        if (channel.getHeadersUrl() != null) {
            headers.putAll(channel.getHeadersUrl());
        }
        return headers;
    }

    /**
     * The item always gets the channel URL. A DRM configuration is attached only when the type is
     * CLEARKEY or WIDEVINE (case-insensitive) and the license URI is non-empty; it uses the
     * matching scheme UUID and mergeHeaders for license requests. Any other type, or a DRM type
     * with an empty license URI, produces a plain item.
     */
    public static MediaItem buildMediaItem(ChannelItem channel) {
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder().setUri(Uri.parse(channel.getUrl()));
        if ("CLEARKEY".equalsIgnoreCase(channel.getType()) && !TextUtils.isEmpty(channel.getDrm_license_uri())) {
            MediaItem.DrmConfiguration.Builder drmConfigBuilder = new MediaItem.DrmConfiguration.Builder(C.CLEARKEY_UUID);
            drmConfigBuilder.setLicenseUri(channel.getDrm_license_uri()).setLicenseRequestHeaders(mergeHeaders(channel));
            mediaItemBuilder.setDrmConfiguration(drmConfigBuilder.build());
        } else if ("WIDEVINE".equalsIgnoreCase(channel.getType()) && !TextUtils.isEmpty(channel.getDrm_license_uri())) {
            MediaItem.DrmConfiguration.Builder drmConfigBuilder = new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID);
            drmConfigBuilder.setLicenseUri(channel.getDrm_license_uri()).setLicenseRequestHeaders(mergeHeaders(channel));
            mediaItemBuilder.setDrmConfiguration(drmConfigBuilder.build());
        }
        return mediaItemBuilder.build();
    }

    /**
     * Builds, attaches, configures and starts a player in one call. The MIME type is set
     * explicitly, so the URL need not end in .m3u8. Any exception raised while building shows a
     * short toast and returns null, so callers must check the result.
     */
    public static ExoPlayer createExoPlayerForM3u8(Context context, String url, Map<String, String> headers, Player.Listener errorListener, PlayerView playerView) {
        ExoPlayer playerInstance = null;
        try {
            ConditionalHttpDataSourceFactory m3u8DataSourceFactory = new ConditionalHttpDataSourceFactory(headers);
            DefaultDataSource.Factory mediaDataSourceFactory = new DefaultDataSource.Factory(context, m3u8DataSourceFactory);
playerInstance = new ExoPlayer.Builder(context)
    .setMediaSourceFactory(new DefaultMediaSourceFactory(mediaDataSourceFactory))
    .build();
            playerInstance.setWakeMode(C.WAKE_MODE_NETWORK);
            playerInstance.setAudioAttributes(new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build(), true);
            playerView.setPlayer(playerInstance);
MediaItem mediaItem = new MediaItem.Builder()
        .setUri(Uri.parse(url))
        .setMimeType("application/x-mpegURL").build();
            // Player events reach the caller's errorListener through the forwarding wrapper, not
            // by registering errorListener directly.
            ForwardingPlayerListener forwardingPlayerListener = new ForwardingPlayerListener(errorListener);
            playerInstance.addListener(forwardingPlayerListener);
            // Play-when-ready is set before setMediaItem and prepare, so playback begins as soon
            // as loading allows, with no separate play call.
            playerInstance.setPlayWhenReady(true);
            playerInstance.setMediaItem(mediaItem);
            playerInstance.prepare();
            return playerInstance;
        } catch (Exception e) {
            if (playerInstance != null) playerInstance.release();
            Toast.makeText(context, "Error al reproducir .m3u8", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    public static ExoPlayer createExoPlayerWithHeaders(Context context, ChannelItem channel) {
        DefaultDataSource.Factory mediaDataSourceFactory;
        String url = channel.getUrl();
        String drmType = channel.getType();
        boolean isClearKey = "CLEARKEY".equalsIgnoreCase(drmType);
        boolean isWidevine = "WIDEVINE".equalsIgnoreCase(drmType);
        boolean isDrm = isClearKey || isWidevine;
        boolean isM3u8 = false;
        if (!isDrm) {
            if (!TextUtils.isEmpty(url)) {
                isM3u8 = url.toLowerCase().contains(".m3u8");
            }
            if (isM3u8) {
                HashMap<String, String> headers = new HashMap<>();
                // A non-empty getHeadersM3u8 replaces getHeaders entirely; the two maps are not
                // merged.
                if (channel.getHeadersM3u8() != null && !channel.getHeadersM3u8().isEmpty()) {
                    headers.putAll(channel.getHeadersM3u8());
                } else if (channel.getHeaders() != null) {
                    headers.putAll(channel.getHeaders());
                }
                // The key check is case-sensitive, so an entry named "user-agent" does not stop
                // the default from being added.
                if (!headers.containsKey("User-Agent")) {
                    headers.put("User-Agent",
                            "Mozilla/5.0");
                }
                ConditionalHttpDataSourceFactory m3u8DataSourceFactory = new ConditionalHttpDataSourceFactory(headers);
                mediaDataSourceFactory = new DefaultDataSource.Factory(context, m3u8DataSourceFactory);
            } else {
                DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
                Map channelHeaders = channel.getHeaders();
                if (channelHeaders != null && !channelHeaders.isEmpty()) {
                    String userAgent = (String) channelHeaders.get("User-Agent");
                    httpFactory.setUserAgent(userAgent != null ? userAgent : "ExoPlayer");
                    // User-Agent is taken out of a copy before it becomes default properties, so
                    // it is sent only through setUserAgent. The channel's own map is left
                    // unchanged.
                    HashMap<String, String> other = new HashMap<>(channelHeaders);
                    other.remove("User-Agent");
                    httpFactory.setDefaultRequestProperties(other);
                } else {
                    httpFactory.setUserAgent("ExoPlayer");
                }
                mediaDataSourceFactory = new DefaultDataSource.Factory(context, httpFactory);
            }
        } else {
            DefaultHttpDataSource.Factory drmDataSourceFactory = new DefaultHttpDataSource.Factory();
            Map map = channel.getHeaders();
            if (map != null && !map.isEmpty()) {
                drmDataSourceFactory.setDefaultRequestProperties(map);
            }
            // A null map, or one without User-Agent, falls back to "ExoPlayer" as the agent.
            String userAgent = map != null ? (String) map.get("User-Agent") : null;
            drmDataSourceFactory.setUserAgent(userAgent != null ? userAgent : "ExoPlayer");
            mediaDataSourceFactory = new DefaultDataSource.Factory(context, drmDataSourceFactory);
        }
        // Both the data source chosen above and the buffer settings go into the same builder. The
        // durations are given in milliseconds, and time thresholds are set to take priority over
        // size thresholds.
        ExoPlayer.Builder exoPlayerBuilder = new ExoPlayer.Builder(context)
            .setMediaSourceFactory(new DefaultMediaSourceFactory(mediaDataSourceFactory))
            .setLoadControl(new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(32000, 64000, 1000, 1000)
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build());
        return exoPlayerBuilder.build();
    }

    /**
     * Creates the player through createExoPlayerWithHeaders, then configures it: listener, wake
     * mode, play-when-ready, noisy-audio handling and audio attributes. It then attaches the view,
     * loads the item from buildMediaItem and prepares. Any exception returns null without a toast,
     * unlike createExoPlayerForM3u8.
     */
    public static ExoPlayer directExoPlayback(Context context, ChannelItem channel, Player.Listener errorListener, PlayerView playerView) {
        ExoPlayer exoPlayer = null;
        try {
            exoPlayer = createExoPlayerWithHeaders(context, channel);
            if (exoPlayer == null) {
                return null;
            }
            exoPlayer.addListener(errorListener);
            exoPlayer.setWakeMode(C.WAKE_MODE_NETWORK);
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.setHandleAudioBecomingNoisy(true);
            exoPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build(), true);
            playerView.setPlayer(exoPlayer);
        // Stream headers live in the player's data source, while DRM license headers travel inside
        // this media item; both come from the same channel.
        MediaItem mediaItem = buildMediaItem(channel);
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();
            return exoPlayer;
        } catch (Exception e) {
            if (exoPlayer != null) exoPlayer.release();
            return null;
        }
    }

    /**
     * Chooses the header source as createExoPlayerWithHeaders does for .m3u8 URLs: getHeadersM3u8
     * when it is non-empty, otherwise the channelHeaders argument instead of channel.getHeaders.
     * WebView cookies stored for url are appended after an existing Cookie value with "; ", so
     * "a=1" plus "b=2" gives "a=1; b=2".
     */
    public static Map<String, String> getM3u8HeadersForChannel(ChannelItem channel, Map<String, String> channelHeaders, String url) {
        HashMap<String, String> headers = new HashMap<>();
        if (channel.getHeadersM3u8() != null && !channel.getHeadersM3u8().isEmpty()) {
            headers.putAll(channel.getHeadersM3u8());
        } else if (channelHeaders != null) {
            headers.putAll(channelHeaders);
        }
        String cookies = CookieManager.getInstance().getCookie(url);
        if (!TextUtils.isEmpty(cookies)) {
            String mergedCookies = headers.containsKey("Cookie") ? headers.get("Cookie") + "; " + cookies : cookies;
            headers.put("Cookie", mergedCookies);
        }
        // The browser User-Agent is added only when no entry uses this exact, case-sensitive key.
        if (!headers.containsKey("User-Agent")) {
            headers.put("User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/132.0.0.0 Safari/537.36");
        }
        return headers;
    }
}

/*
 * Live channel player, opened by ChannelListActivity with the extras STREAM_URL,
 * EXTRA_HEADERS_JSON (JSON object of request headers), EXTRA_DRM_LICENSE_URL and EXTRA_STREAM_TYPE.
 * The channel is looked up by URL in SessionStore's global channel list (for its name and for
 * next / previous); the extras win over the stored values. Channels of type DTV first get the
 * cookie from remote config dtv_cookie (RemoteConfigFetcher, BackgroundTask 0 / 1), channels of
 * type FLOW an Authorization token from plusDos_token_flow, then plusDos_token_flow_fallback
 * (BackgroundTask 3 / 2; a reply that is a whole URL is played as it is, PlayerActionRunnable2 0);
 * both then play through StreamPlayerFactory.createExoPlayerForM3u8 with those headers added. Any
 * other channel plays through StreamPlayerFactory.directExoPlayback. A player error is retried
 * MAX_RETRIES times, RETRY_DELAY_MS apart (SeriesTaskRunnable), then shown as a message. The
 * quality list (QualityAdapter, CallbackDispatcher -> applySelectedQuality) and the subtitle list
 * (SubtitleAdapter, SubtitleSelectionHandler -> applySubtitle) are built from the player's current
 * tracks; the floating guide (Canales button or MENU key) lists the categories of
 * SessionStore.getJsonData() and their channels to change channel.
 */
package com.example.tvplusdos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is also the Player.Listener handed to StreamPlayerFactory, and its helpers are
 * static methods taking the activity, so the listener and runnable classes call into it;
 * startChannel gets any cookie or token first, then playChannelStream builds a new player for
 * every attempt.
 */
public class PlayerActivity extends AppCompatActivity implements Player.Listener {

    /**
     * With 3 and 2000 ms, a failing stream is tried four times in all, each retry 2 s after the
     * error that caused it.
     */
    public static final int MAX_RETRIES = 3;
    public static final long RETRY_DELAY_MS = 2000L;

    public PlayerView playerView;
    public ExoPlayer player;
    public ProgressBar progressBar;
    public TextView statusText;
    public TextView channelNameText;
    public Button playPauseButton;
    public View floatingPanel;
    public View qualityPanel;
    public View subtitlePanel;
    public RecyclerView floatingCategories;
    public RecyclerView floatingChannels;
    public RecyclerView qualityList;
    public RecyclerView subtitleList;

    /**
     * Compared by identity in the asynchronous callbacks and in playChannelStream, so a cookie,
     * token or retry meant for an earlier channel is dropped.
     */
    public ChannelItem currentChannel;
    /**
     * The URL actually being played; it can differ from the channel's own URL when a Flow reply
     * was a whole URL, and retries reuse it.
     */
    public String currentUrl;
    /**
     * Attempt number of the player now running: 0 for the first, up to MAX_RETRIES.
     */
    public int retryCount;
    /** The list next / previous walk: the global list, or the category last chosen in the guide. */
    public List<ChannelItem> channels = new ArrayList<>();
    /**
     * -1 when the intent's URL is not in the global list; next then goes to 0 and previous treats
     * it as 0.
     */
    public int currentIndex = -1;
    /**
     * Parallel to categoryChannels: the same index names a category and holds its channels.
     */
    public final ArrayList<String> categoryNames = new ArrayList<>();
    public final ArrayList<List<ChannelItem>> categoryChannels = new ArrayList<>();
    /**
     * The list last shown in the guide's channel column; a picked position indexes this list.
     */
    public List<ChannelItem> floatingList = new ArrayList<>();
    /** Cookie (DTV) or Authorization (FLOW) obtained for the current channel. */
    public final HashMap<String, String> extraHeaders = new HashMap<>();
    /**
     * Label of the chosen quality, matched against the list when it is shown again; startChannel
     * resets it.
     */
    public String selectedQuality = "Automática";
    /**
     * Main-looper handler for the delayed retries; startChannel and onDestroy clear it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        playerView = findViewById(R.id.playerView);
        progressBar = findViewById(R.id.progressBarPlayer);
        statusText = findViewById(R.id.textPlayerStatus);
        channelNameText = findViewById(R.id.textChannelName);
        playPauseButton = findViewById(R.id.btnPlayPause);
        floatingPanel = findViewById(R.id.floatingListsPanel);
        qualityPanel = findViewById(R.id.qualityPanel);
        subtitlePanel = findViewById(R.id.subtitlePanel);
        floatingCategories = findViewById(R.id.recyclerFloatingCategories);
        floatingChannels = findViewById(R.id.recyclerFloatingChannels);
        qualityList = findViewById(R.id.recyclerViewQuality);
        subtitleList = findViewById(R.id.recyclerViewSubtitles);
        floatingCategories.setLayoutManager(new LinearLayoutManager(this));
        floatingChannels.setLayoutManager(new LinearLayoutManager(this));
        qualityList.setLayoutManager(new LinearLayoutManager(this));
        subtitleList.setLayoutManager(new LinearLayoutManager(this));
        // The built-in controls are off; the buttons below and the remote keys control playback.
        playerView.setUseController(false);

        playPauseButton.setOnClickListener(new PlayerClickListener(this, 0));
        findViewById(R.id.btnNext).setOnClickListener(new PlayerClickListener(this, 1));
        findViewById(R.id.btnPrevious).setOnClickListener(new PlayerClickListener(this, 2));
        findViewById(R.id.btnFullscreen).setOnClickListener(new PlayerClickListener(this, 3));
        findViewById(R.id.btnBack).setOnClickListener(new PlayerClickListener(this, 4));
        findViewById(R.id.btnQuality).setOnClickListener(v -> showQualityList(this));
        findViewById(R.id.btnSubtitles).setOnClickListener(v -> showSubtitleList(this));
        findViewById(R.id.btnChannels).setOnClickListener(v -> showFloatingLists(this));

        // Must run before channelFromIntent, which looks the URL up in channels and sets
        // currentIndex.
        loadChannelLists(this);
        ChannelItem channel = channelFromIntent(this, getIntent());
        // channelFromIntent returns null only when STREAM_URL is missing or empty.
        if (channel == null) {
            Toast.makeText(this, "Canal no disponible", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        startChannel(this, channel);
    }

    @Override
    protected void onDestroy() {
        // Pending retries are removed before the player is released, so none posts a new attempt
        // against a closing screen.
        handler.removeCallbacksAndMessages(null);
        releasePlayer(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // MENU opens the guide, and channel up / down act as next / previous with no view.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showFloatingLists(this);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
            onNextClick(this, null);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
            onPreviousClick(this, null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // An open list closes first; Back with no list open leaves the player.
        for (View panel : new View[]{floatingPanel, qualityPanel, subtitlePanel}) {
            // Panels are checked in order and only the first visible one is closed per Back press.
            if (panel.getVisibility() == View.VISIBLE) {
                panel.setVisibility(View.GONE);
                return;
            }
        }
        super.onBackPressed();
    }

    // ===== Player.Listener: state and errors of the current player =====

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // The spinner shows while buffering and hides once ready or ended.
        if (playbackState == Player.STATE_BUFFERING) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            progressBar.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            // Reset on READY so a failure later in the same stream again gets all its retries.
            retryCount = 0;
        } else if (playbackState == Player.STATE_ENDED) {
            progressBar.setVisibility(View.GONE);
            // The message stays on screen; nothing restarts the stream by itself.
            onStatusText(this, "Transmisión finalizada");
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // retryCount + 1 is the next attempt number: errors at attempts 0, 1 and 2 post attempts
        // 1, 2 and 3, and an error at attempt 3 shows the message instead.
        if (retryCount < MAX_RETRIES) {
            handler.postDelayed(new SeriesTaskRunnable(this, currentUrl, currentChannel, retryCount + 1), RETRY_DELAY_MS);
        } else {
            // The library's error code name is appended to the message, for example in parentheses
            // after the text.
            onStreamLoadFailed(this, "El canal seleccionado no está disponible temporalmente. ("
                    + error.getErrorCodeName() + ")");
        }
    }

    // ===== channel lists =====

    /** Global list from SessionStore.getGlobalChannelsJson; categories from SessionStore.getJsonData. */
    public static void loadChannelLists(PlayerActivity activity) {
        Gson gson = new Gson();
        try {
            // A parse failure or a null result leaves channels empty, so next and previous then do
            // nothing.
            List<ChannelItem> global = gson.fromJson(SessionStore.getGlobalChannelsJson(),
                    new TypeToken<ArrayList<ChannelItem>>(){}.getType());
            if (global != null) activity.channels = global;
        } catch (Exception ignored) { }
        try {
            String categoriesJson = SessionStore.getJsonData();
            // Without the categories JSON no category is added, and the guide shows the whole
            // channel list instead.
            if (categoriesJson == null) return;
            for (JsonElement e : JsonParser.parseString(categoriesJson).getAsJsonArray()) {
                JsonObject cat = e.getAsJsonObject();
                // Entries without a name or a channels array are skipped, so every added index has
                // both.
                if (!cat.has("name") || !cat.has("channels")) continue;
                // Adult channels stay behind the adults password (AdultosActivity), as on the home list.
                if (PerfilesEdt.CATEGORY_ADULTOS.equalsIgnoreCase(cat.get("name").getAsString())) continue;
                List<ChannelItem> list = gson.fromJson(cat.get("channels"),
                        new TypeToken<ArrayList<ChannelItem>>(){}.getType());
                // Name and list are added together so the two lists stay in step.
                activity.categoryNames.add(cat.get("name").getAsString());
                activity.categoryChannels.add(list != null ? list : new ArrayList<>());
            }
        } catch (Exception ignored) { }
    }

    /**
     * The channel of the intent: the global list's entry with the same URL (if any) overlaid with
     * the extras; null without STREAM_URL.
     */
    public static ChannelItem channelFromIntent(PlayerActivity activity, Intent intent) {
        String url = intent.getStringExtra("STREAM_URL");
        if (url == null || url.isEmpty()) return null;
        Gson gson = new Gson();
        ChannelItem match = null;
        // The first entry with that URL wins when the list holds it twice.
        for (int i = 0; i < activity.channels.size(); i++) {
            if (url.equals(activity.channels.get(i).getUrl())) {
                match = activity.channels.get(i);
                activity.currentIndex = i;
                break;
            }
        }
        // Going through a JSON tree yields a new ChannelItem, so the extras written next overwrite
        // the stored values there without touching the list entry.
        JsonObject json = match != null ? gson.toJsonTree(match).getAsJsonObject() : new JsonObject();
        json.addProperty("url", url);
        String type = intent.getStringExtra("EXTRA_STREAM_TYPE");
        if (type != null) json.addProperty("type", type);
        String licenseUrl = intent.getStringExtra("EXTRA_DRM_LICENSE_URL");
        if (licenseUrl != null) json.addProperty("drm_license_uri", licenseUrl);
        String headersJson = intent.getStringExtra("EXTRA_HEADERS_JSON");
        if (headersJson != null) json.add("headers", JsonParser.parseString(headersJson));
        return gson.fromJson(json, ChannelItem.class);
    }

    public static void playFromList(PlayerActivity activity, List<ChannelItem> list, int index) {
        // From now on next and previous walk this list, starting from index.
        activity.channels = list;
        activity.currentIndex = index;
        // No bounds check here; callers pass a wrapped index or a position from the list just
        // shown.
        startChannel(activity, list.get(index));
    }

    /** Gets the DTV cookie or Flow token the channel's type asks for, then plays it. */
    public static void startChannel(PlayerActivity activity, ChannelItem channel) {
        // Cancels retries still pending for the previous channel.
        activity.handler.removeCallbacksAndMessages(null);
        // Set before any asynchronous work so its results can be checked against it.
        activity.currentChannel = channel;
        // Cleared so that one channel's cookie or token, and its pinned quality, never carry over
        // to the next.
        activity.extraHeaders.clear();
        activity.selectedQuality = "Automática";
        activity.channelNameText.setText(channel.getName() != null ? channel.getName() : "Canal");
        String type = channel.getType();
        // A null type matches neither branch, because equalsIgnoreCase(null) is false, and plays
        // directly.
        if ("DTV".equalsIgnoreCase(type)) {
            onStatusText(activity, "Obteniendo acceso DTV…");
            RemoteConfigFetcher.getDtvCookie(FirebaseRemoteConfig.getInstance(), new StringResultCallback() {
                @Override
                public void onSuccess(String cookie) {
                    // The callback can arrive off the UI thread; BackgroundTask kinds 0 and 1 lead
                    // to onDtvCookieReady and onDtvCookieError.
                    activity.runOnUiThread(new BackgroundTask(activity, channel, cookie, 0));
                }

                @Override
                public void onError(Exception e) {
                    activity.runOnUiThread(new BackgroundTask(activity, e, channel, 1));
                }
            });
        } else if ("FLOW".equalsIgnoreCase(type)) {
            onStatusText(activity, "Obteniendo token Flow…");
            fetchFlowToken(activity, new StringResultCallback() {
                @Override
                public void onSuccess(String token) {
                    // Kind 3 leads to onFlowTokenReady and kind 2 to onFlowTokenError.
                    activity.runOnUiThread(new BackgroundTask(activity, channel, token, 3));
                }

                @Override
                public void onError(Exception e) {
                    activity.runOnUiThread(new BackgroundTask(activity, e, channel, 2));
                }
            });
        } else {
            // extraHeaders was just cleared, so playChannelStream takes its direct path.
            playChannelStream(activity, channel.getUrl(), channel, 0);
        }
    }

    /**
     * On a worker thread: the token from plusDos_token_flow, else from
     * plusDos_token_flow_fallback. A reply that is a whole URL is played directly.
     */
    public static void fetchFlowToken(PlayerActivity activity, StringResultCallback callback) {
        new Thread(() -> {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            try {
                // Tasks.await blocks, which is why this runs on a worker thread; a failed fetch is
                // ignored and the values already active are used.
                Tasks.await(remoteConfig.fetchAndActivate());
            } catch (Exception ignored) { }
            String token = requestFlowToken(remoteConfig.getString("plusDos_token_flow"));
            // A null from the primary address moves on to the fallback after the status text is
            // shown on the UI thread.
            if (token == null) {
                activity.runOnUiThread(new PlayerActionRunnable2(activity, "Probando servidor alternativo…", 2));
                token = requestFlowToken(remoteConfig.getString("plusDos_token_flow_fallback"));
            }
            if (token == null) {
                callback.onError(new Exception("Token Flow inválido"));
            } else if (token.startsWith("http")) {
                activity.runOnUiThread(new PlayerActionRunnable2(activity, token, 0));
            } else {
                callback.onSuccess(token);
            }
        }).start();
    }

    /** Body of a GET: "url", "token", "access_token", "authorization" or "bearerToken" of a JSON reply, or the text. */
    public static String requestFlowToken(String flowUrl) {
        return AdultPlayerActivity.requestToken(UnsafeHttpClientFactory.getUnsafeOkHttpClient(), flowUrl, null,
                "url", "token", "access_token", "authorization", "bearerToken");
    }

    // ===== BackgroundTask 0 to 3 (DTV cookie / Flow token results, on the UI thread) =====

    public static void onDtvCookieReady(PlayerActivity activity, ChannelItem channel, String cookie) {
        // Example: if the user moves from DTV channel A to B before A's cookie arrives, A's cookie
        // is dropped here.
        if (channel != activity.currentChannel) return;
        activity.extraHeaders.put("Cookie", cookie);
        playChannelStream(activity, channel.getUrl(), channel, 0);
    }

    public static void onDtvCookieError(PlayerActivity activity, Exception error, ChannelItem channel) {
        if (channel != activity.currentChannel) return;
        onStreamLoadFailed(activity, "No se pudo obtener el acceso DTV");
    }

    public static void onFlowTokenError(PlayerActivity activity, Exception error, ChannelItem channel) {
        if (channel != activity.currentChannel) return;
        // The exception's message, such as "Token Flow inválido", is shown when present.
        onStreamLoadFailed(activity, error.getMessage() != null ? error.getMessage() : "Error reproduciendo Flow");
    }

    public static void onFlowTokenReady(PlayerActivity activity, ChannelItem channel, String token) {
        if (channel != activity.currentChannel) return;
        String t = token.trim();
        // " abc " becomes "Bearer abc"; "bearer abc" is kept as it is.
        activity.extraHeaders.put("Authorization", t.toLowerCase().startsWith("bearer ") ? t : "Bearer " + t);
        playChannelStream(activity, channel.getUrl(), channel, 0);
    }

    // ===== PlayerActionRunnable2 =====

    public static void onStreamUrlReady(PlayerActivity activity, String url) {
        // The runnable carries only the URL, so the current channel is used, which also passes the
        // check in playChannelStream.
        playChannelStream(activity, url, activity.currentChannel, 0);
    }

    public static void onStreamLoadFailed(PlayerActivity activity, String message) {
        activity.progressBar.setVisibility(View.GONE);
        onStatusText(activity, message);
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public static void onStatusText(PlayerActivity activity, String text) {
        activity.statusText.setText(text);
        activity.statusText.setVisibility(View.VISIBLE);
    }

    /** (Re)creates the player for url; retry is the attempt number (0 = first). */
    public static void playChannelStream(PlayerActivity activity, String url, ChannelItem channel, int retry) {
        // Skips attempts for a closing screen or for a channel that is no longer current.
        if (activity.isFinishing() || activity.isDestroyed() || channel != activity.currentChannel) return;
        activity.currentUrl = url;
        activity.retryCount = retry;
        // Each attempt, retries included, releases the old player and builds a new one.
        releasePlayer(activity);
        activity.progressBar.setVisibility(View.VISIBLE);
        // Example: the second retry shows "Reintentando (2/3)…".
        onStatusText(activity, retry == 0 ? "Cargando canal…" : "Reintentando (" + retry + "/" + MAX_RETRIES + ")…");
        // With no cookie or token the URL is written into the channel, because directExoPlayback
        // takes the channel rather than the URL.
        if (activity.extraHeaders.isEmpty()) {
            channel.setUrl(url);
            activity.player = StreamPlayerFactory.directExoPlayback(activity, channel, activity, activity.playerView);
        } else {
            Map<String, String> headers = StreamPlayerFactory.getM3u8HeadersForChannel(channel, channel.getHeaders(), url);
            // Added last, so Cookie or Authorization replace same-named headers from the channel.
            headers.putAll(activity.extraHeaders);
            activity.player = StreamPlayerFactory.createExoPlayerForM3u8(activity, url, headers, activity, activity.playerView);
        }
        // A null player reports the failure at once; with no player there is no error callback, so
        // no retry follows.
        if (activity.player == null) {
            onStreamLoadFailed(activity, "No se pudo reproducir el canal");
        }
        activity.playPauseButton.setText(R.string.player_pause);
    }

    public static void releasePlayer(PlayerActivity activity) {
        if (activity.player != null) {
            activity.player.release();
            activity.player = null;
        }
    }

    // ===== PlayerClickListener =====

    public static void onPlayPauseClick(PlayerActivity activity, View view) {
        if (activity.player == null) return;
        // getPlayWhenReady reflects the wish to play, so a buffering stream counts as playing
        // here.
        if (activity.player.getPlayWhenReady()) {
            activity.player.pause();
            activity.playPauseButton.setText(R.string.player_play);
        } else {
            activity.player.play();
            activity.playPauseButton.setText(R.string.player_pause);
        }
    }

    public static void onNextClick(PlayerActivity activity, View view) {
        if (activity.channels.isEmpty()) return;
        // Wraps around: with 5 channels, index 4 goes to 0, and -1 also goes to 0.
        playFromList(activity, activity.channels, (activity.currentIndex + 1) % activity.channels.size());
    }

    public static void onPreviousClick(PlayerActivity activity, View view) {
        if (activity.channels.isEmpty()) return;
        int size = activity.channels.size();
        // With 5 channels, index 0 goes to 4; -1 is treated as 0 and also goes to 4.
        playFromList(activity, activity.channels, ((activity.currentIndex < 0 ? 0 : activity.currentIndex) - 1 + size) % size);
    }

    /** Switches the picture between fitting the screen and filling it. */
    public static void onFullscreenClick(PlayerActivity activity, View view) {
        // Any mode other than FIT switches back to FIT.
        activity.playerView.setResizeMode(
                activity.playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIT
                        ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        : AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    public static void onBackClick(PlayerActivity activity, View view) {
        activity.finish();
    }

    // ===== quality =====

    /** "Automática" and one "<height>p" per distinct video height of the current tracks. */
    public static void showQualityList(PlayerActivity activity) {
        ArrayList<String> qualities = new ArrayList<>();
        qualities.add("Automática");
        if (activity.player != null) {
            for (Tracks.Group group : activity.player.getCurrentTracks().getGroups()) {
                if (group.getType() != C.TRACK_TYPE_VIDEO) continue;
                for (int i = 0; i < group.length; i++) {
                    Format format = group.getTrackFormat(i);
                    // Duplicates collapse by label, so two 720-pixel tracks of different bitrate
                    // give one "720p"; a height of 0 or less, meaning unknown, is skipped.
                    if (format.height > 0 && !qualities.contains(format.height + "p")) {
                        qualities.add(format.height + "p");
                    }
                }
            }
        }
        QualityAdapter adapter = new QualityAdapter(qualities, new CallbackDispatcher(0, activity, qualities));
        // indexOf gives -1 when the stored label is not among the current tracks, so the first row
        // is highlighted instead.
        adapter.selectedPosition = Math.max(0, qualities.indexOf(activity.selectedQuality));
        activity.qualityList.setAdapter(adapter);
        // Only one panel is visible at a time.
        activity.subtitlePanel.setVisibility(View.GONE);
        activity.floatingPanel.setVisibility(View.GONE);
        activity.qualityPanel.setVisibility(View.VISIBLE);
        activity.qualityList.requestFocus();
    }

    /** Position 0 lets the player choose; another pins the video track of that height. */
    public static void applySelectedQuality(PlayerActivity activity, ArrayList qualities, int position) {
        String label = (String) qualities.get(position);
        activity.selectedQuality = label;
        activity.qualityPanel.setVisibility(View.GONE);
        if (activity.player == null) return;
        TrackSelectionParameters.Builder builder = activity.player.getTrackSelectionParameters()
                .buildUpon()
                .clearOverridesOfType(C.TRACK_TYPE_VIDEO);
        if (position > 0) {
            // Drops the trailing "p": "720p" becomes 720.
            int height = Integer.parseInt(label.substring(0, label.length() - 1));
            // The labelled break stops at the first track of that height in any group; if none is
            // found only the clearing above applies.
            search:
            for (Tracks.Group group : activity.player.getCurrentTracks().getGroups()) {
                if (group.getType() != C.TRACK_TYPE_VIDEO) continue;
                for (int i = 0; i < group.length; i++) {
                    if (group.getTrackFormat(i).height == height) {
                        builder.setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), i));
                        break search;
                    }
                }
            }
        }
        activity.player.setTrackSelectionParameters(builder.build());
        Toast.makeText(activity, "Calidad: " + label, Toast.LENGTH_SHORT).show();
    }

    // ===== subtitles =====

    /** "Desactivados" and one row per text track of the current tracks, the active one checked. */
    public static void showSubtitleList(PlayerActivity activity) {
        ArrayList<SubtitleItem> items = new ArrayList<>();
        // A null group and index -1 mark the "off" row; it starts checked and is unchecked as soon
        // as any text track is found selected.
        SubtitleItem off = new SubtitleItem("Desactivados", true, null, -1);
        items.add(off);
        if (activity.player != null) {
            for (Tracks.Group group : activity.player.getCurrentTracks().getGroups()) {
                if (group.getType() != C.TRACK_TYPE_TEXT) continue;
                for (int i = 0; i < group.length; i++) {
                    Format format = group.getTrackFormat(i);
                    String name = format.label != null ? format.label
                            : format.language != null ? format.language : "Subtítulo " + items.size();
                    boolean selected = group.isTrackSelected(i);
                    if (selected) off.isSelected = false;
                    items.add(new SubtitleItem(name, selected, group, i));
                }
            }
        }
        activity.subtitleList.setAdapter(new SubtitleAdapter(items, new SubtitleSelectionHandler(activity)));
        activity.qualityPanel.setVisibility(View.GONE);
        activity.floatingPanel.setVisibility(View.GONE);
        activity.subtitlePanel.setVisibility(View.VISIBLE);
    }

    public static void applySubtitle(PlayerActivity activity, SubtitleItem subtitle) {
        activity.subtitlePanel.setVisibility(View.GONE);
        if (activity.player == null) return;
        TrackSelectionParameters.Builder builder = activity.player.getTrackSelectionParameters()
                .buildUpon()
                .clearOverridesOfType(C.TRACK_TYPE_TEXT);
        // The off row disables the text type entirely; a track row enables it again and pins that
        // track.
        if (subtitle.group == null) {
            builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true);
        } else {
            builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                    .setOverrideForType(new TrackSelectionOverride(subtitle.group.getMediaTrackGroup(), subtitle.trackIndex));
        }
        activity.player.setTrackSelectionParameters(builder.build());
        Toast.makeText(activity, "Subtítulos: " + subtitle.name, Toast.LENGTH_SHORT).show();
    }

    // ===== floating category / channel lists =====

    /** The categories, or (without categories) the whole channel list, in the floating guide. */
    public static void showFloatingLists(PlayerActivity activity) {
        // The category adapter is rebuilt on every opening, from categoryNames.
        activity.floatingCategories.setAdapter(new FloatingCategoryAdapter(activity.categoryNames,
                position -> onFloatingCategorySelected(activity, position)));
        // With categories, the channel column keeps whatever it last showed until a category is
        // picked.
        if (activity.categoryNames.isEmpty()) {
            showFloatingChannels(activity, activity.channels);
        }
        activity.qualityPanel.setVisibility(View.GONE);
        activity.subtitlePanel.setVisibility(View.GONE);
        activity.floatingPanel.setVisibility(View.VISIBLE);
        (activity.categoryNames.isEmpty() ? activity.floatingChannels : activity.floatingCategories).requestFocus();
    }

    public static void onFloatingCategorySelected(PlayerActivity activity, int position) {
        // Same index as categoryNames, so the picked name and its channels match.
        showFloatingChannels(activity, activity.categoryChannels.get(position));
    }

    public static void showFloatingChannels(PlayerActivity activity, List<ChannelItem> list) {
        // Stored so that the position picked next indexes the list actually shown.
        activity.floatingList = list;
        activity.floatingChannels.setAdapter(new FloatingChannelsAdapter(list,
                position -> onFloatingChannelSelected(activity, position)));
    }

    public static void onFloatingChannelSelected(PlayerActivity activity, int position) {
        activity.floatingPanel.setVisibility(View.GONE);
        // The picked list becomes channels, so next and previous then stay inside that category.
        playFromList(activity, activity.floatingList, position);
    }
}

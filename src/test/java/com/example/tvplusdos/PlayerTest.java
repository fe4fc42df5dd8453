/*
 * Robolectric tests that start PlayerActivity with an intent and check what it sends to two local
 * HTTP servers. The catalog server on port 8765 records each request's path and headers. The small
 * HLS server on port 8766 is built here. setUp resets shared state and seeds channels before each
 * test, and tearDown destroys whatever activity play() last built. Each test polls with idleUntil
 * until a request is recorded or a view changes. It then asserts on recorded hits, view text and
 * visibility, toasts, and the ExoPlayer's track-selection parameters.
 */
package com.example.tvplusdos;

import catalog.CatalogServer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.example.tvplusdos.TestEnv.hit;
import static com.example.tvplusdos.TestEnv.idleUntil;
import static com.example.tvplusdos.LiveTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The live player (PlayerActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class PlayerTest {

    /** An HLS multivariant playlist (two heights, two subtitle tracks) on 127.0.0.1:8766. */
    private static final String MASTER = "http://127.0.0.1:8766/multi/master.m3u8";
    /**
     * Template for a finite, one-segment media playlist. %s is the segment extension: "vtt" for
     * subtitle playlists and "ts" for the video renditions.
     */
    private static final String MEDIA = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n"
            + "#EXTINF:10.0,\nseg0.%s\n#EXT-X-ENDLIST\n";

    /**
     * Only the most recent play() is kept here. A test that opens a second stream must destroy the
     * first activity itself.
     */
    private ActivityController<PlayerActivity> controller;

    @Before
    public void setUp() throws Exception {
        // SessionStore is cleared before channels are seeded, so each test starts from the same
        // seeded state.
        TestEnv.resetFirebase();
        CatalogServer.serve();
        serveHls();
        SessionStore.clear();
        TestEnv.seedChannels();
    }

    @After
    public void tearDown() {
        // Null when a test never calls play(), as in the transfer-listener test. Pause, stop and
        // destroy run in lifecycle order so the activity is taken down.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * The HLS server is started once per JVM and never stopped. Later setUp calls hit
     * BindException on the taken port and return, reusing the running server.
     */
    private static void serveHls() throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8766), 0);
        } catch (BindException alreadyServed) {
            return;
        }
        server.createContext("/multi/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Branch order matters because subtitle playlists also end in .m3u8. For example,
            // /multi/subs_en.m3u8 gets the vtt media playlist, /multi/v720.m3u8 gets the ts one,
            // and /multi/seg0.vtt gets an empty WebVTT body. Anything else, such as seg0.ts, gets
            // the single byte "x".
            String body = path.endsWith("master.m3u8")
                    ? "#EXTM3U\n"
                    + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",NAME=\"Español\",LANGUAGE=\"es\",DEFAULT=YES,AUTOSELECT=YES,URI=\"subs_es.m3u8\"\n"
                    + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",NAME=\"English\",LANGUAGE=\"en\",DEFAULT=NO,AUTOSELECT=YES,URI=\"subs_en.m3u8\"\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,CODECS=\"avc1.4d401e,mp4a.40.2\",SUBTITLES=\"subs\"\nv360.m3u8\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=2500000,RESOLUTION=1280x720,CODECS=\"avc1.4d401f,mp4a.40.2\",SUBTITLES=\"subs\"\nv720.m3u8\n"
                    : path.contains("subs_") ? String.format(MEDIA, "vtt")
                    : path.endsWith(".m3u8") ? String.format(MEDIA, "ts")
                    : path.endsWith(".vtt") ? "WEBVTT\n\n" : "x";
            // The length is taken from the UTF-8 bytes, not the characters. "Español" is 7
            // characters but 8 bytes, so a character count would truncate the master playlist.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            // Closing the exchange ends the response so the player's read completes.
            ex.close();
        });
        server.start();
    }

    /**
     * setup() drives the activity through create, start and resume, so the player has begun
     * loading by the time this returns.
     */
    private PlayerActivity play(String url, String headersJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("STREAM_URL", url);
        if (headersJson != null) intent.putExtra("EXTRA_HEADERS_JSON", headersJson);
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        return controller.get();
    }

    private static long count(String pathPart) {
        // Hits accumulate across every request until cleared, so this counts all attempts whose
        // path contains the fragment.
        return CatalogServer.hits.stream().filter(h -> h.path.contains(pathPart)).count();
    }

    @Test
    public void playerRequestsStreamWithChannelHeaders() throws Exception {
        PlayerActivity activity = play("http://127.0.0.1:8765/live/noticias24/index.m3u8",
                "{\"User-Agent\":\"TvPlusDos/1.0\",\"Referer\":\"http://127.0.0.1:8765/\"}");
        // Waits up to 5000 ms for the stream request to reach the server before its headers are
        // read.
        idleUntil(() -> hit("/live/noticias24/index.m3u8") != null, 5000);
        CatalogServer.Hit stream = hit("/live/noticias24/index.m3u8");
        assertEquals("TvPlusDos/1.0", stream.header("User-Agent"));
        assertEquals("http://127.0.0.1:8765/", stream.header("Referer"));
        assertEquals("Noticias 24", activity.channelNameText.getText().toString());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
    }

    @Test
    public void errorIsShownOnlyAfterRetries() throws Exception {
        PlayerActivity activity = play("http://127.0.0.1:8765/live/informativo/stream.ts", null);
        String message = "El canal seleccionado no está disponible temporalmente. (ERROR_CODE_IO_BAD_HTTP_STATUS)";
        // Waits for the first retry status before checking the toast. This proves the final error
        // message is not shown on the first failure.
        idleUntil(() -> activity.statusText.getText().toString().startsWith("Reintentando (1/3)"), 8000);
        assertFalse(message.equals(ShadowToast.getTextOfLatestToast()));
        // A longer wait lets the remaining retries run out before the final message appears.
        idleUntil(() -> message.contentEquals(activity.statusText.getText()), 9000);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // First attempt plus MAX_RETRIES new players, each asking the server.
        assertEquals(PlayerActivity.MAX_RETRIES, activity.retryCount);
        // Uses >= rather than equality, since one attempt may ask the server more than once.
        assertTrue(count("/live/informativo/stream.ts") >= 1 + PlayerActivity.MAX_RETRIES);
    }

    /** A transfer listener (the player's bandwidth meter) added before open hears the stream it opens. */
    @Test
    public void transferListenerAddedBeforeOpenHearsTheStream() throws Exception {
        List<String> heard = new ArrayList<>();
        // A DefaultDataSource wrapping ConditionalHttpDataSourceFactory with a null argument, used
        // on its own without any activity.
        DataSource source = new DefaultDataSource.Factory(RuntimeEnvironment.getApplication(),
                new ConditionalHttpDataSourceFactory(null)).createDataSource();
        source.addTransferListener(new TransferListener() {
            @Override public void onTransferInitializing(DataSource s, DataSpec d, boolean network) { }
            @Override public void onTransferStart(DataSource s, DataSpec d, boolean network) { heard.add(d.uri.getPath()); }
            @Override public void onBytesTransferred(DataSource s, DataSpec d, boolean network, int bytes) { }
            @Override public void onTransferEnd(DataSource s, DataSpec d, boolean network) { }
        });
        source.open(new DataSpec(Uri.parse("http://127.0.0.1:8765/channels.json")));
        source.close();
        // Exactly one start event is expected, for the single opened path.
        assertEquals(java.util.Arrays.asList("/channels.json"), heard);
    }

    @Test
    public void dtvCookieAndFlowTokenAreAddedToStreamRequests() throws Exception {
        play("http://127.0.0.1:8765/dtv/sports/index.m3u8", null);
        idleUntil(() -> hit("/dtv/sports/index.m3u8") != null, 5000);
        assertEquals("dtv_session=abc123; dtv_region=ar", hit("/dtv/sports/index.m3u8").header("Cookie"));
        // Destroyed here because the next play() overwrites controller, and tearDown only handles
        // the second activity.
        controller.pause().stop().destroy();

        // Cleared so the hit lookups below only see requests made for the second stream.
        CatalogServer.hits.clear();
        PlayerActivity flow = play("http://127.0.0.1:8765/flow/cine/index.m3u8", null);
        idleUntil(() -> hit("/flow/cine/index.m3u8") != null, 5000);
        // The stream request is preceded by a token fetch from /flow_token.json, which carries its
        // own User-Agent.
        assertEquals("Android ExoPlayer", hit("/flow_token.json").header("User-Agent"));
        assertEquals("Bearer flow-auth-token-0123456789abcdef", hit("/flow/cine/index.m3u8").header("Authorization"));
        assertEquals("Flow Cine", flow.channelNameText.getText().toString());
    }

    @Test
    public void qualityAndSubtitleListsComeFromTheStreamTracks() throws Exception {
        PlayerActivity activity = play(MASTER, null);
        // Waits until the player exists and exposes video tracks, since the quality list is built
        // from those tracks.
        idleUntil(() -> activity.player != null && activity.player.getCurrentTracks().containsType(C.TRACK_TYPE_VIDEO), 8000);

        activity.findViewById(R.id.btnQuality).performClick();
        assertEquals(View.VISIBLE, activity.qualityPanel.getVisibility());
        QualityAdapter qualities = (QualityAdapter) activity.qualityList.getAdapter();
        // Automatic comes first, then one entry per variant in the master, ordered 360 then 720.
        // Row 2 is therefore 720p.
        assertEquals(java.util.Arrays.asList("Automática", "360p", "720p"), qualities.qualities);
        row(activity.qualityList, 2).performClick();
        assertEquals("Calidad: 720p", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.qualityPanel.getVisibility());
        TrackSelectionOverride video = activity.player.getTrackSelectionParameters().overrides.values().iterator().next();
        // Selecting 720p leaves a track-selection override whose first chosen track has height
        // 720.
        assertEquals(720, video.mediaTrackGroup.getFormat(video.trackIndices.get(0)).height);

        activity.findViewById(R.id.btnSubtitles).performClick();
        SubtitleAdapter subtitles = (SubtitleAdapter) activity.subtitleList.getAdapter();
        // 3 = "Desactivados" plus the two subtitle renditions in the master playlist.
        assertEquals(3, subtitles.getItemCount());
        assertEquals("Desactivados", ((SubtitleItem) subtitles.subtitles.get(0)).name);
        // The default track is the active one, so "Desactivados" is not checked.
        assertEquals(1, subtitles.selectedPosition);
        assertEquals("Español", ((SubtitleItem) subtitles.subtitles.get(1)).name);
        row(activity.subtitleList, 0).performClick();
        assertEquals("Subtítulos: Desactivados", ShadowToast.getTextOfLatestToast());
        // Turning subtitles off disables the whole text track type rather than overriding a single
        // track.
        assertTrue(activity.player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
    }

    @Test
    public void floatingListsChangeChannel() throws Exception {
        PlayerActivity activity = play("http://127.0.0.1:8765/live/noticias24/index.m3u8", null);
        activity.findViewById(R.id.btnChannels).performClick();
        assertEquals(View.VISIBLE, activity.floatingPanel.getVisibility());
        // Categories of SessionStore without ADULTOS.
        assertEquals(java.util.Arrays.asList("Noticias", "Deportes", "Eventos"), activity.categoryNames);
        RecyclerView categories = activity.floatingCategories;
        // Row 1 of the categories is Deportes, and row 1 of its channels is Fútbol Total.
        row(categories, 1).performClick();
        row(activity.floatingChannels, 1).performClick();

        assertEquals(View.GONE, activity.floatingPanel.getVisibility());
        assertEquals("Fútbol Total", activity.channelNameText.getText().toString());
        // The channel's headersM3u8 replace the default agent on its playlist request.
        idleUntil(() -> hit("/live/futbol/index.m3u8") != null, 5000);
        assertEquals("TvPlusDos-HLS/1.0", hit("/live/futbol/index.m3u8").header("User-Agent"));

        // Next walks the chosen category; Back closes an open list before leaving.
        activity.findViewById(R.id.btnNext).performClick();
        // Fútbol Total is followed by Deportes HD within Deportes.
        assertEquals("Deportes HD", activity.channelNameText.getText().toString());
        activity.findViewById(R.id.btnChannels).performClick();
        activity.onBackPressed();
        assertEquals(View.GONE, activity.floatingPanel.getVisibility());
        // Back with the panel open only closes the panel; the activity stays alive.
        assertFalse(activity.isFinishing());
    }
}

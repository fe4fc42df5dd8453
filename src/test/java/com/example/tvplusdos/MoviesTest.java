/*
 * Covers the movie and series screens: the grid with its category list, the hero-and-rows screen,
 * the vertical menu screen and its full-category grid, the detail and preview screens, and the
 * ExoPlayer-based players. Catalogue JSON comes from CatalogServer or from a throwaway local
 * HttpServer, with its location and AES key supplied through stubConfig. Encrypted movie URLs are
 * expected to be decrypted to paths under BASE before use. Most tests click a view, then read the
 * Intent recorded for the next screen through opened, or the requests the server saw through
 * requested, letting loading finish with settleUntil. tearDown clears the stubs property and
 * releases the static movie player so no playback carries over.
 */
package com.example.tvplusdos;

import catalog.CatalogServer;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.List;

import static com.example.tvplusdos.TestEnv.answerDialog;
import static com.example.tvplusdos.TestEnv.opened;
import static com.example.tvplusdos.TestEnv.requested;
import static com.example.tvplusdos.TestEnv.settleUntil;
import static com.example.tvplusdos.TestEnv.stubConfig;
import static com.example.tvplusdos.TestEnv.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class MoviesTest {
    /**
     * Every decrypted catalogue URL must start with this prefix.
     */
    private static final String BASE = "http://127.0.0.1:8765/movies/";

    @Before
    public void setUp() throws Exception {
        TestEnv.resetFirebase();
        CatalogServer.serve();
    }

    @After
    public void tearDown() {
        System.clearProperty("tvplusdos.stubs");
        ExoPlayerManagerMovies.releaseMoviePlayer();
    }

    // ---- jobs ----

    @Test
    public void peliSeriesShowsDecryptedGridAndOpensMovieOrSeries() throws Exception {
        PeliSeries a = Robolectric.buildActivity(PeliSeries.class).setup().get();
        RecyclerView cats = a.findViewById(R.id.recyclerViewCategories);
        RecyclerView grid = a.findViewById(R.id.recyclerViewMovies);
        // Both counts are needed because items can be in the adapter before the grid lays them
        // out, and holder() needs laid-out children.
        settleUntil(() -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3, 8000);
        assertTrue(requested("/movies.json"));
        assertEquals(3, cats.getAdapter().getItemCount());
        // The grid shows six columns under the landscape qualifier of this class.
        assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<MovieItem> shown = MovieListAdapter.moviesOf((MovieListAdapter) grid.getAdapter());
        // Each URL is its own assertion message, so an entry left encrypted fails showing its
        // text.
        for (MovieItem m : shown) assertTrue(m.getUrl(), m.getUrl().startsWith(BASE));

        holder(grid, 0).performClick();
        Intent movie = opened(a, MiniPlayerMovies.class);
        assertEquals(shown.get(0).getName(), movie.getStringExtra("movieTitle"));
        assertEquals(shown.get(0).getUrl(), movie.getStringExtra("movieUrl"));
        // The category's samples travel with the Intent as JSON so the detail screen can recommend
        // the others.
        assertTrue(movie.getStringExtra("categorySamplesJson").contains("Puerto Sur"));

        holder(cats, 2).performClick(); // "Series destacadas": one SERIE, one PELICULA
        settleUntil(() -> grid.getChildCount() == 2, 8000);
        // The two items' order is not fixed, so the index to click is chosen by type. Only the
        // SERIE item opens MiniPlayerSeries.
        int serie = "SERIE".equals(shown.get(0).getType()) ? 0 : 1;
        holder(grid, serie).performClick();
        opened(a, MiniPlayerSeries.class);
    }

    @Test
    public void peliSeriesDpadWidensPanelAndOpensSearch() {
        PeliSeries a = Robolectric.buildActivity(PeliSeries.class).setup().get();
        View right = a.findViewById(R.id.panelRight);
        // onKeyDown returns true when the key is consumed. The first right press moves the weights
        // to 8.5 for the right panel and 1.5 for the left.
        assertTrue(key(a, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(8.5f, ((LinearLayout.LayoutParams) right.getLayoutParams()).weight, 0f);
        assertEquals(1.5f, ((LinearLayout.LayoutParams) a.findViewById(R.id.panelLeft).getLayoutParams()).weight, 0f);
        // already wide: right is not consumed again
        assertFalse(key(a, KeyEvent.KEYCODE_DPAD_RIGHT));
        // Left is consumed and returns the right panel to weight 8.
        assertTrue(key(a, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(8f, ((LinearLayout.LayoutParams) right.getLayoutParams()).weight, 0f);
        a.findViewById(R.id.textViewSearch).performClick();
        opened(a, SearchActivity.class);
    }

    @Test
    public void netflixShowsHeroRowsAndContinueWatchingFirst() throws Exception {
        // Saved at 90000 of 100000 ms, that is 90 percent, which keeps it in Continuar Viendo. The
        // skipping test below uses 96 percent, which is left out.
        WatchProgressStore.saveProgress(app(), "Río Rojo", 90000, 100000, BASE + "rio_rojo.mp4", "i", "h");
        PeliSeriesNetflixActivity a = Robolectric.buildActivity(PeliSeriesNetflixActivity.class).setup().get();
        ViewGroup rows = a.findViewById(R.id.layoutAllCategories);
        // Four rows are the continue-watching row plus the three catalogue categories.
        settleUntil(() -> rows.getChildCount() == 4 && row(rows, 1).getChildCount() == 3, 8000);
        assertEquals("Continuar Viendo", text(rows.getChildAt(0), R.id.categoryName));
        assertEquals("Acción", text(rows.getChildAt(1), R.id.categoryName));
        // hero = first continue-watching item, completed from the catalogue
        assertEquals("2021 | Acción | 1h 52m | HD", text(a, R.id.textHeroInfo));
        assertTrue(text(a, R.id.textHeroSinopsis).startsWith("Un guardabosques"));

        // A continue-watching item goes straight to the full-screen player, while a catalogue item
        // opens the preview screen.
        holder(row(rows, 0), 0).performClick();
        Intent full = opened(a, FullScreenPlayerActivity.class);
        assertEquals(BASE + "rio_rojo.mp4", full.getStringExtra("movieUrl"));

        holder(row(rows, 1), 0).performClick();
        Intent mini = opened(a, MiniPlayerMovies.class);
        assertTrue(mini.getStringExtra("movieUrl").startsWith(BASE));

        a.findViewById(R.id.menuOpcion4).performClick();
        opened(a, PeliSeries.class);
    }

    @Test
    public void peliSeriesVerticalMenuModesAndPosterPlays() throws Exception {
        // The vertical screen is reached from a signed-in home, and its Intent comes from that
        // click.
        MainActivity home = HomeTest.home("uno@tvplusdos.test", "uno12345");
        home.findViewById(R.id.layoutMovies).performClick();
        PeliSeriesVertical a = Robolectric.buildActivity(PeliSeriesVertical.class, opened(home, PeliSeriesVertical.class)).setup().get();
        a.findViewById(R.id.menuBuscar).performClick();
        opened(a, SearchActivityVertical.class);
        a.findViewById(R.id.menuFavoritos).performClick();
        opened(a, FavoritesActivity.class);

        // The wrong password gives a toast and opens nothing, while the accepted one opens
        // AdultosActivity.
        adults(a, "1234");
        assertEquals("Contraseña incorrecta", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        adults(a, "6969");
        opened(a, AdultosActivity.class);

        ViewGroup rows = a.findViewById(R.id.layoutCategories);
        settleUntil(() -> rows.getChildCount() == 3 && row(rows, 0).getChildCount() > 0, 8000);
        holder(row(rows, 0), 0).performClick();
        // Posters here play directly in ExoPlayerActivity with title and videoUrl extras, unlike
        // the grid screen, which opens a preview.
        Intent play = opened(a, ExoPlayerActivity.class);
        assertEquals("Río Rojo", play.getStringExtra("title"));
        assertEquals(BASE + "rio_rojo.mp4", play.getStringExtra("videoUrl"));

        a.findViewById(R.id.menuInicio).performClick();
        opened(a, SelectionActivity.class);
        // Inicio opens SelectionActivity and also finishes this screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void fullCategoryOpensVerticalDetailWhichPlays() throws Exception {
        MainActivity home = HomeTest.home("uno@tvplusdos.test", "uno12345");
        home.findViewById(R.id.layoutMovies).performClick();
        PeliSeriesVertical a = Robolectric.buildActivity(PeliSeriesVertical.class, opened(home, PeliSeriesVertical.class)).setup().get();
        ViewGroup rows = a.findViewById(R.id.layoutCategories);
        settleUntil(() -> rows.getChildCount() == 3, 8000);
        // Row 1 is the Comedia category, and its more button opens the full grid for it.
        rows.getChildAt(1).findViewById(R.id.buttonMore).performClick();
        Intent open = opened(a, FullCategoryVertical.class);

        FullCategoryVertical full = Robolectric.buildActivity(FullCategoryVertical.class, open).setup().get();
        assertEquals("Comedia", text(full, R.id.textViewCategoryTitle));
        RecyclerView grid = full.findViewById(R.id.recyclerViewMovies);
        settleUntil(() -> grid.getChildCount() == 2, 8000);
        // Comedia holds two items, and position 1 is Mis Vecinos.
        holder(grid, 1).performClick();
        Intent detail = opened(full, MiniPlayerMoviesVertical.class);
        full.findViewById(R.id.buttonBack).performClick();
        assertTrue(full.isFinishing());

        MiniPlayerMoviesVertical d = Robolectric.buildActivity(MiniPlayerMoviesVertical.class, detail).setup().get();
        assertEquals("Mis Vecinos", text(d, R.id.textViewMovieTitle));
        d.findViewById(R.id.buttonPlay).performClick();
        Intent play = opened(d, ExoPlayerActivity.class);
        assertEquals(BASE + "vecinos.mp4", play.getStringExtra("videoUrl"));
        assertEquals("Mis Vecinos", play.getStringExtra("title"));
    }

    @Test
    public void miniPlayerPreviewsRecommendsAndGoesFullScreen() throws Exception {
        // The samples list three items, including the one shown. Recommendations hold the other
        // two, so position 1 below is Puerto Sur.
        Intent in = new Intent(app(), MiniPlayerMovies.class)
                .putExtra("movieTitle", "Río Rojo").putExtra("movieUrl", BASE + "rio_rojo.mp4")
                .putExtra("movieDescription", "Un guardabosques")
                .putExtra("categorySamplesJson", "[{\"name\":\"Río Rojo\",\"url\":\"" + BASE + "rio_rojo.mp4\"},"
                        + "{\"name\":\"El Último Tren\",\"url\":\"" + BASE + "ultimo_tren.mp4\"},"
                        + "{\"name\":\"Puerto Sur\",\"url\":\"" + BASE + "puerto_sur.mp4\"}]");
        MiniPlayerMovies a = Robolectric.buildActivity(MiniPlayerMovies.class, in).setup().get();
        assertEquals("Título: Río Rojo", text(a, R.id.textViewTitle));
        assertEquals("Sinopsis: Un guardabosques", text(a, R.id.textViewSinopsis));
        // The preview starts loading the movie URL as soon as the screen opens.
        settleUntil(() -> requested("/movies/rio_rojo.mp4"), 8000);
        RecyclerView recs = a.findViewById(R.id.recyclerViewRecommendations);
        assertEquals(2, recs.getAdapter().getItemCount());

        a.findViewById(R.id.btnFullScreen).performClick();
        Intent full = opened(a, FullScreenPlayerActivity.class);
        assertEquals(BASE + "rio_rojo.mp4", full.getStringExtra("movieUrl"));

        settleUntil(() -> recs.getChildCount() == 2, 8000);
        holder(recs, 1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("Puerto Sur", next.getStringExtra("movieTitle"));
        assertEquals(BASE + "puerto_sur.mp4", next.getStringExtra("movieUrl"));
        // Choosing a recommendation starts a new preview and finishes this one.
        assertTrue(a.isFinishing());
    }

    @Test
    public void exoPlayerRequestsUrlAndResumesSavedPosition() throws Exception {
        // The 42000 ms saved for this title becomes the start position when no resumePos extra is
        // given.
        WatchProgressStore.saveProgress(app(), "Mis Vecinos", 42000, 100000, BASE + "vecinos.mp4", null, null);
        Intent in = new Intent(app(), ExoPlayerActivity.class).putExtra("title", "Mis Vecinos")
                .putExtra("videoUrl", BASE + "vecinos.mp4");
        ExoPlayerActivity a = Robolectric.buildActivity(ExoPlayerActivity.class, in).setup().get();
        Player p = ((PlayerView) a.findViewById(R.id.playerView)).getPlayer();
        // The position is read right after setup, before the load fails.
        assertEquals(42000, p.getCurrentPosition());
        waitForPlayerError(p, "/movies/vecinos.mp4"); // no file served: 404 after the retries
        // an explicit resumePos wins over the saved one
        ExoPlayerActivity b = Robolectric.buildActivity(ExoPlayerActivity.class,
                new Intent(in).putExtra("resumePos", 5000L)).setup().get();
        // 5000 passed as a long resumePos overrides the saved 42000.
        assertEquals(5000, ((PlayerView) b.findViewById(R.id.playerView)).getPlayer().getCurrentPosition());
    }

    @Test
    public void fullScreenFromContinueWatchingResumesAndKeepsProgressWithoutDuration() throws Exception {
        WatchProgressStore.saveProgress(app(), "Puerto Sur", 90000, 100000, BASE + "puerto_sur.mp4", "i", "h");
        Intent in = new Intent(app(), FullScreenPlayerActivity.class).putExtra("movieTitle", "Puerto Sur")
                .putExtra("movieUrl", BASE + "puerto_sur.mp4");
        org.robolectric.android.controller.ActivityController<FullScreenPlayerActivity> c =
                Robolectric.buildActivity(FullScreenPlayerActivity.class, in).setup();
        Player p = ((PlayerView) c.get().findViewById(R.id.playerViewFullScreen)).getPlayer();
        // 90000 is the saved position, restored on entry.
        assertEquals(90000, p.getCurrentPosition());
        assertEquals("Puerto Sur", text(c.get(), R.id.textViewOverlayTitle));
        waitForPlayerError(p, "/movies/puerto_sur.mp4");
        c.pause().stop(); // no known duration: the saved entry stays as it was
        assertEquals(90000, WatchProgressStore.getSavedPosition(app(), "Puerto Sur"));
    }

    // ---- rules and error paths ----

    @Test
    public void continueWatchingSkipsFinishedMovies() throws Exception {
        // 96000 of 100000 ms counts as finished, so only the three catalogue rows appear and
        // Acción comes first.
        WatchProgressStore.saveProgress(app(), "Puerto Sur", 96000, 100000, BASE + "puerto_sur.mp4", "i", "h");
        PeliSeriesNetflixActivity a = Robolectric.buildActivity(PeliSeriesNetflixActivity.class).setup().get();
        ViewGroup rows = a.findViewById(R.id.layoutAllCategories);
        settleUntil(() -> rows.getChildCount() == 3, 8000);
        assertEquals("Acción", text(rows.getChildAt(0), R.id.categoryName));
    }

    @Test
    public void urlDecryptionRules() {
        // ensureUrlDecrypted changes the item's url in place. A wrong key, a repeated call and an
        // already plain URL must all leave a usable value behind.
        MovieItem m = new MovieItem();
        m.setUrl("3ZNtfvioAT4pr5/8L4DOTVnR1zcHweTLlWThzi0POn8cKjZdOJTKDGE7wheR1cg2");
        m.ensureUrlDecrypted("OtraClaveMala123"); // wrong key: left as it was
        assertEquals("3ZNtfvioAT4pr5/8L4DOTVnR1zcHweTLlWThzi0POn8cKjZdOJTKDGE7wheR1cg2", m.getUrl());
        m.ensureUrlDecrypted("TvXfdrYooAun8535");
        assertEquals(BASE + "rio_rojo.mp4", m.getUrl());
        m.ensureUrlDecrypted("TvXfdrYooAun8535"); // only once
        assertEquals(BASE + "rio_rojo.mp4", m.getUrl());
        m.setUrl("https://cdn.example/plain.mp4"); // already plain
        m.ensureUrlDecrypted("TvXfdrYooAun8535");
        assertEquals("https://cdn.example/plain.mp4", m.getUrl());
    }

    @Test
    public void bigCategoryIsShuffledAndCappedAt100() throws Exception {
        byte[] body = ("[{\"name\":\"Todo\",\"samples\":[" + IntStream.range(0, 150)
                .mapToObj(i -> "{\"name\":\"P" + i + "\",\"url\":\"http://127.0.0.1/" + i + ".mp4\"}")
                .collect(Collectors.joining(",")) + "]}]").getBytes(StandardCharsets.UTF_8);
        HttpServer server = serve(body);
        try {
            // The config points pe_plus2_2026 at the throwaway server's free port.
            stubConfig("{\"aes_key\":\"TvXfdrYooAun8535\",\"pe_plus2_2026\":\"http://127.0.0.1:"
                    + server.getAddress().getPort() + "/big.json\"}");
            PeliSeries a = Robolectric.buildActivity(PeliSeries.class).setup().get();
            RecyclerView grid = a.findViewById(R.id.recyclerViewMovies);
            settleUntil(() -> grid.getAdapter().getItemCount() > 0, 8000);
            List<MovieItem> shown = MovieListAdapter.moviesOf((MovieListAdapter) grid.getAdapter());
            // 150 served samples are cut down to 100 on the grid.
            assertEquals(100, shown.size());
            // Comparing the first six names checks that the served order was not kept.
            assertNotEquals("P0,P1,P2,P3,P4,P5", shown.stream().limit(6).map(MovieItem::getName).collect(Collectors.joining(",")));
            // Netflix rows keep at most 20
            PeliSeriesNetflixActivity n = Robolectric.buildActivity(PeliSeriesNetflixActivity.class).setup().get();
            ViewGroup rows = n.findViewById(R.id.layoutAllCategories);
            settleUntil(() -> rows.getChildCount() == 1, 8000);
            assertEquals(20, row(rows, 0).getAdapter().getItemCount());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void netflixShowsRowsWhenACategoryHasNoSamples() throws Exception {
        // The first category has no samples key at all, not merely an empty array.
        byte[] body = "[{\"name\":\"Vacía\"},{\"name\":\"Todo\",\"samples\":[{\"name\":\"P0\",\"url\":\"http://127.0.0.1/0.mp4\"}]}]"
                .getBytes(StandardCharsets.UTF_8);
        HttpServer server = serve(body);
        try {
            // This config has no aes_key, yet rows still load, so the hero-and-rows screen needs
            // only the URL.
            stubConfig("{\"pe_plus2_2026\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/movies.json\"}");
            PeliSeriesNetflixActivity n = Robolectric.buildActivity(PeliSeriesNetflixActivity.class).setup().get();
            ViewGroup rows = n.findViewById(R.id.layoutAllCategories);
            settleUntil(() -> rows.getChildCount() == 2, 8000);
            // The category without samples still gets its row, with zero items.
            assertEquals(0, row(rows, 0).getAdapter().getItemCount());
            assertEquals(1, row(rows, 1).getAdapter().getItemCount());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void missingUrlOrKeyGivesToast() throws Exception {
        // URL without key: the grid screen and the vertical screen both refuse with the same
        // toast.
        stubConfig("{\"pe_plus2_2026\":\"http://127.0.0.1:8765/movies.json\"}");
        Robolectric.buildActivity(PeliSeries.class).setup();
        assertEquals("Error: no se pudo obtener URL o AES_KEY desde Firebase", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(PeliSeriesVertical.class).setup();
        assertEquals("Error: no se pudo obtener URL o AES_KEY desde Firebase", ShadowToast.getTextOfLatestToast());
        stubConfig("{\"aes_key\":\"TvXfdrYooAun8535\"}");
        // Key without URL: the hero-and-rows screen names the missing config key instead.
        Robolectric.buildActivity(PeliSeriesNetflixActivity.class).setup();
        assertEquals("No se encontró la URL de películas en RemoteConfig (pe_plus2_2026)", ShadowToast.getTextOfLatestToast());
        TestEnv.settle(100);
        // After letting work run, none of the three screens requested the catalogue.
        assertFalse(requested("/movies.json"));
    }

    // ---- helpers ----

    /** A one-answer HTTP server on a free local port. */
    private static HttpServer serve(byte[] body) throws IOException {
        // Port 0 makes the system pick a free port, read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same 200 body, and closing the exchange ends the response so the
        // client finishes reading.
        server.createContext("/", ex -> { ex.sendResponseHeaders(200, body.length); ex.getResponseBody().write(body); ex.close(); });
        server.start();
        return server;
    }

    private static android.content.Context app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Menu mode 3: the adults password dialog, answered with pass and OK. */
    private static void adults(PeliSeriesVertical a, String pass) throws InterruptedException {
        a.findViewById(R.id.menuAdultos).performClick();
        answerDialog(pass);
        // Settling runs the dialog's result before the caller checks toasts or started screens.
        TestEnv.settle(0);
    }

    private static boolean key(Activity a, int code) {
        // onKeyDown is called directly, skipping focus dispatch, and its result says whether the
        // activity consumed the key.
        return a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    private static RecyclerView row(ViewGroup rows, int i) {
        // Each category row holds its items in a nested RecyclerView that reuses the grid's id.
        return rows.getChildAt(i).findViewById(R.id.recyclerViewMovies);
    }

    private static View holder(RecyclerView rv, int pos) {
        // Returns null-deref if the position is not laid out, so callers first settle until enough
        // children exist.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The loader retries a failed request after growing delays on the fake clock: move it on. */
    private static void waitForPlayerError(Player p, String path) throws InterruptedException {
        settleUntil(() -> {
            // Each poll advances the main looper 500 ms of fake time so the loader's growing retry
            // delays can pass.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return requested(path) && p.getPlayerError() != null;
        }, 8000);
        // An HTTP status error as the cause shows the request reached the server and was answered,
        // rather than failing to connect.
        assertTrue(p.getPlayerError().getCause() instanceof
                com.google.android.exoplayer2.upstream.HttpDataSource.InvalidResponseCodeException);
    }

}

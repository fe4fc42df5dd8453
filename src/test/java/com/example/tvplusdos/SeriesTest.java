package com.example.tvplusdos;

import catalog.CatalogServer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.example.tvplusdos.TestEnv.idleUntil;
import static com.example.tvplusdos.TestEnv.opened;
import static com.example.tvplusdos.TestEnv.requested;
import static com.example.tvplusdos.TestEnv.stubConfig;
import static com.example.tvplusdos.TestEnv.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Series catalogues, seasons / episodes, account check and episode playback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class SeriesTest {

    /**
     * Every decrypted episode URL starts with this prefix, so comparing against it shows the app
     * turned the stored URLs into plain ones pointing at the local server.
     */
    private static final String BASE = "http://127.0.0.1:8765/series/";

    @Before
    public void setUp() throws Exception {
        // Uses reflection to null the static "instance" field of FirebaseAuth, FirebaseFirestore
        // and FirebaseRemoteConfig, so no sign-in or config from an earlier test stays held there.
        TestEnv.resetFirebase();
        // serve clears the recorded hits on every call but starts the HttpServer only once per
        // JVM, so requested() sees only this test's requests.
        CatalogServer.serve();
        // Clears the series item so the SeriesVertical and MiniPlayerSeriesVertical checks see
        // only what the current test stores.
        SessionStore.setSeriesItemJson(null);
    }

    // Series: catalogue from se_plus2_2026, decrypted, category rows + hero; a poster opens MiniPlayerSeries.
    @Test
    public void seriesLoadsCatalogueAndOpensSeries() throws Exception {
        Series activity = Robolectric.buildActivity(Series.class).setup().get();
        LinearLayout rows = activity.findViewById(R.id.layoutAllCategories);
        // The catalogue loads asynchronously. idleUntil advances the main looper in 50 ms steps
        // until there are four category rows, with RECOMENDADOS first and Comedia fourth, or until
        // 8 s of real time have passed.
        idleUntil(() -> rows.getChildCount() == 4, 8000);
        assertTrue(requested("/series.json"));
        assertEquals("RECOMENDADOS", text(rows.getChildAt(0), R.id.categoryName));
        assertEquals("Comedia", text(rows.getChildAt(3), R.id.categoryName));
        assertEquals("La Casa del Faro | 2 temporadas", text(activity, R.id.textHeroInfo));

        // Row 1 is the Drama category, and its first poster is La Casa del Faro.
        RecyclerView row = rows.getChildAt(1).findViewById(R.id.recyclerViewSeriesH); // Drama: La Casa del Faro
        holder(row, 0).itemView.performClick();
        Intent next = opened(activity, MiniPlayerSeries.class);
        // The extra is a Gson-serialised SeriesItem. Parsing it back checks the whole nesting of
        // seasons and episodes, not just the name.
        SeriesItem item = new Gson().fromJson(next.getStringExtra("seriesJson"), SeriesItem.class);
        assertEquals("La Casa del Faro", item.getNombre());
        // Index 1 of each list means season 2, episode 2, so the URL must be the decrypted
        // t2e2.mp4 under BASE.
        assertEquals(BASE + "casa_faro/t2e2.mp4", item.getTemporadas().get(1).getCapitulos().get(1).getUrl());
    }

    // Series side menu: kind 0 movies, kind 2 search, kind 1 closes; D-pad left at a row start expands, right collapses.
    @Test
    public void seriesSideMenuAndKeys() throws Exception {
        Series activity = Robolectric.buildActivity(Series.class).setup().get();
        LinearLayout rows = activity.findViewById(R.id.layoutAllCategories);
        idleUntil(() -> rows.getChildCount() == 4, 8000);

        // opened() takes the next started intent off the queue, so each later check looks at the
        // activity the following click started.
        activity.findViewById(R.id.menuOpcion1).performClick();
        opened(activity, PeliSeriesNetflixActivity.class);
        activity.findViewById(R.id.menuOpcion3).performClick();
        opened(activity, SearchActivity.class);

        // Outside touch mode, focusable views can take focus through requestFocus, which the D-pad
        // checks below depend on.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // TV: no touch mode
        // Takes the first poster of row 2. It sits at the start of its row, so D-pad left goes to
        // the side menu instead of to a neighbouring poster.
        View first = holder(rows.getChildAt(2).findViewById(R.id.recyclerViewSeriesH), 0).itemView;
        assertTrue(first.requestFocus());
        shadowOf(activity).setCurrentFocus(first); // Robolectric's Activity.getCurrentFocus does not follow the window
        // dispatchKeyEvent returns true only when the key was handled; here it expands the menu
        // and moves focus to the series entry.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertTrue(activity.menuExpanded);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textOpcionMenu2).getVisibility());
        assertTrue(activity.findViewById(R.id.menuOpcion2).hasFocus());
        // The expanded width is kept so that, after collapsing, the test can show the menu got
        // narrower.
        int expanded = activity.leftNavMenu.getLayoutParams().width;

        View series = activity.findViewById(R.id.menuOpcion2);
        // Pressing right on the focused series entry collapses the menu, hides its labels and
        // gives focus back to the poster it came from.
        assertTrue(series.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertFalse(activity.menuExpanded);
        assertEquals(View.GONE, activity.findViewById(R.id.textOpcionMenu2).getVisibility());
        assertTrue(activity.leftNavMenu.getLayoutParams().width < expanded);
        assertTrue(first.hasFocus());

        // Starts from an expanded menu directly, without key events, to test clicking the current
        // screen's own entry.
        activity.setMenuExpanded(true);
        series.performClick(); // kind 1: the current screen, the menu just closes
        assertFalse(activity.menuExpanded);
        // Null means the click started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // Series error path: no se_plus2_2026 in remote config -> toast, nothing requested.
    @Test
    public void seriesWithoutCatalogueUrlShowsToast() throws Exception {
        // Writes a remote-config.json holding only aes_key to a temp folder and points the
        // tvplusdos.stubs system property at it. The finally block removes the property even if
        // setup throws, so later tests read the default stubs again.
        stubConfig("{\"aes_key\": \"TvXfdrYooAun8535\"}");
        try {
            Robolectric.buildActivity(Series.class).setup();
            // Runs the looper for 200 ms of real time so the toast can be posted.
            TestEnv.settle(200);
        } finally {
            System.clearProperty("tvplusdos.stubs");
        }
        assertEquals("No se encontró la URL de series en RemoteConfig (se_plus2_2026)", ShadowToast.getTextOfLatestToast());
        // No request for series.json shows the screen gave up before fetching anything.
        assertFalse(requested("/series.json"));
    }

    // SeriesVertical: worker-thread load, RECOMENDADOS pager + category rows; Ver and a poster open MiniPlayerSeriesVertical.
    @Test
    public void seriesVerticalBuildsPagerAndRows() throws Exception {
        // Builds the home screen signed in with these credentials, so SeriesVertical is reached
        // the way a user reaches it.
        MainActivity home = HomeTest.home("uno@tvplusdos.test", "uno12345");
        home.findViewById(R.id.layoutSeries).performClick();
        // Builds SeriesVertical from the intent the home screen started, so it gets the same
        // extras.
        SeriesVertical activity = Robolectric.buildActivity(SeriesVertical.class, opened(home, SeriesVertical.class)).setup().get();
        LinearLayout rows = activity.findViewById(R.id.layoutCategoriesContainer);
        // There are only three rows because the RECOMENDADOS category goes to the pager instead of
        // becoming a row.
        idleUntil(() -> rows.getChildCount() == 3, 8000); // RECOMENDADOS fills the pager, not a row
        assertEquals("Drama", text(rows.getChildAt(0), R.id.categoryName));
        ViewPager2 pager = activity.findViewById(R.id.viewPagerRecomendados);
        assertEquals(2, pager.getAdapter().getItemCount());

        // The first child of a ViewPager2 is the RecyclerView that holds its pages.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecomendadosViewHolder page = (RecomendadosViewHolder) holder(pages, 0);
        SeriesItem shown = (SeriesItem) RecomendadosPagerAdapter.itemsOf(page.adapter).get(0);
        page.itemView.findViewById(R.id.verButton).performClick();
        opened(activity, MiniPlayerSeriesVertical.class);
        // The Ver button stores the series in SessionStore rather than in an extra, so the series
        // is read back from there.
        SeriesItem opened = new Gson().fromJson(SessionStore.getSeriesItemJson(), SeriesItem.class);
        assertEquals(shown.getNombre(), opened.getNombre());
        assertTrue(opened.getTemporadas().get(0).getCapitulos().get(0).getUrl().startsWith(BASE));

        // Row 2 is Comedia. The click goes to the title TextView rather than the whole item, which
        // checks that this view opens the series too.
        RecyclerView comedy = rows.getChildAt(2).findViewById(R.id.recyclerViewSeriesH);
        ((TextView) holder(comedy, 0).itemView.findViewById(R.id.textViewSeriesTitle)).performClick();
        opened(activity, MiniPlayerSeriesVertical.class);
        assertEquals("Risas en el Barrio", new Gson().fromJson(SessionStore.getSeriesItemJson(), SeriesItem.class).getNombre());

        // auto scroll: next page every 2 s, back to the first after the last
        int start = pager.getCurrentItem();
        // idleFor moves the looper clock forward by 2 s, which fires the auto-scroll step. With
        // two pages, (start + 1) % 2 goes from 0 to 1 and then back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals((start + 1) % 2, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(start, pager.getCurrentItem());
    }

    // MiniPlayerSeries: seasons + episodes of seriesJson; season 2, episode 2 -> full-screen player extras.
    @Test
    public void miniPlayerSeriesOpensEpisode() throws Exception {
        // The extra holds the series as the Series screen would pass it, with URLs already
        // decrypted.
        Intent intent = new Intent().putExtra("seriesJson", seriesJson("La Casa del Faro"));
        MiniPlayerSeries activity = Robolectric.buildActivity(MiniPlayerSeries.class, intent).setup().get();
        RecyclerView seasons = activity.findViewById(R.id.recyclerViewSeasons);
        RecyclerView episodes = activity.findViewById(R.id.recyclerViewEpisodes);
        // Waiting for the adapter count and for the laid-out children both to reach 3 (the
        // episodes of season 1) makes sure holder() finds bound rows.
        idleUntil(() -> episodes.getAdapter().getItemCount() == 3 && episodes.getChildCount() == 3, 8000);
        assertEquals(2, seasons.getAdapter().getItemCount());

        // Season index 1 is season 2, which replaces the episode list with its two episodes.
        holder(seasons, 1).itemView.performClick();
        idleUntil(() -> episodes.getChildCount() == 2, 8000);
        assertEquals("1. El regreso", ((TextView) holder(episodes, 0).itemView.findViewById(R.id.episodeTitle)).getText().toString());
        holder(episodes, 1).itemView.performClick();

        Intent next = opened(activity, FullScreenPlayerActivitySeries.class);
        assertEquals(1, next.getIntExtra("currentEpisodeIndex", -1));
        assertEquals("La Casa del Faro", next.getStringExtra("seriesTitle"));
        assertEquals("http://127.0.0.1:8765/img/casa_faro.png", next.getStringExtra("seriesPoster"));
        // A TypeToken is needed to read a generic list. The extra holds only the chosen season's
        // episodes, which is why there are two.
        List<EpisodeItem> list = new Gson().fromJson(next.getStringExtra("episodesJson"), new TypeToken<ArrayList<EpisodeItem>>() { }.getType());
        assertEquals(2, list.size());
        assertEquals(BASE + "casa_faro/t2e2.mp4", list.get(1).getUrl());
    }

    // MiniPlayerSeriesVertical: allowed account (and one with no Users document) gets the seasons; episode opens the player.
    @Test
    public void miniPlayerSeriesVerticalAllowedAccount() throws Exception {
        // MiniPlayerSeriesVertical reads its series from SessionStore, not from an intent.
        SessionStore.setSeriesItemJson(seriesJson("Código Andino"));
        for (String[] account : new String[][]{{"libre@tvplusdos.test", "libre123"}, {"sindoc@tvplusdos.test", "sindoc123"}}) {
            FirebaseAuth.getInstance().signInWithEmailAndPassword(account[0], account[1]);
            MiniPlayerSeriesVertical activity = Robolectric.buildActivity(MiniPlayerSeriesVertical.class).setup().get();
            TestEnv.settle(50);
            // No dialog means the access check let this account through.
            assertNull(ShadowDialog.getLatestDialog());
            RecyclerView episodes = activity.findViewById(R.id.recyclerViewEpisodes);
            idleUntil(() -> episodes.getChildCount() == 3, 8000);
            // Index 2 is the third episode, and it becomes currentEpisodeIndex 2.
            holder(episodes, 2).itemView.performClick();
            Intent next = opened(activity, FullScreenPlayerActivitySeries.class);
            assertEquals(2, next.getIntExtra("currentEpisodeIndex", -1));
            assertEquals("Código Andino", next.getStringExtra("seriesTitle"));
        }
    }

    // MiniPlayerSeriesVertical refusals: no session, blocked_series -> dialog; Salir finishes, no series shown.
    @Test
    public void miniPlayerSeriesVerticalRefusesAccess() throws Exception {
        SessionStore.setSeriesItemJson(seriesJson("Código Andino"));
        // A null account means no sign-in. This case must come first: setUp left no user, and the
        // blocked case signs in without signing out afterwards.
        String[][] cases = {{null, "Debes iniciar sesión para acceder a Series."},
                {"bloqueado@tvplusdos.test", "Tu cuenta fue bloqueada para la sección Series."}};
        for (String[] c : cases) {
            if (c[0] != null) FirebaseAuth.getInstance().signInWithEmailAndPassword(c[0], "bloq1234");
            MiniPlayerSeriesVertical activity = Robolectric.buildActivity(MiniPlayerSeriesVertical.class).setup().get();
            TestEnv.settle(50);
            androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(c[1], text(dialog, android.R.id.message));
            // A null view means the episode layout was never set as content while access was
            // refused.
            assertNull(activity.findViewById(R.id.recyclerViewEpisodes));
            // The positive button is Salir, and pressing it must finish the activity.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // settle(0) runs a single idle pass of the main looper.
            TestEnv.settle(0);
            assertTrue(activity.isFinishing());
        }
    }

    // FullScreenPlayerActivitySeries: requests the chosen episode on the local server; next / previous move; edges stop.
    @Test
    public void fullScreenPlayerPlaysNextAndPrevious() throws Exception {
        // Passes the decrypted episodes of season 1 with index 1, so playback starts at t1e2.mp4.
        Intent intent = new Intent().putExtra("episodesJson", JsonParser.parseString(seriesJson("La Casa del Faro")).getAsJsonObject().getAsJsonArray("temporadas").get(0).getAsJsonObject().get("capitulos").toString())
                .putExtra("currentEpisodeIndex", 1).putExtra("seriesTitle", "La Casa del Faro");
        Activity activity = Robolectric.buildActivity(FullScreenPlayerActivitySeries.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.textViewEpisodeTitle);
        View previous = activity.findViewById(R.id.buttonPrevious);
        View next = activity.findViewById(R.id.buttonNext);
        // The player fetches the media from the local server, so the recorded request shows which
        // episode is playing.
        idleUntil(() -> requested("/series/casa_faro/t1e2.mp4"), 8000);
        assertEquals("La Casa del Faro - El farero", title.getText().toString());

        next.performClick();
        idleUntil(() -> requested("/series/casa_faro/t1e3.mp4"), 8000);
        assertEquals("La Casa del Faro - Señales", title.getText().toString());
        // The last index hides the next button, and a further click leaves the episode as it is.
        assertEquals(View.INVISIBLE, next.getVisibility());
        next.performClick(); // last episode: stays
        assertEquals("La Casa del Faro - Señales", title.getText().toString());

        // Two clicks step the index from 2 to 1 and then to 0.
        previous.performClick();
        previous.performClick();
        idleUntil(() -> requested("/series/casa_faro/t1e1.mp4"), 8000);
        assertEquals("La Casa del Faro - La tormenta", title.getText().toString());
        assertEquals(View.INVISIBLE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    // FullScreenPlayerActivitySeries error paths: an episode without URL -> toast; a stream the server lacks (404) -> player error toast.
    @Test
    public void fullScreenPlayerReportsErrors() throws Exception {
        // The first episode has no url. The second points at a path that is not under
        // stubs/catalog, so the server answers 404.
        String episodes = "[{'titulo':'Piloto'},{'titulo':'Final','url':'" + BASE + "perdida/t1e2.mp4'}]";
        // There is no currentEpisodeIndex extra, and the title check shows the first episode is
        // shown.
        Activity activity = Robolectric.buildActivity(FullScreenPlayerActivitySeries.class, new Intent().putExtra("episodesJson", episodes)).setup().get();
        assertEquals("Episodio sin URL", ShadowToast.getTextOfLatestToast());
        assertEquals("Piloto", text(activity, R.id.textViewEpisodeTitle));

        activity.findViewById(R.id.buttonNext).performClick();
        com.google.android.exoplayer2.Player player = ((com.google.android.exoplayer2.ui.PlayerView) activity.findViewById(R.id.playerView)).getPlayer();
        // Waits until ExoPlayer reports the failed load, then checks that the request was made and
        // the error toast was shown.
        idleUntil(() -> player.getPlayerError() != null, 8000);
        assertTrue(requested("/series/perdida/t1e2.mp4"));
        assertEquals("Error al reproducir el episodio", ShadowToast.getTextOfLatestToast());
    }

    // Series adapters: a tapped grid cell or episode row reaches the adapter's listener; an unbound poster (position -1) ignores click and focus.
    @Test
    public void seriesAdaptersReachTheirListeners() throws Exception {
        // A plain Activity hosts the adapters without any screen logic of its own.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout content = new LinearLayout(activity);
        activity.setContentView(content);
        MovieCategoryItem serie = new MovieCategoryItem();
        serie.setName("Risas en el Barrio");
        List<Object> got = new ArrayList<>();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        grid.setAdapter(new SeriesGridAdapter(List.of(serie), got::add));
        RecyclerView episodes = new RecyclerView(activity);
        episodes.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        // got::add records whatever each listener receives.
        episodes.setAdapter(new SeriesEpisodeAdapter(new ArrayList<>(List.of(new MovieItem(), new MovieItem())), got::add));
        content.addView(grid);
        content.addView(episodes);
        holder(grid, 0).itemView.performClick();
        holder(episodes, 1).itemView.performClick();
        // The grid listener gets the item, and the episode listener gets the tapped position, 1.
        assertEquals(List.of(serie, 1), got);

        got.clear();
        SeriesAdapter posters = new SeriesAdapter(List.of(new SeriesItem()), got::add, got::add, got::add);
        // The holder is created but never bound, so its adapter position is -1.
        PosterViewHolder poster = posters.onCreateViewHolder(content, 0); // never bound: position -1
        poster.itemView.performClick();
        poster.itemView.getOnFocusChangeListener().onFocusChange(poster.itemView, true);
        // Only one entry, the item view, reaches got. Nothing keyed by a position was delivered
        // for the unbound holder.
        assertEquals(List.of(poster.itemView), got);
    }

    // ---- helpers ----

    private static RecyclerView.ViewHolder holder(RecyclerView rv, int position) throws Exception {
        // findViewHolderForAdapterPosition returns null until the row has been laid out, so the
        // helper waits for it first.
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null, 8000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** A series of stubs/catalog/series.json with its episode URLs decrypted the app's way (MovieItem). */
    private static String seriesJson(String name) throws Exception {
        // Reads the same file the catalogue server serves, relative to the working directory.
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs", "catalog", "series.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement c : root.getAsJsonArray("categorias")) for (JsonElement s : c.getAsJsonObject().getAsJsonArray("series")) {
            if (!s.getAsJsonObject().get("nombre").getAsString().equals(name)) continue;
            for (JsonElement t : s.getAsJsonObject().getAsJsonArray("temporadas")) for (JsonElement e : t.getAsJsonObject().getAsJsonArray("capitulos")) {
                MovieItem m = new MovieItem();
                m.setUrl(e.getAsJsonObject().get("url").getAsString());
                // ensureUrlDecrypted replaces the MovieItem's url, which is then written back into
                // the JSON so every episode carries a plain URL.
                m.ensureUrlDecrypted("TvXfdrYooAun8535");
                e.getAsJsonObject().addProperty("url", m.getUrl());
            }
            // Returns the first series whose nombre matches, with every season's URLs decrypted.
            return s.toString();
        }
        // The message is the missing name, so a failing test shows which series was not found.
        throw new AssertionError(name);
    }
}

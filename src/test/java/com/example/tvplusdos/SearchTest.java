/*
 * Robolectric tests for the two search screens, backed by the local catalog server. SearchActivity
 * takes input from a virtual keyboard RecyclerView, filters after a 250 ms debounce, and shows
 * results in pages of 20 with a load-more cell. SearchActivityVertical filters from an EditText.
 * Each test waits for the catalogues to load, drives input, advances the main looper by hand, and
 * re-lays out recyclers so view holders exist. It then checks loadedItems, bound children, started
 * intents and toasts. tearDown clears the tvplusdos.stubs system property.
 */
package com.example.tvplusdos;

import catalog.CatalogServer;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.example.tvplusdos.TestEnv.requested;
import static com.example.tvplusdos.TestEnv.settleUntil;
import static com.example.tvplusdos.TestEnv.stubConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SearchActivity (virtual keyboard, paging) and SearchActivityVertical (typed filter). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.resetFirebase();
        CatalogServer.serve();
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide and outlive the test instance, so a stubbed config would
        // otherwise leak into later tests.
        System.clearProperty("tvplusdos.stubs");
    }

    /** Opens SearchActivity and waits until both catalogues (7 movies + 3 series) are shown. */
    private SearchActivity openSearch() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // settleUntil polls for up to 8000 ms until both catalogues are present.
        settleUntil(() -> a.loadedItems.size() == 10, 8000);
        return a;
    }

    /** Lays a RecyclerView out again after its adapter changed. */
    private static void relayout(RecyclerView rv) {
        // The looper is idled first so pending adapter updates land. Measuring at the current size
        // and laying out in place then binds holders for the new positions. Without this,
        // findViewHolderForAdapterPosition can return null for items added since the last layout.
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
    }

    /** Presses one key of the virtual keyboard by its label ("A", " ", "<<", "OK"). */
    private static void press(SearchActivity a, String key) {
        // A key's index in the default key list is its adapter position. A label missing from the
        // list gives -1, no holder is found, and the click throws.
        int pos = VirtualKeyAdapter.getDefaultKeys().indexOf(key);
        relayout(a.keyboardRecycler);
        a.keyboardRecycler.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    private static void type(SearchActivity a, String text) {
        // One press per character, so "CASA" is four clicks. Each character must match a key label
        // exactly.
        for (char c : text.toCharArray()) press(a, String.valueOf(c));
    }

    /** Lets the 250 ms debounce run and lays out the results. */
    private static void debounce(SearchActivity a) {
        // 260 ms is just past the 250 ms debounce, so exactly one pending search runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(260));
        relayout(a.resultsRecycler);
    }

    private static int indexOfType(List<ContentItem> items, String type) {
        for (int i = 0; i < items.size(); i++) if (type.equals(items.get(i).getType())) return i;
        // Returns -1 when no item has that type.
        return -1;
    }

    @Test
    public void searchActivity_keyboardFindsMovieAndSeries_andOpensThem() throws Exception {
        SearchActivity a = openSearch();
        assertTrue(requested("/movies.json") && requested("/series.json"));

        type(a, "CASA");
        // The query label updates on each key press, even though filtering waits for the debounce.
        assertEquals("Buscar: CASA", a.searchQueryText.getText().toString());
        debounce(a);
        // The movie "La Casa del Faro" and the series of the same name (listed in two series
        // categories, kept once) both match.
        assertEquals(2, a.loadedItems.size());
        // The child count confirms both matches are actually bound after the relayout.
        assertEquals(2, a.resultsRecycler.getChildCount());

        int serie = indexOfType(a.loadedItems, "SERIE");
        a.resultsRecycler.findViewHolderForAdapterPosition(serie).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so the movie click below is read
        // on its own.
        Intent si = shadowOf(a).getNextStartedActivity();
        assertEquals(MiniPlayerSeries.class.getName(), si.getComponent().getClassName());
        String seriesJson = si.getStringExtra("seriesJson");
        assertTrue(seriesJson.contains("La Casa del Faro"));
        // The series JSON carries plain URLs on the local server.
        assertTrue("episode URLs decrypted", seriesJson.contains("http://127.0.0.1:8765/"));

        int movie = indexOfType(a.loadedItems, "PELICULA");
        a.resultsRecycler.findViewHolderForAdapterPosition(movie).itemView.performClick();
        Intent mi = shadowOf(a).getNextStartedActivity();
        assertEquals(MiniPlayerMovies.class.getName(), mi.getComponent().getClassName());
        assertEquals("La Casa del Faro", mi.getStringExtra("movieTitle"));
        assertEquals("http://127.0.0.1:8765/movies/casa_faro.mp4", mi.getStringExtra("movieUrl"));
        assertNotNull(mi.getStringExtra("movieDescription"));
        // Related samples come from the shown results of its category, leaving itself out.
        assertEquals("[]", mi.getStringExtra("categorySamplesJson"));
    }

    @Test
    public void searchActivity_keysDeleteSpaceDebounceEmptyAndNoMatch() throws Exception {
        SearchActivity a = openSearch();
        type(a, "XQ");
        // Before the debounce nothing is filtered yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(10, a.loadedItems.size());
        debounce(a);
        assertEquals("no match shows none", 0, a.loadedItems.size());
        assertEquals(0, a.resultsRecycler.getChildCount());

        // Two deletes remove Q and X. The third acts on an empty query.
        press(a, "<<");
        press(a, "<<");
        press(a, "<<"); // on an empty query: stays empty
        assertEquals("", a.searchQuery);
        assertEquals("Buscar: ", a.searchQueryText.getText().toString());
        debounce(a);
        assertEquals("empty query shows all", 10, a.loadedItems.size());

        type(a, "MIS");
        press(a, " ");
        type(a, "V");
        press(a, "OK"); // OK keeps the query, still searches
        assertEquals("MIS V", a.searchQuery);
        debounce(a);
        // "MIS V" matches only Mis Vecinos, so matching ignores case.
        assertEquals(1, a.loadedItems.size());
        assertEquals("Mis Vecinos", a.loadedItems.get(0).getTitle());
        assertEquals("Mis Vecinos", ((TextView) a.resultsRecycler.getChildAt(0)
                .findViewById(R.id.textViewTitle)).getText().toString());
    }

    @Test
    public void searchActivity_loadMorePagesByTwenty() throws Exception {
        SearchActivity a = openSearch();
        // The extras go into resultList, the source list. The empty-query search triggered by OK
        // then shows 10 + 35 = 45 items.
        for (int i = 0; i < 35; i++) {
            ContentItem c = new ContentItem();
            c.setType("PELICULA");
            c.setTitle("Extra " + i);
            a.resultList.add(c);
        }
        press(a, "OK");
        debounce(a);
        assertEquals(45, a.loadedItems.size());
        RecyclerView rv = a.resultsRecycler;
        // A page of 20 posters plus one load-more cell.
        assertEquals("20 posters + load more", 21, rv.getAdapter().getItemCount());

        for (int expected : new int[]{40, 45}) {
            // The load-more cell sits at adapter position pageSize. It is scrolled into view and
            // laid out so its holder exists.
            rv.scrollToPosition(a.pageSize);
            relayout(rv);
            RecyclerView.ViewHolder more = rv.findViewHolderForAdapterPosition(a.pageSize);
            assertTrue(more instanceof LoadMoreViewHolder);
            assertEquals("MAS", ((LoadMoreViewHolder) more).loadMoreText.getText().toString());
            more.itemView.performClick();
            // Each click adds 20 but stops at the total, so 20 becomes 40 and then 45.
            assertEquals(expected, a.pageSize);
        }
        // All 45 shown: no load-more cell left.
        assertEquals(45, rv.getAdapter().getItemCount());
        // View type 0 at the last index is an ordinary poster, not a load-more cell.
        assertEquals(0, rv.getAdapter().getItemViewType(44));

        // A new search starts paging again at 20.
        press(a, "OK");
        debounce(a);
        // A new search resets paging to 20 even though the result set is unchanged.
        assertEquals(20, a.pageSize);
        assertEquals(21, rv.getAdapter().getItemCount());
    }

    @Test
    public void searchActivityVertical_typedFilterOpensDetail() throws Exception {
        SearchActivityVertical a = Robolectric.buildActivity(SearchActivityVertical.class).setup().get();
        settleUntil(() -> a.loadedItems.size() == 10, 8000);

        // Surrounding spaces are ignored and "faro" matches "Faro". The looper is idled only so
        // the results can be laid out.
        a.searchEditText.setText("  faro ");
        shadowOf(Looper.getMainLooper()).idle();
        relayout(a.resultsRecycler);
        assertEquals(2, a.loadedItems.size());
        assertEquals(2, a.resultsRecycler.getChildCount());

        // Enter in the field moves focus to the first result.
        assertTrue(a.searchEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertTrue(a.resultsRecycler.getChildAt(0).hasFocus());

        int serie = indexOfType(a.loadedItems, "SERIE");
        a.resultsRecycler.findViewHolderForAdapterPosition(serie).itemView.performClick();
        assertEquals(MiniPlayerSeriesVertical.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The vertical screens hand the selection over through SessionStore rather than intent
        // extras.
        assertTrue(SessionStore.getSeriesItemJson().contains("La Casa del Faro"));

        int movie = indexOfType(a.loadedItems, "PELICULA");
        a.resultsRecycler.findViewHolderForAdapterPosition(movie).itemView.performClick();
        assertEquals(MiniPlayerMoviesVertical.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SessionStore.getMovieItemJson().contains("http://127.0.0.1:8765/"));

        a.searchEditText.setText("zzz");
        // The typed filter applies at once, with no debounce or looper idle.
        assertEquals(0, a.loadedItems.size());
        a.searchEditText.setText(" ");
        // A query of only blank space counts as empty and shows all 10 items.
        assertEquals(10, a.loadedItems.size());
    }

    @Test
    public void bothScreens_missingCatalogueUrlToast() throws Exception {
        // The stubbed config supplies only one catalogue URL entry.
        stubConfig("{\"aes_key\":\"TvXfdrYooAun8535\",\"pe_plus2_2026\":\"http://127.0.0.1:8765/movies.json\"}");

        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Lets the config load and the toast appear.
        TestEnv.settle(100);
        assertEquals("No se encontraron las URLs en RemoteConfig", ShadowToast.getTextOfLatestToast());
        assertEquals(0, a.loadedItems.size());

        ShadowToast.reset();
        SearchActivityVertical v = Robolectric.buildActivity(SearchActivityVertical.class).setup().get();
        TestEnv.settle(100);
        assertEquals("No se encontraron las URLs en RemoteConfig", ShadowToast.getTextOfLatestToast());
        assertEquals(0, v.loadedItems.size());
        // Not even the catalogue URL that was supplied is downloaded.
        for (CatalogServer.Hit h : CatalogServer.hits) assertFalse("no catalogue downloaded", h.path.endsWith(".json"));
        // The URL that was present is not stored either.
        assertNull(a.moviesUrl);
    }
}

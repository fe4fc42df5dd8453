package com.example.tvplusdos;

import catalog.CatalogServer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.example.tvplusdos.TestEnv.answerDialog;
import static com.example.tvplusdos.TestEnv.hit;
import static com.example.tvplusdos.TestEnv.idleUntil;
import static com.example.tvplusdos.TestEnv.stubConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Channel grid, favourites, adults lists and the adult player's token flow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class LiveTest {

    /**
     * JSON returned by seedChannels. The grid test expects SessionStore to hold exactly this text
     * after trim, and the adult-player tests look up ADULTOS channels in it.
     */
    private String categoriesJson;

    @Before
    public void setUp() throws Exception {
        System.clearProperty("tvplusdos.stubs");
        TestEnv.resetFirebase();
        CatalogServer.serve();
        // SessionStore is static state shared by lists and players. Clearing it keeps a channel or
        // JSON left by an earlier test from satisfying the assertions here.
        SessionStore.clear();
        categoriesJson = TestEnv.seedChannels();
    }

    @After
    public void tearDown() {
        System.clearProperty("tvplusdos.stubs");
    }

    /**
     * Right after an adapter is set, findViewHolderForAdapterPosition can still return null until
     * layout binds the row, and .itemView would then throw. So this waits for the holder before
     * returning its view.
     */
    static View row(RecyclerView rv, int position) throws InterruptedException {
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null, 3000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The live category at row of the signed-in home's list, opened with a click there. */
    private ChannelListActivity channelList(int row) throws Exception {
        MainActivity home = HomeTest.loadedHome();
        row(home.channelList, row).performClick();
        // The click only records an Intent on the home's shadow. Building the activity from that
        // Intent is what opens the category with the extras the home supplied.
        ChannelListActivity activity = Robolectric.buildActivity(ChannelListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The adapter is not in place when setup returns, so callers wait for it before counting
        // items.
        idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.recyclerViewChannels)).getAdapter() != null, 3000);
        return activity;
    }

    @Test
    public void channelGridClickPlaysChannelWithHeadersAndDrm() throws Exception {
        // Row 1 of the home list is the category whose first channel, Deportes HD, carries a
        // ClearKey licence and headers, and whose second carries neither.
        ChannelListActivity activity = channelList(1);
        RecyclerView rv = activity.findViewById(R.id.recyclerViewChannels);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Deportes HD", ((TextView) row(rv, 0).findViewById(R.id.textViewChannelName)).getText().toString());

        row(rv, 0).performClick();
        // getNextStartedActivity removes the Intent it returns. The second click below is
        // therefore read by a fresh call, not by this one again.
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), played.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/live/deportes/index.m3u8", played.getStringExtra("STREAM_URL"));
        assertEquals("http://127.0.0.1:8765/drm/clearkey", played.getStringExtra("EXTRA_DRM_LICENSE_URL"));
        assertEquals("CLEARKEY", played.getStringExtra("EXTRA_STREAM_TYPE"));
        // EXTRA_HEADERS_JSON is a JSON object in string form, and only its User-Agent member is
        // checked.
        assertEquals("TvPlusDos/1.0", JsonParser.parseString(played.getStringExtra("EXTRA_HEADERS_JSON"))
                .getAsJsonObject().get("User-Agent").getAsString());
        // The player gets the lists for its guide through SessionStore.
        assertEquals(categoriesJson, SessionStore.getJsonData().trim());

        // A channel without licence or headers: no DRM / header extras.
        row(rv, 1).performClick();
        played = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8765/live/futbol/index.m3u8", played.getStringExtra("STREAM_URL"));
        // hasExtra is false only when the key is absent, so these extras are left out entirely
        // rather than put with null or empty values.
        assertFalse(played.hasExtra("EXTRA_DRM_LICENSE_URL"));
        assertFalse(played.hasExtra("EXTRA_HEADERS_JSON"));
    }

    /** Offline: the remote config fetch fails; the category still lists its channels from SessionStore. */
    @Test
    public void channelGridLoadsWhenConfigFetchFails() throws Exception {
        MainActivity home = HomeTest.loadedHome();
        // The stubs are redirected only after the home has loaded. The category's own config fetch
        // then fails, while the home built earlier stays as it was.
        System.setProperty("tvplusdos.stubs", Files.createTempDirectory("offline").toString());
        row(home.channelList, 1).performClick();
        ChannelListActivity activity = Robolectric.buildActivity(ChannelListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerViewChannels);
        idleUntil(() -> rv.getAdapter() != null, 3000);
        // The same two channels as in the online case show that the list comes from the data the
        // home left in SessionStore.
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    /** Locked home: the player's Anterior / Siguiente walk the shown channels, never an ADULTOS one. */
    @Test
    public void lockedHomePlayerNeverStepsIntoAdults() throws Exception {
        // Row 0 of category 0 is Noticias 24. Anterior from it lands on Flow Cine, and Siguiente
        // from Flow Cine comes back to Noticias 24, so stepping past either end stays within the
        // shown list.
        ChannelListActivity list = channelList(0);
        row(list.findViewById(R.id.recyclerViewChannels), 0).performClick();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        player.findViewById(R.id.btnPrevious).performClick();
        assertEquals("Flow Cine", player.channelNameText.getText().toString());
        // Waiting for the server to see Flow Cine's playlist proves the stepped-to stream was
        // actually requested, not just its name displayed.
        idleUntil(() -> hit("/flow/cine/index.m3u8") != null, 5000);
        player.findViewById(R.id.btnNext).performClick();
        assertEquals("Noticias 24", player.channelNameText.getText().toString());
        // hit returns null when the server recorded no matching request, so no adult stream was
        // fetched during either step.
        assertNull(hit("adultos"));
        player.finish();
    }

    @Test
    public void longPressTogglesFavouriteAndFavouritesScreenPlaysIt() throws Exception {
        ChannelListActivity activity = channelList(0);
        RecyclerView rv = activity.findViewById(R.id.recyclerViewChannels);

        // performLongClick returns true only when a long-click listener consumed it. The first
        // long press adds the channel, leaving one stored favourite.
        assertTrue(row(rv, 0).performLongClick());
        assertEquals("⭐ Canal agregado a favoritos", ShadowToast.getTextOfLatestToast());
        assertEquals(1, FavoritesManager.getFavorites(activity).size());

        // The favourites screen (MenuClickListener / SelectionActivity) lists and plays it.
        org.robolectric.android.controller.ActivityController<FavoritesActivity> favsCtl =
                Robolectric.buildActivity(FavoritesActivity.class).setup();
        // The assignment compiles only because FavoritesActivity is a PerfilesEdt, so it shares
        // that screen's layout and public channels list.
        PerfilesEdt favs = favsCtl.get();
        RecyclerView favList = favs.findViewById(R.id.recyclerViewChannels);
        // The empty view being GONE confirms the stored favourite was loaded before the list is
        // inspected.
        assertEquals(View.GONE, favs.findViewById(R.id.textViewLiveEmpty).getVisibility());
        row(favList, 0).performClick();
        Intent played = shadowOf(favs).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), played.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/live/noticias24/index.m3u8", played.getStringExtra("STREAM_URL"));
        // The favourite keeps the channel's own Referer header from the category data.
        assertEquals("http://127.0.0.1:8765/", JsonParser.parseString(played.getStringExtra("EXTRA_HEADERS_JSON"))
                .getAsJsonObject().get("Referer").getAsString());

        // A second long press removes it; the favourites screen shows it gone when it comes back.
        assertTrue(row(favList, 0).performLongClick());
        assertEquals("❌ Canal eliminado de favoritos", ShadowToast.getTextOfLatestToast());
        // channels still holds the removed entry until the screen reloads, which lets the test ask
        // FavoritesManager about that exact channel.
        assertFalse(FavoritesManager.isFavorite(activity, favs.channels.get(0)));
        // The reload happens on resume, and the zero count and visible empty view below depend on
        // it.
        favsCtl.pause().resume();
        assertEquals(0, favList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, favs.findViewById(R.id.textViewLiveEmpty).getVisibility());
    }

    @Test
    public void adultsNeedPasswordThenListPlaysInAdultPlayer() throws Exception {
        Intent adults = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PerfilesEdt.class)
                .putExtra("category", PerfilesEdt.CATEGORY_ADULTOS);

        // Wrong password: toast, screen closes, nothing opened.
        PerfilesEdt wrong = Robolectric.buildActivity(PerfilesEdt.class, adults).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // No adapter exists until the password is accepted, so nothing is listed behind the
        // dialog.
        assertNull(((RecyclerView) wrong.findViewById(R.id.recyclerViewChannels)).getAdapter());
        answerDialog("1234");
        assertEquals("Contraseña incorrecta", ShadowToast.getTextOfLatestToast());
        assertTrue(wrong.isFinishing());
        assertNull(shadowOf(wrong).getNextStartedActivity());

        PerfilesEdt right = Robolectric.buildActivity(PerfilesEdt.class, adults).setup().get();
        // The accepted password opens AdultosActivity instead of listing channels on this screen.
        answerDialog("6969");
        Intent opened = shadowOf(right).getNextStartedActivity();
        assertEquals(AdultosActivity.class.getName(), opened.getComponent().getClassName());

        // AdultosActivity lists the ADULTOS category without asking again; a click hands the
        // channel to AdultPlayerActivity.
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        AdultosActivity list = Robolectric.buildActivity(AdultosActivity.class, opened).setup().get();
        // Equal dialog counts before and after building AdultosActivity prove it asks for no
        // password of its own.
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
        RecyclerView rv = list.findViewById(R.id.recyclerViewChannels);
        assertEquals(2, rv.getAdapter().getItemCount());
        row(rv, 1).performClick();
        assertEquals(AdultPlayerActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The clicked channel reaches the adult player through SessionStore rather than the
        // Intent, which is how the tests below feed that player directly.
        assertEquals("Adultos Dos", SessionStore.getCurrentChannel().getName());
    }

    @Test
    public void adultPlayerFetchesFlowAndCdnTokensThenPlaysTokenizedUrl() throws Exception {
        // ADULTOS channel 0 has no Authorization of its own, so the full flow-token then CDN-token
        // sequence runs. No Intent is needed because the channel is read from SessionStore.
        SessionStore.setCurrentChannel(PerfilesEdt.findCategoryChannels(categoriesJson, "ADULTOS").get(0));
        AdultPlayerActivity activity = Robolectric.buildActivity(AdultPlayerActivity.class).setup().get();
        // The stream request is the last step of the flow, so once it appears, both token requests
        // have already been made.
        idleUntil(() -> hit("/flow/adultos1/") != null, 8000);

        assertEquals("Android ExoPlayer", hit("/flow_token.json").header("User-Agent"));
        CatalogServer.Hit cdn = hit("/flow_cdn.json");
        // The token from the flow response goes to the CDN endpoint as a Bearer Authorization
        // header.
        assertEquals("Bearer flow-auth-token-0123456789abcdef", cdn.header("Authorization"));
        // The old token is stripped from the base sent to the CDN, other parameters stay.
        assertEquals("http://127.0.0.1:8765/flow/adultos1/index.m3u8?q=hd",
                android.net.Uri.parse("http://x" + cdn.path).getQueryParameter("url"));
        // The CDN's hdnts value is appended to the cleaned base. The result is both the URL the
        // player requests and the one written back onto the channel.
        String expected = "/flow/adultos1/index.m3u8?q=hd&hdnts=exp=1999999999~hmac=abc123";
        assertEquals(expected, hit("/flow/adultos1/").path);
        assertEquals("http://127.0.0.1:8765" + expected, activity.channel.getUrl());
        assertNotNull(activity.player);
        activity.finish();
    }

    @Test
    public void adultPlayerUsesChannelTokenOrFallbackAndClosesWithoutCdnToken() throws Exception {
        // Remote config whose main flow URL and CDN URL answer 404.
        stubConfig(new String(Files.readAllBytes(Paths.get("stubs/remote-config.json")), StandardCharsets.UTF_8)
                .replace("/flow_token.json", "/missing_token.json").replace("/flow_cdn.json", "/missing_cdn.json"));
        // The reset comes after stubbing so the next config fetch returns the altered config.
        TestEnv.resetFirebase();

        // A channel with its own Authorization: no token flow request, its token goes to the CDN.
        SessionStore.setCurrentChannel(PerfilesEdt.findCategoryChannels(categoriesJson, "ADULTOS").get(1));
        Activity own = Robolectric.buildActivity(AdultPlayerActivity.class).setup().get();
        // With no CDN token the player closes itself, and isFinishing is how the test knows the
        // flow has ended.
        idleUntil(own::isFinishing, 8000);
        assertEquals("No se pudo generar token CDN", ShadowToast.getTextOfLatestToast());
        assertEquals("Bearer canal-dos-token-0123456789", hit("/missing_cdn.json").header("Authorization"));
        // No path containing _token was requested, so neither flow-token URL was tried for a
        // channel carrying its own token.
        assertNull(hit("_token"));

        // Without one: main flow URL fails, the fallback's access_token is used.
        CatalogServer.hits.clear();
        SessionStore.setCurrentChannel(PerfilesEdt.findCategoryChannels(categoriesJson, "ADULTOS").get(0));
        Activity viaFallback = Robolectric.buildActivity(AdultPlayerActivity.class).setup().get();
        idleUntil(viaFallback::isFinishing, 8000);
        assertNotNull(hit("/missing_token.json"));
        assertNotNull(hit("/flow_token_fallback.json"));
        // The fallback token reaches the CDN request, which still fails, so this player also
        // closes.
        assertEquals("Bearer flow-fallback-token-0123456789", hit("/missing_cdn.json").header("Authorization"));
    }
}

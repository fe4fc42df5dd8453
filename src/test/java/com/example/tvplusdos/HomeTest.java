package com.example.tvplusdos;

import catalog.CatalogServer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.example.tvplusdos.TestEnv.answerDialog;
import static com.example.tvplusdos.TestEnv.requested;
import static com.example.tvplusdos.TestEnv.settleUntil;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity (home after login), SelectionActivity and the update prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class HomeTest {

    /**
     * Copy of the stubs folder that updateConfig creates on its first call; it stays null in tests
     * that never change the remote config, so tearDown skips it. JUnit makes a new instance for
     * each test, so every test gets its own copy.
     */
    private File tempStubs;

    @Before
    public void setUp() throws Exception {
        // Nulls the singletons so the next getInstance re-reads the stubs folder and no signed-in
        // user carries over from an earlier test.
        TestEnv.resetFirebase();
        // The server starts once per JVM, but serve clears hits on every call, so requested() only
        // sees this test's requests.
        CatalogServer.serve();
        ShadowToast.reset();
        ShadowAlertDialog.reset();
        // proxyIsRefused sets these properties, and a host with a port makes MainActivity stop
        // behind the refusal dialog, so they must be cleared before any test builds a home.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @After
    public void tearDown() {
        // Without this, the next test's fresh Firebase singletons would keep reading the deleted
        // temporary folder instead of the default "stubs".
        System.clearProperty("tvplusdos.stubs");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (tempStubs != null) {
            // A plain loop is enough because updateConfig copies only regular files, so the folder
            // has no subfolders and delete() on it succeeds once it is empty.
            for (File f : tempStubs.listFiles()) f.delete();
            tempStubs.delete();
        }
    }

    /** Signs in, opens MainActivity and runs its delayed security check (3 s) and first loads. */
    static MainActivity home(String email, String password) throws Exception {
        // A null email skips sign-in, so the activity starts with no current user. The local
        // sign-in sets the user synchronously, so the task is not awaited.
        if (email != null) FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The paused main looper runs delayed posts only when its clock moves, so advancing it
        // 3000 ms is what runs the security check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return a;
    }

    static MainActivity loadedHome() throws Exception {
        MainActivity a = home("uno@tvplusdos.test", "uno12345");
        // The channel and banner downloads run on worker threads, so this waits in real time, up
        // to 5 s, for the list adapter, the end of loading and at least one banner view.
        settleUntil(() -> a.channelList.getAdapter() != null && !a.isLoading && a.bannerFlipper.getChildCount() > 0, 5000);
        // The category rows get their holders once the list is laid out on a TV-sized screen.
        a.channelList.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
        a.channelList.layout(0, 0, 960, 540);
        return a;
    }

    private static String next(Activity a) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call to
        // next() checks one start and also clears it. It returns null when nothing was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** User data, category list without ADULTOS, banners, category click and long press. */
    @Test
    public void homeLoadsAccountChannelsAndBanners() throws Exception {
        // The account, channel and banner figures come from the sample files in stubs. Three
        // category rows hold 6 channels with ADULTOS left out; unlocking later gives 4 rows and 8
        // channels, so ADULTOS adds one row of 2 channels.
        MainActivity a = loadedHome();
        assertEquals("Vencimiento: 15/08/2026", a.expiryText.getText().toString());
        assertTrue(requested("/channels.json"));
        assertTrue(requested("/banners.json"));
        assertEquals(3, a.channelList.getAdapter().getItemCount());
        for (ChannelItem c : a.channels) assertFalse(c.getUrl().contains("adultos"));
        assertEquals(6, a.channels.size());
        assertEquals(2, a.bannerFlipper.getChildCount());
        assertEquals(View.GONE, a.reloadProgressBar.getVisibility());
        assertEquals(View.VISIBLE, a.reloadButton.getVisibility());

        // With 2 banners, next moves from child 0 to 1 and prev moves back to 0.
        a.findViewById(R.id.buttonBannerNext).performClick();
        assertEquals(1, a.bannerFlipper.getDisplayedChild());
        a.findViewById(R.id.buttonBannerPrev).performClick();
        assertEquals(0, a.bannerFlipper.getDisplayedChild());

        RecyclerView list = a.channelList;
        // Row 1 is the Deportes category. Clicking it stores its 2 channels as JSON in
        // SessionStore before ChannelListActivity opens.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        row.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ChannelListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Deportes", open.getStringExtra("categoryName"));
        assertEquals(2, JsonParser.parseString(SessionStore.getCategoryChannelsJson()).getAsJsonArray().size());
        // A long press on a category row is not handled (it returns false) and adds no favourite.
        assertFalse(row.performLongClick());
        assertTrue(FavoritesManager.getFavorites(a).isEmpty());

        // Banner click plays the first channel; the app icon's password unlocks the ADULTOS channels.
        a.bannerFlipper.performClick();
        assertEquals(a.channels.get(0).getUrl(), shadowOf(a).getNextStartedActivity().getStringExtra("STREAM_URL"));
        a.findViewById(R.id.imageViewAppIcon).performClick();
        // "0000" must leave the list locked with a toast; only "6969" unlocks it and starts a
        // reload that includes ADULTOS.
        answerDialog("0000");
        assertEquals("Contraseña incorrecta", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isUnlocked);
        a.findViewById(R.id.imageViewAppIcon).performClick();
        answerDialog("6969");
        settleUntil(() -> !a.isLoading && a.channelList.getAdapter() != null, 5000);
        assertEquals(8, a.channels.size());
        assertEquals(4, a.channelList.getAdapter().getItemCount());
    }

    /** Leaving the home while the banners download; the late banner step skips the destroyed screen. */
    @Test
    public void bannersArrivingAfterHomeIsDestroyedAreDropped() throws Exception {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("uno@tvplusdos.test", "uno12345");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Whatever the banner download added before the activity was destroyed is counted in
        // shown, so the check below covers only the late step.
        MainActivity a = c.pause().stop().destroy().get();
        int shown = a.bannerFlipper.getChildCount();
        // The step the banner download posts (BackgroundTask 7) reaches the destroyed home.
        a.runOnUiThread(new BackgroundTask(a, a.bannerFlipper, new ArrayList<>(List.of("http://127.0.0.1:8765/img/banner1.png")), 7));
        // Runs any posted work, so the late banner step has had its chance to touch the destroyed
        // flipper.
        TestEnv.settle(100);
        assertEquals(shown, a.bannerFlipper.getChildCount());
    }

    /** Reload, selection, favourites and adults actions; movies and series tiles. */
    @Test
    public void homeActions() throws Exception {
        MainActivity a = loadedHome();
        // Clearing the hits proves that the reload fetched /channels.json again, instead of
        // matching the request from the first load.
        CatalogServer.hits.clear();
        a.findViewById(R.id.actionReload).performClick();
        settleUntil(() -> !a.isLoading && a.channelList.getAdapter() != null, 5000);
        assertTrue(requested("/channels.json"));
        assertEquals(6, a.channels.size());

        a.findViewById(R.id.actionSelection).performClick();
        assertEquals(SelectionActivity.class.getName(), next(a));
        a.findViewById(R.id.actionFavorites).performClick();
        Intent fav = shadowOf(a).getNextStartedActivity();
        assertEquals(PerfilesEdt.class.getName(), fav.getComponent().getClassName());
        assertEquals("FAVORITES", fav.getStringExtra("category"));
        a.findViewById(R.id.layoutMovies).performClick();
        assertEquals(PeliSeriesVertical.class.getName(), next(a));
        a.findViewById(R.id.layoutSeries).performClick();
        assertEquals(SeriesVertical.class.getName(), next(a));

        a.findViewById(R.id.actionAdults).performClick();
        // A wrong password opens no screen and only toasts; the correct one, through
        // imageViewAdultos, opens AdultosActivity.
        answerDialog("1234");
        assertNull(next(a));
        assertEquals("Contraseña incorrecta", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.imageViewAdultos).performClick();
        answerDialog("6969");
        assertEquals(AdultosActivity.class.getName(), next(a));

        // The password is the remote setting adult_password (6969 by default), not a fixed one.
        updateConfig("adult_password", "2468");
        // The test relies on fetchAndActivate reading the rewritten file, so the old "6969" fails
        // afterwards and "2468" opens the screen.
        a.remoteConfig.fetchAndActivate();
        a.findViewById(R.id.imageViewAdultos).performClick();
        answerDialog("6969");
        assertNull(next(a));
        a.findViewById(R.id.imageViewAdultos).performClick();
        answerDialog("2468");
        assertEquals(AdultosActivity.class.getName(), next(a));
    }

    /** A proxy (host and port; a host alone is none) stops setup behind the refusal dialog; "Salir" leaves. */
    @Test
    public void proxyIsRefused() throws Exception {
        // With only a host set, setup must go on normally; the load is awaited so its background
        // work ends before the second home is built.
        System.setProperty("http.proxyHost", "10.0.0.1");
        MainActivity hostOnly = home("uno@tvplusdos.test", "uno12345");
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // a host without a port is no proxy
        settleUntil(() -> hostOnly.channelList.getAdapter() != null && !hostOnly.isLoading, 5000);
        System.setProperty("http.proxyPort", "8080");
        CatalogServer.hits.clear();
        MainActivity a = home("uno@tvplusdos.test", "uno12345");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        assertEquals("\u26a0\ufe0f Seguridad", shadowOf(d).getTitle().toString());
        assertFalse(shadowOf(d).isCancelable());
        // A null channelList shows that setup stopped before the home views were found, and no
        // /channels.json request follows within 100 ms.
        assertNull(a.channelList);
        TestEnv.settle(100);
        assertFalse(requested("/channels.json"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    /** No Users document -> "Cuenta suspendida"; Salir signs out and leaves. */
    @Test
    public void missingAccountIsSuspended() throws Exception {
        // This account can sign in but has no Users document, which leads to the suspension dialog
        // instead of the home.
        MainActivity a = home("sindoc@tvplusdos.test", "sindoc123");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cuenta suspendida", shadowOf(d).getTitle().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(a.isFinishing());
    }

    /** Back needs two presses within 2 s; sign-out sends the user to LoginActivity. */
    @Test
    public void doubleBackAndSignOut() throws Exception {
        ActivityController<MainActivity> c;
        FirebaseAuth.getInstance().signInWithEmailAndPassword("uno@tvplusdos.test", "uno12345");
        c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        TestEnv.settle(20);
        assertNull(next(a));
        // The first press only shows the toast. After the clock advances 2000 ms the window has
        // passed, so the next press again counts as a first press; the third press, with no time
        // in between, finishes the activity.
        a.onBackPressed();
        assertEquals("Presione nuevamente para salir.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        MainActivity b = home("uno@tvplusdos.test", "uno12345");
        // Sign-out listeners are posted to the main looper, so settle runs them before
        // LoginActivity and the finishing state are checked.
        FirebaseAuth.getInstance().signOut();
        TestEnv.settle(20);
        assertEquals(LoginActivity.class.getName(), next(b));
        assertTrue(b.isFinishing());
        // Destroying the first home must remove its auth listener and null the field.
        c.destroy();
        assertNull(a.sessionListener);
    }

    /** Expiry text (value, missing, no session) and the four buttons. */
    @Test
    public void selectionExpiryAndButtons() throws Exception {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("uno@tvplusdos.test", "uno12345");
        SelectionActivity s = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        TestEnv.settle(20);
        assertEquals("Vencimiento: 15/08/2026", s.expirationText.getText().toString());
        s.layoutMovies.performClick();
        assertEquals(PeliSeriesNetflixActivity.class.getName(), next(s));
        s.layoutSeries.performClick();
        assertEquals(Series.class.getName(), next(s));
        s.favoritesIcon.performClick();
        assertEquals("FAVORITES", shadowOf(s).getNextStartedActivity().getStringExtra("category"));
        s.adultsIcon.performClick();
        Intent adults = shadowOf(s).getNextStartedActivity();
        assertEquals(PerfilesEdt.class.getName(), adults.getComponent().getClassName());
        assertEquals("ADULTOS", adults.getStringExtra("category"));

        // Signing in replaces the current user on the same Firebase instance. This account has no
        // expiry date, and with no user at all the text is set during setup, since no settle comes
        // before the check.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("bloqueado@tvplusdos.test", "bloq1234");
        s = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        TestEnv.settle(20);
        assertEquals("Vencimiento: fecha no disponible", s.expirationText.getText().toString());

        FirebaseAuth.getInstance().signOut();
        s = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        assertEquals("Vencimiento: sesión no válida", s.expirationText.getText().toString());
    }

    private void updateConfig(String key, String value) throws Exception {
        if (tempStubs == null) {
            tempStubs = Files.createTempDirectory("stubs-update").toFile();
            // Only the top-level files are copied; stubs/catalog is served by the server straight
            // from disk, so it is unaffected.
            for (File f : new File("stubs").listFiles()) {
                if (f.isFile()) Files.copy(f.toPath(), new File(tempStubs, f.getName()).toPath());
            }
        }
        File rc = new File(tempStubs, "remote-config.json");
        JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(rc.toPath()), UTF_8)).getAsJsonObject();
        // The value is stored as a JSON string. UPDATE_plus_2 therefore holds its object as string
        // text, and calls made in the same test build on each other's edits.
        o.addProperty(key, value);
        Files.write(rc.toPath(), o.toString().getBytes(UTF_8));
        System.setProperty("tvplusdos.stubs", tempStubs.getPath());
    }

    /**
     * UPDATE_plus_2 enabled with a newer versionCode -> prompt -> download -> install
     * hand-off; not newer or disabled -> no prompt; forced -> no "later"; failed download -> toast.
     */
    @Test
    public void updatePromptDownloadsAndInstalls() throws Exception {
        MainActivity a = loadedHome();
        // The sample config has the prompt disabled. versionCode 5 gives no prompt but 6 does, so
        // the installed versionCode is at least 5 and below 6.
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // sample config: disabled

        updateConfig("UPDATE_plus_2", "{\"enabled\": true, \"versionCode\": 5, \"apkUrl\": \"http://127.0.0.1:8765/channels.json\"}");
        // A click on the status text makes the home check the update settings again, and that
        // picks up the rewritten file.
        a.statusText.performClick();
        TestEnv.settle(20);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        updateConfig("UPDATE_plus_2", "{\"enabled\": true, \"versionCode\": 6, \"apkUrl\": \"http://127.0.0.1:8765/channels.json\","
                + " \"message\": \"Nueva versión\", \"force\": false}");
        a.statusText.performClick();
        TestEnv.settle(20);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Nueva versión", shadowOf(d).getMessage().toString());
        assertEquals(View.VISIBLE, d.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The download runs on a worker thread, so this waits for a dialog other than d, the
        // install dialog that follows the download.
        settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != d, 5000);
        File apk = new File(a.getCacheDir(), "update.apk");
        // apkUrl points at channels.json, so a download that succeeded leaves update.apk exactly
        // as long as that sample file.
        assertEquals(new File("stubs/catalog/channels.json").length(), apk.length());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The INSTALAR button hands the file to the installer, which starts a view intent with the
        // APK type and a content URI from the app's file provider.
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.example.tvplusdos.fileprovider", install.getData().getAuthority());

        updateConfig("UPDATE_plus_2", "{\"enabled\": true, \"versionCode\": 9, \"apkUrl\": \"http://127.0.0.1:8765/no-existe.apk\","
                + " \"force\": true}");
        // Resetting makes sure the latest dialog is the new forced prompt, not the install dialog
        // left over from above.
        ShadowAlertDialog.reset();
        a.statusText.performClick();
        TestEnv.settle(20);
        AlertDialog f = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(f).isCancelable());
        assertTrue(f.getButton(DialogInterface.BUTTON_NEGATIVE) == null
                || f.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
        f.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The missing file gets a 404 with no body, so HttpURLConnection throws on getInputStream
        // and the catch posts the error toast; this waits up to 5 s for it.
        settleUntil(() -> "Error al descargar la actualización".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }
}

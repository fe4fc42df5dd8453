package com.example.tvplusdos;

import catalog.CatalogServer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test support: fresh Firebase stand-ins (their singletons re-read stubs/ on next use) and shared helpers. */
final class TestEnv {

    private TestEnv() {}

    static void resetFirebase() throws Exception {
        for (Class<?> c : new Class<?>[]{FirebaseAuth.class, FirebaseFirestore.class, FirebaseRemoteConfig.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper until it is idle, letting background work post back, for up to ms. */
    static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Settles (clock standing still) until cond holds, for up to ms; a failure lists the requests. */
    static void settleUntil(BooleanSupplier cond, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) settle(20);
        if (cond.getAsBoolean()) return;
        StringBuilder b = new StringBuilder("condition not reached; hits:");
        for (CatalogServer.Hit h : CatalogServer.hits) b.append(' ').append(h.path);
        fail(b.toString());
    }

    /** Idles the main looper, advancing its clock, until cond holds (real-time deadline). */
    static void idleUntil(BooleanSupplier cond, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached in " + ms + " ms", cond.getAsBoolean());
    }

    /** Whether the catalogue server was asked for exactly this path. */
    static boolean requested(String path) {
        for (CatalogServer.Hit h : CatalogServer.hits) if (h.path.equals(path)) return true;
        return false;
    }

    /** The first request to the catalogue server whose path contains pathPart, or null. */
    static CatalogServer.Hit hit(String pathPart) {
        for (CatalogServer.Hit h : CatalogServer.hits) if (h.path.contains(pathPart)) return h;
        return null;
    }

    /** The next screen the activity started, which must be screen. */
    static Intent opened(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(Object root, int id) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Types text into the latest dialog's field and presses its positive button. */
    static void answerDialog(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Points the stand-ins at a stubs folder holding only this remote-config.json. */
    static void stubConfig(String json) throws Exception {
        File dir = Files.createTempDirectory("rc").toFile();
        Files.write(new File(dir, "remote-config.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("tvplusdos.stubs", dir.getPath());
    }

    /** Puts the sample channel categories, and all their channels in one list, into SessionStore; returns the categories. */
    static String seedChannels() throws Exception {
        String categories = new String(Files.readAllBytes(Paths.get("stubs/catalog/channels.json")), StandardCharsets.UTF_8);
        JsonArray all = new JsonArray();
        for (JsonElement c : JsonParser.parseString(categories).getAsJsonArray()) {
            all.addAll(c.getAsJsonObject().getAsJsonArray("channels"));
        }
        SessionStore.setJsonData(categories);
        SessionStore.setGlobalChannelsJson(all.toString());
        return categories;
    }
}

package com.example.tvplusdos;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import static org.robolectric.Shadows.shadowOf;

/** Test support: fresh Firebase stand-ins (their singletons re-read stubs/ on next use). */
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
}

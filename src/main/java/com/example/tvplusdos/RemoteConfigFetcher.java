/*
 * Starts a new thread that runs tasks.DelayedUiRunnable with code 9, the Remote Config instance
 * and the callback, and returns without waiting for it.
 */
package com.example.tvplusdos;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class RemoteConfigFetcher {

    public static void getDtvCookie(FirebaseRemoteConfig remoteConfig,
                             StringResultCallback callback) {
        new Thread(new tasks.DelayedUiRunnable
                (9, remoteConfig, callback)).start();
    }
}

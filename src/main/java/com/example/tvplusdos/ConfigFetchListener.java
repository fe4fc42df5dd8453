/*
 * Receives the outcome of MainActivity's remote config fetchAndActivate.
 */
package com.example.tvplusdos;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ConfigFetchListener implements OnCompleteListener<Boolean> {

    public final MainActivity activity;

    public ConfigFetchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        // Passes the whole task on, so MainActivity alone decides how to treat success, failure or
        // an unchanged config; this listener adds no checks of its own.
        MainActivity.onConfigFetched(activity, task);
    }
}

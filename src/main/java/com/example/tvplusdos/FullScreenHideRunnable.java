/*
 * Hides the full-screen activity's overlay view when run. It clears any running animation first,
 * so the animation can't keep drawing the view after it is gone, and does nothing when no overlay
 * view exists.
 */
package com.example.tvplusdos;

import android.view.View;

public final class FullScreenHideRunnable implements Runnable {

    public final FullScreenPlayerActivity activity;

    public FullScreenHideRunnable(FullScreenPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (FullScreenPlayerActivity.getOverlayView(activity) != null) {

            FullScreenPlayerActivity.getOverlayView(activity).clearAnimation();
            FullScreenPlayerActivity.getOverlayView(activity).setVisibility(View.GONE);
        }
    }
}

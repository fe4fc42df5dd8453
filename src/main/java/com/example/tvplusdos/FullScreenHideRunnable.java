package com.example.tvplusdos;

import android.view.View;

public final class FullScreenHideRunnable implements Runnable {

    public final FullScreenPlayerActivity activity;

    public FullScreenHideRunnable(FullScreenPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FullScreenPlayerActivity activityRef = activity;
        if (FullScreenPlayerActivity.getOverlayView(activityRef) != null) {

            FullScreenPlayerActivity.getOverlayView(activityRef).clearAnimation();
            FullScreenPlayerActivity.getOverlayView(activityRef).setVisibility(View.GONE);
        }
    }
}

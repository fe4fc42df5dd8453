/*
 * Routes a click to one of the PlayerActivity button handlers, chosen by the kind fixed at
 * construction. One listener class thus serves the play/pause, next, previous, fullscreen and back
 * buttons.
 */
package com.example.tvplusdos;

import android.view.View;

public final class PlayerClickListener implements View.OnClickListener {
    public final int kind;
    public final PlayerActivity activity;

    public PlayerClickListener(PlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 3 are fixed; every other value, including negatives, is handled as the back
        // button, so a mistyped kind silently becomes "back".
        switch (this.kind) {
            case 0:
                PlayerActivity.onPlayPauseClick(this.activity, view);
                break;
            case 1:
                PlayerActivity.onNextClick(this.activity, view);
                break;
            case 2:
                PlayerActivity.onPreviousClick(this.activity, view);
                break;
            case 3:
                PlayerActivity.onFullscreenClick(this.activity, view);
                break;
            default:
                PlayerActivity.onBackClick(this.activity, view);
                break;
        }
    }
}

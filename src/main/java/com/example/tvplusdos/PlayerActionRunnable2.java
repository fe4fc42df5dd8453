/*
 * Carries one string to a PlayerActivity handler chosen by kind. This lets a single Runnable class
 * be posted for a ready stream URL, a failed load or a status message.
 */
package com.example.tvplusdos;

public final class PlayerActionRunnable2 implements Runnable {
    public final int kind;
    public final PlayerActivity activity;
    public final String argument;

    public PlayerActionRunnable2(PlayerActivity activity, String argument, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Kinds 0 and 1 pick fixed handlers; any other value, negatives included, falls through to
        // the status-text handler.
        switch (this.kind) {
            case 0:
                PlayerActivity.onStreamUrlReady(this.activity, this.argument);
                break;
            case 1:
                PlayerActivity.onStreamLoadFailed(this.activity, this.argument);
                break;
            default:
                PlayerActivity.onStatusText(this.activity, this.argument);
                break;
        }
    }
}

/*
 * Delayed work posted by MainActivity: code 1 ends the double-Back window, code 2 runs the
 * security check (checkNetworkSecurity).
 */
package com.example.tvplusdos;

public final class DelayedAction implements Runnable {

    public final int code;
    public final MainActivity activity;

    public DelayedAction(MainActivity activity, int code) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (code) {
            case 1:  activity.backPressedOnce = false; break;
            default: activity.checkNetworkSecurity(); break;
        }
    }
}

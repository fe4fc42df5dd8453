/*
 * Click listener of MainActivity's action views; code 0 reload, 1 selection, 2 favourites,
 * 3 adults.
 */
package com.example.tvplusdos;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the MainActivity handler that onClick calls; it is fixed at construction, so each
     * listener instance serves exactly one action.
     */
    public final int code;
    public final MainActivity activity;

    public ActionClickListener(MainActivity activity, int code) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any code other than 0, 1 or 2, including negative values or values above 3, falls into
        // default and opens the adults password dialog.
        switch (code) {
            case 0:  MainActivity.onReloadClick(activity); break;
            case 1:  MainActivity.openSelection(activity); break;
            case 2:  MainActivity.openFavorites(activity); break;
            default: MainActivity.showAdultsPasswordDialog(activity); break;
        }
    }
}

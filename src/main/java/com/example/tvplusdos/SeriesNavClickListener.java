/*
 * Click listener of the three side-menu options of Series: kind 0 opens movies, kind 1 (series,
 * the current screen) closes the menu, any other kind opens search.
 */
package com.example.tvplusdos;

import android.view.View;

public final class SeriesNavClickListener implements View.OnClickListener {
    public final Series series;
    public final int kind;

    public SeriesNavClickListener(Series series, int kind) {
        this.series = series;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                Series.openMovies(series);
                break;
            case 1:
                Series.closeMenu(series);
                break;
            default:
                Series.openSearch(series);
                break;
        }
    }
}

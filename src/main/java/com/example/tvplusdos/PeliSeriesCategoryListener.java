/*
 * Routes both clicks and focus changes on a category to the same PeliSeries handler, so moving
 * focus onto a category selects it just as a click does.
 */
package com.example.tvplusdos;

public final class PeliSeriesCategoryListener implements CategoryListener {
    public final PeliSeries series;

    public PeliSeriesCategoryListener(PeliSeries series) {
        this.series = series;
    }

    @Override
    public void onCategoryClick(int position) {
        PeliSeries.onCategorySelected(series, position);
    }

    @Override
    public void onCategoryFocus(int position) {
        PeliSeries.onCategorySelected(series, position);
    }
}

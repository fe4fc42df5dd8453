/*
 * Listener SeriesGridAdapter keeps: it receives the series of a clicked grid cell (SerieViewHolder,
 * through SeriesClickListener kind 2).
 */
package com.example.tvplusdos;

public interface OnSeriesClickListener {
    void onSeriesClick(MovieCategoryItem series);
}

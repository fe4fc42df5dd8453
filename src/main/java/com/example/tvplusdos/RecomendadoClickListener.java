/*
 * Callback used when a recommended series is chosen, carrying that SeriesItem.
 */
package com.example.tvplusdos;

public interface RecomendadoClickListener {
    void onRecomendadoClick(SeriesItem series);
}

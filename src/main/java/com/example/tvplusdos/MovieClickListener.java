/*
 * Callback fired by banner rows with the movie whose row or watch button was clicked.
 */
package com.example.tvplusdos;

public interface MovieClickListener {
    void onBannerClick(MovieItem movie);
}

/*
 * Callback receiving the position of a clicked movie as an int index.
 */
package com.example.tvplusdos;

public interface OnMovieClickListener {
    void onMovieClick(int position);
}

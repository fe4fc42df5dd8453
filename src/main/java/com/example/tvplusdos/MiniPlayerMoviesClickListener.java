/*
 * One click listener class serves MiniPlayerMovies. Mode 0 goes to the full-screen handler and any
 * other mode goes to the overlay handler, and the clicked view is passed along in both cases.
 */
package com.example.tvplusdos;

import android.view.View;

// Despacha los clicks de MiniPlayerMovies según el modo
public final class MiniPlayerMoviesClickListener implements View.OnClickListener {
    public final MiniPlayerMovies movies;
    public final int mode;
    
    public MiniPlayerMoviesClickListener(MiniPlayerMovies movies, int mode) {
        this.movies = movies;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                MiniPlayerMovies.onFullScreenButtonClick(movies, v);
                break;
            // Every non-zero mode ends up here.
            default:
                MiniPlayerMovies.onOverlayClick(movies, v);
                break;
        }
    }
}

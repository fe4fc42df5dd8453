/*
 * Holds the one movie player shared by MiniPlayerMovies and FullScreenPlayerActivity, so going full
 * screen keeps the same playback. It is built on first use and released by the screen that leaves.
 */
package com.example.tvplusdos;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;

public final class ExoPlayerManagerMovies {
    private static ExoPlayer moviePlayer;

    public static ExoPlayer getMoviePlayer(Context context) {
        if (moviePlayer == null) {
            moviePlayer = new ExoPlayer.Builder(context.getApplicationContext()).build();
        }
        return moviePlayer;
    }

    public static void releaseMoviePlayer() {
        if (moviePlayer != null) {
            moviePlayer.release();
            moviePlayer = null;
        }
    }
}

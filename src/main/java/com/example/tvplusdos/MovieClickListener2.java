/*
 * Callback that receives the adapter position of a clicked movie; the implementer decides which
 * list that position indexes.
 */
package com.example.tvplusdos;

public interface MovieClickListener2 {
    void onMovieClick(int position);
}

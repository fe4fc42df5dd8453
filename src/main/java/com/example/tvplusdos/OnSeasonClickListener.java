/*
 * Callback that receives the list position of a clicked season (SeasonListAdapter through
 * ClickDispatcher case 15).
 */
package com.example.tvplusdos;

public interface OnSeasonClickListener {
    void onSeasonClick(int position);
}

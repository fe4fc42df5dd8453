/*
 * Callback that receives the list position of a clicked episode (EpisodesAdapter through
 * ClickDispatcher case 3, EpisodeViewHolder2 through ItemClickHandler kind 4).
 */
package com.example.tvplusdos;

public interface OnEpisodeClickListener {
    void onEpisodeClick(int position);
}

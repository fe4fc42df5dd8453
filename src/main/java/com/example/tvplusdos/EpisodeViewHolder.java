/*
 * Row holder of an episode list. The row click goes to ClickDispatcher case 3, which passes the
 * bound position to the EpisodesAdapter's listener. SeriesEpisodeAdapter builds it without an
 * adapter and sets its own click listener when binding.
 */
package com.example.tvplusdos;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ClickDispatcher;

public final class EpisodeViewHolder extends RecyclerView.ViewHolder {

    public final EpisodesAdapter adapter;
    public final TextView episodeTitle;

    public EpisodeViewHolder(EpisodesAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        episodeTitle = itemView.findViewById(R.id.episodeTitle);
        itemView.setOnClickListener(new ClickDispatcher(this, 3));
    }

    public EpisodeViewHolder(View itemView) {
        this(null, itemView);
    }

    public void bind(EpisodeItem episode) {
        episodeTitle.setText(episode.getNumero() + ". " + episode.getTitulo());
    }
}

/*
 * Shows episodes in a vertical list with a title and a Glide-loaded thumbnail. The click listener
 * is handed to each holder at creation time, so every row shares the same listener, and the holder
 * decides what a click reports.
 */
package com.example.tvplusdos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

@Keep
public class SeriesEpisodeAdapterVertical extends RecyclerView.Adapter<EpisodeViewHolder2> {

    private final ArrayList<MovieItem> episodesList;
    private final OnEpisodeClickListener clickListener;

    public SeriesEpisodeAdapterVertical(ArrayList<MovieItem> episodesList, OnEpisodeClickListener clickListener) {
        this.episodesList = episodesList;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public EpisodeViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_episode_vertical, parent, false);
        return new EpisodeViewHolder2(view, clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeViewHolder2 holder, int position) {
        MovieItem episode = episodesList.get(position);
        holder.episodeTitle.setText(episode.getName());

        // Cargar la miniatura
        Glide.with(holder.itemView.getContext())
                .load(episode.getIcono())
                .into(holder.episodeThumbnail);
    }

    @Override
    public int getItemCount() {
        return episodesList.size();
    }
}

/*
 * Shows episodes, held as MovieItem, with only their name. Each row's click goes through
 * SeriesClickListener kind 0 to dispatchEpisodeClick, which passes the position to the episode
 * listener.
 */
package com.example.tvplusdos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

@Keep
public class SeriesEpisodeAdapter extends RecyclerView.Adapter<EpisodeViewHolder> {

    private ArrayList<MovieItem> episodesList;
    private OnEpisodeClickListener onEpisodeClickListener;

    // Acceso usado por SeriesClickListener (tipo 0)
    public static void dispatchEpisodeClick(SeriesEpisodeAdapter adapter, int position, View v) {
        if (adapter.onEpisodeClickListener != null) {
            adapter.onEpisodeClickListener.onEpisodeClick(position);
        }
    }

    public SeriesEpisodeAdapter(ArrayList<MovieItem> episodesList, OnEpisodeClickListener listener) {
        this.episodesList = episodesList;
        this.onEpisodeClickListener = listener;
    }

    @NonNull
    @Override
    public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode, parent, false);
        return new EpisodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeViewHolder holder, final int position) {
        MovieItem episode = episodesList.get(position);
        holder.episodeTitle.setText(episode.getName());
        // A new listener is created on every bind, so a recycled row always reports its current
        // position.
        holder.itemView.setOnClickListener(new SeriesClickListener(this, position, 0));

    }



    @Override
    public int getItemCount() {
        return episodesList.size();
    }
}

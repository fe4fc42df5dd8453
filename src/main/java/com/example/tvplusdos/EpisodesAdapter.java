/*
 * Binds a list of EpisodeItem into rows inflated from item_episode. Each holder receives the
 * adapter, from which listenerOf returns the click listener. The list is read directly, so it must
 * not be null, and RecyclerView shows changes only after a notify call.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class EpisodesAdapter extends RecyclerView.Adapter<EpisodeViewHolder> {
    private final List<EpisodeItem> episodeList;
    private final OnEpisodeClickListener listener;

    public static OnEpisodeClickListener listenerOf(EpisodesAdapter adapter) {
        return adapter.listener;
    }

    public EpisodesAdapter(List<EpisodeItem> episodeList, OnEpisodeClickListener listener) {
        this.episodeList = episodeList;
        this.listener = listener;
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode, parent, false);
        // The holder gets the adapter so it can reach the listener through listenerOf.
        return new EpisodeViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {
        holder.bind(episodeList.get(position));
    }

    @Override
    public int getItemCount() {
        return episodeList.size();
    }
}

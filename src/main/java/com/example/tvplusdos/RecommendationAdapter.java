/*
 * Recommendation row of MiniPlayerMovies: one poster per movie of the same category; a click
 * reports the position to the RecomClickListener (ItemClickHandler kind 3).
 */
package com.example.tvplusdos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Binds each poster from the list by position and hands the listener over at bind time, so the
 * holder keeps no list of its own.
 */
public final class RecommendationAdapter extends RecyclerView.Adapter<RecommendationViewHolder> {
    private final List<MovieItem> recommendations;
    private final RecomClickListener listener;

    /**
     * The list is stored, not copied, so the caller's later edits to it show only after a notify
     * call.
     */
    public RecommendationAdapter(List<MovieItem> recommendations, RecomClickListener listener) {
        this.recommendations = recommendations;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecommendationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommendation, parent, false);
        // The holder gets this adapter as well as the inflated view.
        return new RecommendationViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendationViewHolder holder, int position) {
        // Passing the listener and position on every bind means a recycled holder always carries
        // the position of the item it currently shows.
        holder.bind(recommendations.get(position), position, listener);
    }

    @Override
    public int getItemCount() {
        return recommendations.size();
    }
}

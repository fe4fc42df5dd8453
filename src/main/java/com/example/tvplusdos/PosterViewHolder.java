/*
 * Poster cell holder that keeps a reference to its SeriesAdapter. Its focus, key and click
 * listeners each receive this holder together with a numeric tag.
 */
package com.example.tvplusdos;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ClickDispatcher;
import app.listeners.FocusDispatcher;

public final class PosterViewHolder extends RecyclerView.ViewHolder {

    public final ImageView poster;
    /**
     * Kept here so listeners that get only this holder can reach the adapter that created it.
     */
    public final SeriesAdapter adapter;

    public PosterViewHolder(SeriesAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        poster = itemView.findViewById(R.id.imageViewPoster);

        itemView.setOnFocusChangeListener(new FocusDispatcher(this, 10));

        itemView.setOnKeyListener(new ChannelKeyListener(this, 8));

        itemView.setOnClickListener(new ClickDispatcher(this, 17));
    }
}

/*
 * Poster cell of SeriesListAdapter (Series screen rows). Focus goes to FocusDispatcher case 11
 * (scale and adapter.onViewFocusChanged); a click opens the series (SeriesEpisodeClickListener
 * kind 16).
 */
package com.example.tvplusdos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.listeners.FocusDispatcher;
import listeners.SeriesEpisodeClickListener;

public final class SeriesPosterViewHolder extends RecyclerView.ViewHolder {

    public final SeriesListAdapter adapter;
    public final ImageView poster;
    public final TextView title;

    public SeriesPosterViewHolder(SeriesListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        poster = itemView.findViewById(R.id.imageViewSeriesPoster);
        title = itemView.findViewById(R.id.textViewSeriesTitle);
        itemView.setOnFocusChangeListener(new FocusDispatcher(this, 11));
        itemView.setOnClickListener(new SeriesEpisodeClickListener(this, 16));
    }

    public void bind(SeriesItem series) {
        title.setText(series.getNombre());
        Glide.with(itemView.getContext())
                .load(series.getIcono())
                .placeholder(R.drawable.placeholder_movie)
                .into(poster);
    }
}

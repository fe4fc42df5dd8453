/*
 * Poster cell of SeriesListAdapterVertical (SeriesVertical rows). Focus goes to FocusDispatcher
 * case 12; clicks are set by SeriesVerticalAdapter (ItemClickHandler kind 5).
 */
package com.example.tvplusdos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.listeners.FocusDispatcher;

public final class SeriesViewHolder2 extends RecyclerView.ViewHolder {

    public final SeriesListAdapterVertical adapter;
    public final ImageView poster;
    public final TextView title;

    public SeriesViewHolder2(SeriesListAdapterVertical adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        poster = itemView.findViewById(R.id.imageViewSeriesPoster);
        title = itemView.findViewById(R.id.textViewSeriesTitle);
        itemView.setOnFocusChangeListener(new FocusDispatcher(this, 12));
    }

    public void bind(SeriesItem series) {
        title.setText(series.getNombre());
        Glide.with(itemView.getContext())
                .load(series.getIcono())
                .placeholder(R.drawable.placeholder_movie)
                .into(poster);
    }
}

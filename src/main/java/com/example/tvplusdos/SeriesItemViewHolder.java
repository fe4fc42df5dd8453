/*
 * Holds one result poster of a PosterAdapter (movie or series): poster image, title and the frame
 * that shows the focus highlight. Focus goes to FocusDispatcher 7 and clicks to ClickDispatcher 14,
 * both given this holder.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners.ClickDispatcher;
import app.listeners.FocusDispatcher;

public final class SeriesItemViewHolder extends RecyclerView.ViewHolder {
    public final PosterAdapter adapter;
    public final ImageView posterImage;
    public final TextView nameView;
    public final View highlightView;

    public SeriesItemViewHolder(PosterAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        posterImage = itemView.findViewById(R.id.imageViewPoster);
        nameView = itemView.findViewById(R.id.textViewTitle);
        highlightView = itemView.findViewById(R.id.posterFrame);

        itemView.setOnFocusChangeListener(new FocusDispatcher(this, 7));
        itemView.setOnClickListener(new ClickDispatcher(this, 14));
    }
}

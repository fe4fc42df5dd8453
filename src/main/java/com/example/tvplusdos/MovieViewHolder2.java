/*
 * Holds the poster and title views of one movie card and fills them from a MovieItem; clicks on
 * the card go to a ClickDispatcher that receives this holder.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.widget.TextView;

import app.listeners.ClickDispatcher;

/**
 * Mantiene las referencias a elementos de una tarjeta de película.
 * Muestra el póster y el nombre, y registra un listener de clic.
 */
public final class MovieViewHolder2 extends RecyclerView.ViewHolder {
    public final MoviePosterAdapter adapter;
    public final android.widget.ImageView posterView;
    public final TextView titleView;

    public MovieViewHolder2(MoviePosterAdapter adapter, android.view.View v) {
        super(v);
        this.adapter = adapter;
        // The card is clickable but not focusable, so it answers clicks without taking focus
        // itself.
        v.setFocusable(false);

        v.setClickable(true);

        posterView = (android.widget.ImageView) v.findViewById(R.id.imageViewPoster);
        titleView = (TextView) v.findViewById(R.id.textViewTitle);
        v.setOnClickListener(new ClickDispatcher(this, 8));
    }

    public void bind(MovieItem item, int position) {
        Context context = itemView.getContext();

        com.bumptech.glide.Glide
                .with(context)
                .load(item.getIcono())
                .placeholder(android.R.drawable.ic_menu_gallery)
                .into(posterView);

        // findViewById gives null when the layout has no title view, so the name is set only when
        // one exists.
        if (titleView != null) {
            titleView.setText(item.getName());
        }
    }
}

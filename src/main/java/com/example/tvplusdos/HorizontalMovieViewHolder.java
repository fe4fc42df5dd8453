/*
 * Holds one poster cell of MovieListAdapterHorizontal. The constructor caches the poster view and
 * attaches focus and click dispatchers that take this holder as their target, and bind loads the
 * item's image into the poster with Glide.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.listeners.ClickDispatcher;
import app.listeners.FocusDispatcher;

public final class HorizontalMovieViewHolder extends RecyclerView.ViewHolder {
    public final MovieListAdapterHorizontal adapter;
    public final ImageView poster;

    public HorizontalMovieViewHolder(MovieListAdapterHorizontal movieListAdapterHorizontal, View view) {
        super(view);
        this.adapter = movieListAdapterHorizontal;
        this.poster = view.findViewById(R.id.imageViewPoster);
        // Both dispatchers are given this holder, so they can reach its adapter and poster.
        view.setOnFocusChangeListener(new FocusDispatcher(this, 5));
        view.setOnClickListener(new ClickDispatcher(this, 7));
    }

    public void bind(MovieItem item, int position) {
        // The vertical icon is preferred; when icono is null or empty the horizontal icon is used
        // instead, and that value is not checked.
        String url = (item.getIcono() != null && !item.getIcono().isEmpty()) ?
                item.getIcono() : item.getIconoHorizontal();

        Glide.with(itemView.getContext())
                .load(url)
                .placeholder(android.R.drawable.ic_menu_gallery)
                .into(poster);
    }
}

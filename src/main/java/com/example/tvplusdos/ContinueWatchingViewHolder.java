/*
 * Poster of a PeliSeriesNetflixActivity row (MovieCategoryAdapter2). Clicks go to ClickDispatcher
 * case 10; focus goes to FocusChangeHandler kind 1 with the poster view as the one to remember.
 */
package com.example.tvplusdos;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.listeners.ClickDispatcher;

public final class ContinueWatchingViewHolder extends RecyclerView.ViewHolder {
    public final MovieCategoryAdapter2 adapter;
    public final ImageView poster;

    public ContinueWatchingViewHolder(MovieCategoryAdapter2 adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.poster = view.findViewById(R.id.imageViewPoster);
        view.setOnClickListener(new ClickDispatcher(this, 10));
        view.setOnFocusChangeListener(new FocusChangeHandler(this, view, 1));
    }

    public void bind(MovieItem item) {
        Glide.with(itemView.getContext())
                .load(item.getIcono())
                .placeholder(android.R.drawable.ic_menu_gallery)
                .into(poster);
    }
}

/*
 * Adapter over a caller-owned movie list. It inflates item_banner rows and binds each one by
 * position. The holders read movies and listener back from this adapter when they are clicked.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class MovieBannerAdapter extends RecyclerView.Adapter {
    public final List<MovieItem> movies;

    public final MovieClickListener listener;

    public void onBindViewHolder(@androidx.annotation.NonNull MovieBannerViewHolder holder, int position) {
        MovieItem movie = movies.get(position);
        holder.bind(movie);
    }

    @androidx.annotation.NonNull
    @Override
    public MovieBannerViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        return new MovieBannerViewHolder(this, v);
    }

    /**
     * Generic bind entry that casts the holder and calls the typed overload. It expects every
     * holder to come from onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((MovieBannerViewHolder) holder, position);
    }

    public MovieBannerAdapter(List<MovieItem> movies, MovieClickListener listener) {
        this.movies = movies;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference, so this reports its size at the time of the call.
        return movies.size();
    }
}

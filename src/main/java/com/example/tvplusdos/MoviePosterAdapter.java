/*
 * Poster cards (MovieViewHolder2) of the vertical movie screens. A click reaches listener with the
 * card's position through ClickDispatcher case 8.
 */
package com.example.tvplusdos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Each holder gets this adapter so its click handling can reach movies and listener.
 */
public final class MoviePosterAdapter extends RecyclerView.Adapter<MovieViewHolder2> {
    /**
     * The same list object the caller passed; getItemCount reads its size on every call.
     */
    public final List<MovieItem> movies;
    public final OnMovieClickListener listener;

    public MoviePosterAdapter(List<MovieItem> movies, OnMovieClickListener listener) {
        this.movies = movies;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MovieViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_poster, parent, false);
        return new MovieViewHolder2(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull MovieViewHolder2 holder, int position) {
        // The position goes to the holder so that a click can report it to listener.
        holder.bind(movies.get(position), position);
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }
}

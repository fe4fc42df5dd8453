/*
 * Horizontal poster list (HorizontalMovieViewHolder). FocusDispatcher case 5 hands the focused
 * movie and its position to onViewFocusChanged, which a screen overrides; clicks do nothing
 * (ClickDispatcher case 7).
 */
package com.example.tvplusdos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MovieListAdapterHorizontal extends RecyclerView.Adapter<HorizontalMovieViewHolder> {
    private final List<MovieItem> movies;

    // Acceso usado por FocusDispatcher
    public static List<MovieItem> moviesOf(MovieListAdapterHorizontal adapter) {
        return adapter.movies;
    }

    public MovieListAdapterHorizontal(List<MovieItem> movies) {
        this.movies = movies;
    }

    @NonNull
    @Override
    public HorizontalMovieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_row, parent, false);
        return new HorizontalMovieViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalMovieViewHolder holder, int position) {
        holder.bind(movies.get(position), position);
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public void onViewFocusChanged(MovieItem movie, int position) {
    }
}

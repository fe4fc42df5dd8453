/*
 * Adapter of one horizontal row of PeliSeriesNetflixActivity, "Continuar Viendo" included. It keeps
 * the row's category name: ClickDispatcher case 10 opens FullScreenPlayerActivity for the
 * continue-watching row and MiniPlayerMovies (with the whole row as JSON) for the others.
 * FocusChangeHandler kind 1 refreshes the activity's hero from the focused item.
 */
package com.example.tvplusdos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class MovieCategoryAdapter2 extends RecyclerView.Adapter<ContinueWatchingViewHolder> {
    public final PeliSeriesNetflixActivity activity;
    public final Context context;
    public final List<MovieItem> items;
    public final String category;

    public MovieCategoryAdapter2(PeliSeriesNetflixActivity activity, List<MovieItem> items, String category) {
        this.activity = activity;
        this.context = activity;
        this.items = items;
        this.category = category;
    }

    @NonNull
    @Override
    public ContinueWatchingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_row, parent, false);
        return new ContinueWatchingViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContinueWatchingViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Adapter that inflates item_movie_poster rows and binds one MovieItem to each. Each
 * MovieViewHolder gets this adapter and reads the movie list and the click listener through the
 * static accessors listenerOf and moviesOf. The list is kept by reference, so changes the caller
 * makes to it show up only after the adapter is notified.
 */
package com.example.tvplusdos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

@Keep
public class MovieListAdapter extends RecyclerView.Adapter<MovieViewHolder> {

    private final List<MovieItem> movieList;
    private final MovieClickListener2 clickListener;

    // Accesos usados por MovieViewHolder
    public static MovieClickListener2 listenerOf(MovieListAdapter adapter) {
        // Static accessors let MovieViewHolder reach the private fields through its adapter
        // reference.
        return adapter.clickListener;
    }

    public static List<MovieItem> moviesOf(MovieListAdapter adapter) {
        return adapter.movieList;
    }

    public MovieListAdapter(List<MovieItem> movieList, MovieClickListener2 clickListener) {
        this.movieList = movieList;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public MovieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_movie_poster, parent, false);
        // The holder gets this adapter rather than the listener, so it can look up the list and
        // listener when it needs them.
        return new MovieViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull MovieViewHolder holder, int position) {
        // Binding passes only the movie; the holder gets click handling through listenerOf.
        MovieItem movie = movieList.get(position);
        holder.bind(movie);
    }

    @Override
    public int getItemCount() {
        return movieList.size();
    }

    public void onViewFocusChanged(MovieItem movie) {
    }
}

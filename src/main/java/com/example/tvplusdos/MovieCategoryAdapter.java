/*
 * Adapter for the movie category row. It inflates focusable, clickable item views and hands each
 * MovieCategoryViewHolder its item, position, listener and whether it is the selected row. The
 * selected position lives here, and the view holder reads and writes it through the static
 * accessors. NO_POSITION means no row is highlighted.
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
public class MovieCategoryAdapter extends RecyclerView.Adapter<MovieCategoryViewHolder> {

    private final List<MovieCategoryItem> categoryList;
    private final CategoryListener listener;
    /**
     * Starts at NO_POSITION (-1), so no row is bound as selected until a holder sets a position.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    // Accesos a la posición seleccionada usados por MovieCategoryViewHolder
    public static int getSelectedPosition(MovieCategoryAdapter adapter) {
        return adapter.selectedPosition;
    }

    /**
     * Changes no row by itself; highlights update only when rows are bound again.
     */
    public static void setSelectedPosition(MovieCategoryAdapter adapter, int selectedPosition) {
        adapter.selectedPosition = selectedPosition;
    }

    public MovieCategoryAdapter(List<MovieCategoryItem> categoryList, CategoryListener listener) {
        this.categoryList = categoryList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MovieCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_movie_category, parent, false);
        // Focusable in touch mode as well, so D-pad navigation and touch both reach the rows.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setClickable(true);
        return new MovieCategoryViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull MovieCategoryViewHolder holder, int position) {
        MovieCategoryItem category = categoryList.get(position);
        // The selected flag is worked out at bind time, so rebinding is what moves the highlight.
        holder.bind(category, position, listener, position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }
}

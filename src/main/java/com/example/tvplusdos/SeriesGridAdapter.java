/*
 * Shows a grid of MovieCategoryItem entries, one inflated item_series_grid row each. Binding hands
 * the holder a SeriesClickListener kind 2, which ends in dispatchSeriesClick. That method looks up
 * the item at the bound position and passes it to onSeriesClick. The list is kept by reference.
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
public class SeriesGridAdapter extends RecyclerView.Adapter<SerieViewHolder> {

    private final List<MovieCategoryItem> seriesList;
    private OnSeriesClickListener listener;
    private static final float FOCUS_SCALE = 1.1f;
    private static final int ANIM_DURATION = 200;
    private static final float NORMAL_SCALE = 1.0f;

    // Acceso usado por SeriesClickListener (tipo 2)
    public static void dispatchSeriesClick(SeriesGridAdapter adapter, int position, View v) {
        if (adapter.listener != null) {
            adapter.listener.onSeriesClick(adapter.seriesList.get(position));
        }
    }

    public SeriesGridAdapter(List<MovieCategoryItem> seriesList, OnSeriesClickListener listener) {
        this.seriesList = seriesList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SerieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_series_grid, parent, false);
        return new SerieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SerieViewHolder holder, int position) {
        MovieCategoryItem series = seriesList.get(position);
        // The position is captured at bind time, so the list must be rebound after it changes.
        holder.bind(series, new SeriesClickListener(this, position, 2));
    }
    @Override
    public int getItemCount() {
        return seriesList.size();
    }
}

/*
 * Shows series items as poster cards in a RecyclerView, inflating the poster layout for each
 * holder and binding it to the item at its position. The given list is kept as is, so count and
 * binding follow later changes to it, though nothing here notifies the view of those changes.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SeriesListAdapter extends RecyclerView.Adapter {

    // Never assigned: the constructor ignores the callback it receives.
    private SeriesClickCallback clickListener;
    private final List<SeriesItem> seriesList;

    /**
     * Returns the backing list itself, so changes made through it show up in this adapter.
     */
    public static List itemsOf(SeriesListAdapter adapter) {
        return adapter.seriesList;
    }

    /**
     * Empty hook: focus changes reported here have no effect.
     */
    public void onViewFocusChanged(SeriesItem item) { }

    public SeriesListAdapter(List<SeriesItem> seriesList, SeriesClickCallback callback) {
        this.seriesList = seriesList;
    }

    @Override
    public SeriesPosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_series_poster, parent, false);
        return new SeriesPosterViewHolder(this, view);
    }

    /**
     * Typed bind that the untyped override casts into; RecyclerView supplies a position below
     * getItemCount, so get never goes out of range.
     */
    public void onBindViewHolder(SeriesPosterViewHolder holder, int position) {
        holder.bind(seriesList.get(position));
    }

    // Forwards the untyped holder callback to the typed one.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((SeriesPosterViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return seriesList.size();
    }

}

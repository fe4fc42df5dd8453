/*
 * Shows at most 20 randomly chosen series as poster cards. The constructor copies and shuffles the
 * given list and trims it to 20, so each new adapter shows a different sample. Holders are
 * inflated from the poster layout and bound by position. The click callback is kept for other
 * classes to reach through the static accessor.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Keep
public class SeriesListAdapterVertical extends RecyclerView.Adapter {

    private final List<SeriesItem> seriesList;
    private final VerticalSeriesClickListener clickListener;

    public static VerticalSeriesClickListener clickListenerOf(SeriesListAdapterVertical vertical) {
        return vertical.clickListener;
    }

    public static List itemsOf(SeriesListAdapterVertical vertical) {
        return vertical.seriesList;
    }

    public void onViewFocusChanged(SeriesItem item) { }

    public SeriesListAdapterVertical(List<SeriesItem> seriesList, VerticalSeriesClickListener callback) {
        // Copying first keeps the caller's list in its original order when the shuffle runs.
        List<SeriesItem> shuffledList = new ArrayList<>(seriesList);
        Collections.shuffle(shuffledList);

        if (shuffledList.size() > 20) {

            // subList is only a view of the shuffled list, so it is wrapped in a new ArrayList of
            // exactly 20. For example, 35 series become a random 20, while 12 series all stay, in
            // shuffled order.
            this.seriesList = new ArrayList<>(shuffledList.subList(0, 20));
        } else {
            this.seriesList = shuffledList;
        }

        this.clickListener = callback;
    }

    @Override
    public SeriesViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_series_poster, parent, false);
        return new SeriesViewHolder2(this, view);
    }

    public void onBindViewHolder(SeriesViewHolder2 holder, int position) {
        holder.bind(seriesList.get(position));
    }

    // Forwards the untyped holder callback to the typed one.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((SeriesViewHolder2) holder, position);
    }

    @Override
    public int getItemCount() {
        return seriesList.size();
    }

    /**
     * Returns the kept sample of at most 20, not the list passed to the constructor.
     */
    public List<SeriesItem> getSeriesList() {
        return seriesList;
    }
}

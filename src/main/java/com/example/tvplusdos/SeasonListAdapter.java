/*
 * Shows a list of seasons, one inflated item_season row per entry, bound by SeasonViewHolder. Each
 * holder receives the adapter so it can reach the click listener through listenerOf. The season
 * list is kept by reference, so changes to it need a notify call to appear.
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
public class SeasonListAdapter extends RecyclerView.Adapter<SeasonViewHolder> {

    private final List<SeasonItem> seasonList;
    private final OnSeasonClickListener listener;

    /**
     * A static accessor that hands holders the private listener without exposing a setter.
     */
    public static OnSeasonClickListener listenerOf(SeasonListAdapter adapter) {
        return adapter.listener;
    }

    public SeasonListAdapter(List<SeasonItem> seasonList, OnSeasonClickListener listener) {
        this.seasonList = seasonList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SeasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_season, parent, false);
        return new SeasonViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull SeasonViewHolder holder, int position) {
        // The position must be within seasonList, or get throws IndexOutOfBoundsException.
        SeasonItem item = seasonList.get(position);
        holder.bind(item);
    }



    @Override
    public int getItemCount() {
        return seasonList.size();
    }
}

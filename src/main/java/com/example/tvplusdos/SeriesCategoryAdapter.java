/*
 * Lists series categories, one inflated item_series_category row each. The row is bound by a
 * SeriesCategoryViewHolder that also receives this adapter. The category list is kept by
 * reference, and getItemCount reads its current size.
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
public class SeriesCategoryAdapter extends RecyclerView.Adapter<SeriesCategoryViewHolder> {

    private final List<SeriesCategory> categoryList;
    private SeriesMarker listener;

    public SeriesCategoryAdapter(List<SeriesCategory> categoryList, SeriesMarker listener) {
        this.categoryList = categoryList;
    }
@NonNull
    @Override
    public SeriesCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_series_category, parent, false);
        return new SeriesCategoryViewHolder(this,view);
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesCategoryViewHolder holder, int position) {
        // The position must be within categoryList, or get throws.
        SeriesCategory category = categoryList.get(position);
        holder.bind(category);
    }



    @Override
    public int getItemCount() {
        return categoryList.size();
    }
}

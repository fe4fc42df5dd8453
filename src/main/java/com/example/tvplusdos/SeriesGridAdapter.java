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

    public SeriesGridAdapter(List<MovieCategoryItem> seriesList, OnSeriesClickListener listener) {
        this.seriesList = seriesList;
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
        holder.bind(series,null);
    }
    @Override
    public int getItemCount() {
        return seriesList.size();
    }
}

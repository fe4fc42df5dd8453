/*
 * Poster adapter driven by callbacks: each PosterViewHolder reports a click (ClickDispatcher case
 * 17: onItemClicked) and a focus (FocusDispatcher case 10: onItemFocused with the item, then
 * onViewFocused with the view). It keeps the RecyclerView it is attached to, which
 * FocusRequestRunnable uses to focus a position: D-pad left / right on a poster (ChannelKeyListener
 * kind 8) moves the focus to the neighbouring position that way.
 */
package com.example.tvplusdos;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.function.Consumer;

public class SeriesAdapter extends RecyclerView.Adapter<PosterViewHolder> {

    public final List<SeriesItem> items;
    public final Consumer<SeriesItem> onItemClicked;
    public final Consumer<SeriesItem> onItemFocused;
    public final Consumer<View> onViewFocused;
    public RecyclerView recyclerView;

    public SeriesAdapter(List<SeriesItem> items, Consumer<SeriesItem> onItemClicked,
                         Consumer<SeriesItem> onItemFocused, Consumer<View> onViewFocused) {
        this.items = items;
        this.onItemClicked = onItemClicked;
        this.onItemFocused = onItemFocused;
        this.onViewFocused = onViewFocused;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public PosterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series_adapter_poster, parent, false);
        return new PosterViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull PosterViewHolder holder, int position) {
        Glide.with(holder.itemView.getContext())
                .load(items.get(position).getIcono())
                .placeholder(R.drawable.placeholder_movie)
                .into(holder.poster);
    }

    // Acceso usado por ChannelKeyListener (tipo 8)
    public static boolean onPosterKey(PosterViewHolder holder, View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        int step = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 0;
        int target = holder.getAdapterPosition() + step;
        if (step == 0 || holder.getAdapterPosition() == RecyclerView.NO_POSITION || target < 0 || target >= holder.adapter.getItemCount()) {
            return false;
        }
        holder.adapter.recyclerView.scrollToPosition(target);
        holder.adapter.recyclerView.post(new FocusRequestRunnable(holder.adapter, target, 0));
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

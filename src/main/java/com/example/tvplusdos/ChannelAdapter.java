/*
 * Grid adapter of channel cards (item_channel): each ChannelViewHolder shows the channel's name
 * and logo; a click reports the position to the click callback, and a long press (installed only
 * when a long-click callback is given) toggles the channel in favourites (ChannelLongClickListener).
 */
package com.example.tvplusdos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class ChannelAdapter extends RecyclerView.Adapter<ChannelViewHolder> {
    private static final int LOGO_MAX_SIZE_DP = 96;
    private static final int CARD_SIZE_DP = 0;

    public final List<ChannelItem> items;
    public final ChannelClickCallback clickCallback;
    public final ChannelLongClickCallback longClickCallback;

    public ChannelAdapter(List<ChannelItem> items, ChannelClickCallback clickCallback, ChannelLongClickCallback longClickCallback) {
        this.items = items;
        this.clickCallback = clickCallback;
        this.longClickCallback = longClickCallback;
    }

    public static List<ChannelItem> getItems(ChannelAdapter adapter) {
        return adapter.items;
    }

    public static int dpToPx(int dp, View view) {
        return Math.round(dp * view.getResources().getDisplayMetrics().density);
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false);
        return new ChannelViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        holder.bind(items.get(position), clickCallback, longClickCallback, LOGO_MAX_SIZE_DP, CARD_SIZE_DP, false, position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}

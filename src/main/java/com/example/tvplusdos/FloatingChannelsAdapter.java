/*
 * Channel names of the category chosen in the player's floating guide. Clicking a row
 * (ClickDispatcher 5) reports its position to the listener, which plays that channel.
 */
package com.example.tvplusdos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class FloatingChannelsAdapter extends RecyclerView.Adapter<FloatingChannelViewHolder> {

    public interface Listener {
        void onChannelSelected(int position);
    }

    /**
     * The list is kept as given, not copied; getItemCount and onBindViewHolder read it directly,
     * so the owner must notify the adapter after changing it.
     */
    public final List<ChannelItem> channels;
    public final Listener listener;

    public FloatingChannelsAdapter(List<ChannelItem> channels, Listener listener) {
        this.channels = channels;
        this.listener = listener;
    }

    /**
     * Gives code that holds only the adapter, such as a row's click handler, the listener to
     * report the position to.
     */
    public static Listener listenerOf(FloatingChannelsAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public FloatingChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use the same item_floating_text layout as the category list, so both lists bind the
        // same textFloatingText view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_floating_text, parent, false);
        return new FloatingChannelViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(FloatingChannelViewHolder holder, int position) {
        holder.channelName.setText(channels.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // There is no null check here, unlike ChannelAdapter, so the channel list must be non-null
        // before the adapter is attached.
        return channels.size();
    }
}

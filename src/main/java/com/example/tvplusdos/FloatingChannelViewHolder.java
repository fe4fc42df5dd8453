/*
 * Row of the floating channel list: the channel name (marquee while focused, FocusDispatcher 3)
 * and a click listener that reports the row to the adapter's listener (ClickDispatcher 5).
 */
package com.example.tvplusdos;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ClickDispatcher;
import app.listeners.FocusDispatcher;

public final class FloatingChannelViewHolder extends RecyclerView.ViewHolder {
    public final FloatingChannelsAdapter adapter;
    public final TextView channelName;

    public FloatingChannelViewHolder(View itemView, FloatingChannelsAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        this.channelName = itemView.findViewById(R.id.textFloatingText);
        itemView.setFocusable(true);
        itemView.setOnClickListener(new ClickDispatcher(this, 5));
        itemView.setOnFocusChangeListener(new FocusDispatcher(this, 3));
    }
}

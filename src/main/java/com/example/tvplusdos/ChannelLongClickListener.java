/*
 * Long-press listener on a channel row that toggles the bound channel in FavoritesManager and
 * shows a toast saying whether it was added or removed.
 */
package com.example.tvplusdos;

import android.content.Context;
import android.view.View;

// Alterna el canal entre favoritos con una pulsación larga
public final class ChannelLongClickListener implements View.OnLongClickListener {
    public final ChannelViewHolder holder;
    
    public ChannelLongClickListener(ChannelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        int position = holder.getBindingAdapterPosition();
        // With a position of -1 the method returns false and the long press is not consumed. A
        // valid position always returns true after the toggle.
        if (position != -1) {
            com.example.tvplusdos.ChannelAdapter adapter = holder.adapter;
            // The item is taken from the adapter's list at press time using
            // getBindingAdapterPosition, so it is the channel currently bound to this row.
            ChannelItem item = ChannelAdapter.getItems(adapter).get(position);
            Context context = holder.itemView.getContext();
            
            // The favorite check decides the direction, so repeated long presses alternate between
            // remove and add.
            if (com.example.tvplusdos.FavoritesManager.isFavorite(context, item)) {
                com.example.tvplusdos.FavoritesManager.removeFavorite(context, item);
                android.widget.Toast.makeText(context, "❌ Canal eliminado de favoritos", android.widget.Toast.LENGTH_SHORT).show();
            } else {
                com.example.tvplusdos.FavoritesManager.addFavorite(context, item);
                android.widget.Toast.makeText(context, "⭐ Canal agregado a favoritos", android.widget.Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }
}

/*
 * Click listener for a channel row that reads the holder's adapter position when the click happens
 * and passes that position to the callback.
 */
package com.example.tvplusdos;

import android.view.View;

// Notifica el click sobre un canal con la posición del holder
public final class ChannelItemClickListener implements View.OnClickListener {
    public final ChannelViewHolder holder;
    public final ChannelClickCallback callback;
    public final int mode;
    
    public ChannelItemClickListener(ChannelViewHolder holder, ChannelClickCallback callback, int mode) {
        this.holder = holder;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Both modes do the same work and differ only in the order of the two checks. A click is
        // dropped when there is no callback or when the position is -1.
        switch (mode) {
            case 0:
                // The position is read at click time, not stored, so it is the holder's current
                // position.
                int position = holder.getAdapterPosition();
                if (position != -1 && callback != null) {
                    callback.onChannelClick(position);
                }
                break;
            default:
                if (callback != null) {
                    int pos = holder.getAdapterPosition();
                    if (pos != -1) {
                        callback.onChannelClick(pos);
                    }
                }
                break;
        }
    }
}

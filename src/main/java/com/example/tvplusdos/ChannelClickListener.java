/*
 * Callback for a tapped or long-pressed channel, given its ChannelItem.
 */
package com.example.tvplusdos;

public interface ChannelClickListener {
    void onChannelClick(ChannelItem item);
    void onChannelLongClick(ChannelItem item);
}

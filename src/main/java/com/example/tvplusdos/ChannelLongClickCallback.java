package com.example.tvplusdos;

public interface ChannelLongClickCallback {
    void onChannelLongClick(int position);
}

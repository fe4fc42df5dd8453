package com.example.tvplusdos;

public interface ChannelClickCallback {
    void onChannelClick(int position);
}

/*
 * One object that ChannelListActivity can hand to the channel list as its click and long-click
 * callback and to a Boolean Task as its success listener. Each call is forwarded to a static
 * activity method.
 */
package com.example.tvplusdos;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ChannelListCallbacks implements ChannelClickCallback, ChannelLongClickCallback, OnSuccessListener<Boolean> {
    public final ChannelListActivity activity;
    
    public ChannelListCallbacks(ChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChannelClick(int position) {
        ChannelListActivity.handleChannelClick(activity, position);
    }

    @Override
    public void onChannelLongClick(int position) {
        ChannelListActivity.handleChannelLongClick(activity, position);
    }

    @Override
    public void onSuccess(Boolean success) {
        ChannelListActivity.handleRemoteConfigReady(activity, success);
    }
}

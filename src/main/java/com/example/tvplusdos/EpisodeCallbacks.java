package com.example.tvplusdos;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

public final class EpisodeCallbacks
        implements OnSuccessListener,
        OnFailureListener,
        OnCompleteListener,
        ChannelClickCallback,
        ChannelLongClickCallback {

    public final int kind;
    public final EpisodeItemVertical owner;

    public EpisodeCallbacks(EpisodeItemVertical owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object doc) {
        EpisodeItemVertical.onDataLoaded(owner, (DocumentSnapshot) doc);
    }

    @Override
    public void onFailure(Exception e) {
        switch (kind) {
            case 3:  EpisodeItemVertical.onLoadFailed      (owner, e); break;
            case 5:  EpisodeItemVertical.onOtherFailure    (owner, e); break;
            default: EpisodeItemVertical.onRequestFailed   (owner, e); break;
        }
    }

    @Override
    public void onComplete(Task task) {
        switch (kind) {
            case 0:  EpisodeItemVertical.onSaveComplete    (owner, task); break;
            default: EpisodeItemVertical.onDeleteComplete  (owner, task); break;
        }
    }

    @Override
    public void onChannelClick(int channelIndex) {
        EpisodeItemVertical.selectChannel(owner, channelIndex);
    }

    @Override
    public void onChannelLongClick(int channelIndex) {
        EpisodeItemVertical.longPressChannel(owner, channelIndex);
    }
}

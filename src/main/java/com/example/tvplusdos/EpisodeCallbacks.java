/*
 * One object serves both as a Firestore task listener and as a channel callback for MainActivity,
 * sending each event to a static MainActivity method. The kind given at construction picks the
 * target only for failures and completions; success and channel events ignore it. Several
 * instances with different kinds can share one owner.
 */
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
    public final MainActivity owner;

    public EpisodeCallbacks(MainActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object doc) {
        // The cast assumes the task result is a DocumentSnapshot; a task with any other result
        // type throws ClassCastException here.
        MainActivity.onDataLoaded(owner, (DocumentSnapshot) doc);
    }

    @Override
    public void onFailure(Exception e) {
        // Kinds 3 and 5 have their own failure handlers; every other kind, 0 included, goes to
        // onRequestFailed.
        switch (kind) {
            case 3:  MainActivity.onLoadFailed      (owner, e); break;
            case 5:  MainActivity.onOtherFailure    (owner, e); break;
            default: MainActivity.onRequestFailed   (owner, e); break;
        }
    }

    @Override
    public void onComplete(Task task) {
        // Only kind 0 is handled as a save; any other kind is reported as a delete completion.
        switch (kind) {
            case 0:  MainActivity.onSaveComplete    (owner, task); break;
            default: MainActivity.onDeleteComplete  (owner, task); break;
        }
    }

    @Override
    public void onChannelClick(int channelIndex) {
        MainActivity.selectChannel(owner, channelIndex);
    }

    @Override
    public void onChannelLongClick(int channelIndex) {
        MainActivity.longPressChannel(owner, channelIndex);
    }
}

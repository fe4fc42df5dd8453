/*
 * Defers one of two calls until run: playing a channel stream on a PlayerActivity, or a static
 * call on a Firestore overlay cache. Each constructor fixes kind and fills the shared owner, data,
 * item and index fields. run casts those fields back to the types that constructor stored.
 */
package com.example.tvplusdos;

import com.google.firebase.firestore.local.SQLiteDocumentOverlayCache;

import java.io.Serializable;
import java.util.Map;

public final class SeriesTaskRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Serializable data;
    public final Object item;
    public final int index;

    /**
     * Kind 0 keeps the stream URL, the queued channel and the retry count for playChannelStream.
     */
    public SeriesTaskRunnable(PlayerActivity activity, String url, ChannelItem queued, int retry) {
        this.kind = 0;
        this.owner = activity;
        this.data = url;
        this.item = queued;
        this.index = retry;
    }

    @Override
    public final void run() {
        // The casts are valid because kind is set only by the constructor that stored the matching
        // field types.
        switch (this.kind) {
            case 0:
                ChannelItem queued = (ChannelItem)this.item;
                int retry = this.index;
                PlayerActivity.playChannelStream((PlayerActivity) this.owner, (String)this.data, queued, retry);
                return;
            default:
                int idx = this.index;
                Map payload = (Map)this.item;
                SQLiteDocumentOverlayCache.a((SQLiteDocumentOverlayCache) this.owner, (byte[]) this.data, idx, payload);
                return;
        }
    }

    /**
     * Kind 1 passes the byte array, index and map unchanged to the cache's static method.
     */
    public SeriesTaskRunnable(SQLiteDocumentOverlayCache cache, byte[] bytes, int index, Map payload) {
        this.kind = 1;
        this.owner = cache;
        this.data = bytes;
        this.index = index;
        this.item = payload;
    }
}

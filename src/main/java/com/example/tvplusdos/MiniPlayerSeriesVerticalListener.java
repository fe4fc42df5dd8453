/*
 * Single listener object for MiniPlayerSeriesVertical. It sends the success or failure of a
 * Firestore document read to the account-check handlers, and sends episode and season clicks,
 * given as positions, to the player and season methods.
 */
package com.example.tvplusdos;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

public final class MiniPlayerSeriesVerticalListener implements OnSuccessListener<DocumentSnapshot>, OnFailureListener, OnEpisodeClickListener, OnSeasonClickListener {
    public final MiniPlayerSeriesVertical vertical;
    
    public MiniPlayerSeriesVerticalListener(MiniPlayerSeriesVertical vertical) {
        this.vertical = vertical;
    }

    @Override
    public void onSuccess(DocumentSnapshot snapshot) {
        // The snapshot is passed on unread, and onAccountChecked decides what to do from it.
        MiniPlayerSeriesVertical.onAccountChecked(vertical, snapshot);
    }

    @Override
    public void onFailure(@androidx.annotation.NonNull Exception e) {
        MiniPlayerSeriesVertical.onAccountCheckFailed(vertical, e);
    }

    @Override
    public void onEpisodeClick(int position) {
        MiniPlayerSeriesVertical.notifyEpisodeSelected(vertical, position);
    }

    @Override
    public void onSeasonClick(int position) {
        MiniPlayerSeriesVertical.notifySeasonSelected(vertical, position);
    }
}

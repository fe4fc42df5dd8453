/*
 * Shows a short toast when the channel cannot play. The argument is not inspected, so every error
 * shows the same text.
 */
package com.example.tvplusdos;

import android.widget.Toast;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

public final class PlayerEventListener implements Player.Listener {

    public final AdultPlayerActivity activity;

    public PlayerEventListener(AdultPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Only informs the user; playback is neither stopped nor retried here.
        Toast.makeText(
                activity,
                "El canal seleccionado no está disponible temporalmente.",
                Toast.LENGTH_SHORT
        ).show();
    }
}

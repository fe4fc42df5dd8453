/*
 * Key listener on a subtitle row that selects the row's fixed position when DPAD_CENTER or ENTER
 * is pressed.
 */
package com.example.tvplusdos;

import android.view.KeyEvent;
import android.view.View;

// Selecciona la posición al pulsar DPAD_CENTER o ENTER
public final class DpadCenterKeyListener implements View.OnKeyListener {
    public final SubtitleAdapter owner;
    public final int position;

    public DpadCenterKeyListener(SubtitleAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of these two keys is handled and consumed. The matching key-up and all
        // other keys return false and pass on.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            owner.selectPosition(position);
            return true;
        }
        return false;
    }
}

/*
 * Click listener for cells whose click has no action of its own (kind 3: the series grid cell of
 * SerieViewHolder), set so the cell is clickable and a recycled view drops an older listener.
 */
package com.example.tvplusdos;

import android.view.View;

public final class TypedClickListener implements View.OnClickListener {
    public TypedClickListener(int kind) {
    }

    @Override
    public void onClick(View v) {
        // Ningún tipo tiene acción propia.
    }
}

/*
 * Click listener that works directly on fields of MiniPlayerMoviesVertical. The synopsis toggle
 * reads and flips the isExpanded flag, so that flag must match the text's current line limit.
 */
package com.example.tvplusdos;

import android.view.View;

// Modo 0: expande o contrae la sinopsis; otro valor: acción del botón
public final class MiniPlayerMoviesVerticalClickListener implements View.OnClickListener {
    public final MiniPlayerMoviesVertical vertical;
    public final int mode;
    
    public MiniPlayerMoviesVerticalClickListener(MiniPlayerMoviesVertical vertical, int mode) {
        this.vertical = vertical;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // The expanded state goes back to five lines, and the collapsed state lifts the
                // limit to Integer.MAX_VALUE. The label text changes to match.
                if (vertical.isExpanded) {
                    vertical.synopsisText.setMaxLines(5);
                    vertical.moreInfoText.setText("Más información");
                } else {
                    vertical.synopsisText.setMaxLines(Integer.MAX_VALUE);
                    vertical.moreInfoText.setText("Menos información");
                }
                // The flag flips after the views change, so the next click takes the other branch.
                vertical.isExpanded = !vertical.isExpanded;
                break;
            default:
                vertical.handleActionClick();
                break;
        }
    }
}

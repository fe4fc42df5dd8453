/*
 * Focus highlight for cells that need nothing but their own view; the kind picks the effect and
 * every kind marks the view selected while it has focus, so selector backgrounds follow focus.
 * Kinds 1 (recommendation poster), 2 (the "MAS" cell of the search results) and 4 (series grid
 * cell, vertical search result) scale to 1.1, kind 5 (a virtual keyboard key) to 1.2, and kind 3
 * (a side menu option) does not scale.
 */
package com.example.tvplusdos;

import android.view.View;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final int kind;

    public FocusHighlightListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        view.setSelected(hasFocus);
        float scale;
        switch (kind) {
            case 3:
                return;
            case 5:
                scale = 1.2f;
                break;
            default:
                scale = 1.1f;
                break;
        }
        float target = hasFocus ? scale : 1.0f;
        view.animate().scaleX(target).scaleY(target).setDuration(150L).start();
    }
}

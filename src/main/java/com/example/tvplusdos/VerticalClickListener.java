/*
 * Routes a click to FullCategoryVertical's back or search handler, chosen by the kind fixed at
 * construction: 0 means back, and any other value means search.
 */
package com.example.tvplusdos;

import android.view.View;

public final class VerticalClickListener implements View.OnClickListener {
    public final int kind;
    public final FullCategoryVertical vertical;

    public VerticalClickListener(FullCategoryVertical vertical, int kind) {
        this.kind = kind;
        this.vertical = vertical;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FullCategoryVertical.onBackButtonClick(this.vertical, view);
                break;
            default:
                FullCategoryVertical.onSearchButtonClick(this.vertical, view);
                break;
        }
    }
}

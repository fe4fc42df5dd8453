package com.example.tvplusdos;

import android.view.View;

public final class VerticalClickListener implements View.OnClickListener {
    public final int kind;
    public final FullCategoryVertical vertical;

    public VerticalClickListener(FullCategoryVertical vertical1, int i) {
        this.kind = i;
        this.vertical = vertical1;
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

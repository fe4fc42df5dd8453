/*
 * Gives items in a horizontal list half spacing between neighbours and full spacing at both outer
 * ends, so inner gaps and edges match.
 */
package com.example.tvplusdos;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public SpacingItemDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(
            Rect outRect,
            View view,
            RecyclerView parent,
            RecyclerView.State state
    ) {
        int position = parent.getChildAdapterPosition(view);

        // -1 is RecyclerView.NO_POSITION, for example a view being removed; such views keep zero
        // offsets.
        if (position == -1) {
            return;
        }

        // With spacing 16, the first item gets 16 on the left and 8 on the right; two neighbouring
        // 8s make a 16 gap. An odd value rounds down: with 5, inner halves are 2, so inner gaps
        // are 4. A lone item gets the full value on both sides.
        outRect.left = position == 0 ? spacing : spacing / 2;

        outRect.right =
                position == parent.getAdapter().getItemCount() - 1
                        ? spacing : spacing / 2;
    }
}

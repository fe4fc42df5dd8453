/*
 * Adds equal spacing around every item in a single-column list: left, right and bottom on all
 * items, plus top on the first.
 */
package com.example.tvplusdos;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spanCount = 1;
    public final int spacing;
    public final boolean includeEdge = true;

    /**
     * applyDimension with unit 1 (COMPLEX_UNIT_DIP) converts 1 dp to pixels for this screen. At
     * density 3.0 that gives spacing = 3 px.
     */
    public GridSpacingItemDecoration(Context context) {
        this.spacing = Math.round(
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        1,
                        context.getResources().getDisplayMetrics()
                )
        );
    }

    @Override
    public void getItemOffsets(
            Rect outRect,
            View view,
            RecyclerView recyclerView,
            RecyclerView.State state
    ) {
        int position = recyclerView.getChildAdapterPosition(view);

        // With spanCount fixed at 1, column is always 0.
        int column = position % spanCount;

        if (includeEdge) {
            // With column 0 and spanCount 1, left = spacing and right = (0+1)*spacing/1 = spacing.
            // At 3 px, every item gets 3 px on each side.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // Only position 0 gets a top gap. Later items rely on the bottom gap of the item
            // above, so gaps never double between rows.
            if (position < spanCount) {
                outRect.top = spacing;
            }

            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}

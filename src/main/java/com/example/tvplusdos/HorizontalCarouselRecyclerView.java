/*
 * Horizontal RecyclerView whose isScrolling flag follows the scroll state through a
 * CarouselScrollListener registered at construction.
 */
package com.example.tvplusdos;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalCarouselRecyclerView extends RecyclerView {
    public boolean isScrolling = false;

    public HorizontalCarouselRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new CarouselScrollListener(this));
    }
}

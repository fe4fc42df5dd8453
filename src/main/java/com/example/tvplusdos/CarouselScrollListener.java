/*
 * Keeps the carousel's isScrolling flag in sync with the RecyclerView scroll state.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

public final class CarouselScrollListener extends RecyclerView.OnScrollListener {

    public final HorizontalCarouselRecyclerView carousel;

    public CarouselScrollListener(HorizontalCarouselRecyclerView carouselView) {
        super();
        this.carousel = carouselView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        // The flag is true both while dragging and while settling, and false only once the list
        // has stopped.
        carousel.isScrolling = scrollState != RecyclerView.SCROLL_STATE_IDLE;
    }
}

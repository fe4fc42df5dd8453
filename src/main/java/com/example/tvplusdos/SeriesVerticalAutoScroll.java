/*
 * Self-reposting Runnable that moves the recommendations pager forward one page every 2000 ms,
 * wrapping to page 0 after the last page. It keeps rescheduling itself on SeriesVertical's handler
 * for as long as it runs.
 */
package com.example.tvplusdos;

// Avanza el carrusel de recomendados y vuelve al inicio al llegar al final
public final class SeriesVerticalAutoScroll implements Runnable {
    public final SeriesVertical vertical;
    
    public SeriesVerticalAutoScroll(SeriesVertical vertical) {
        this.vertical = vertical;
    }

    @Override
    public void run() {
        // With zero or one item it returns without reposting, which ends the loop.
        if (SeriesVertical.getRecomendadosList(vertical).size() <= 1) return;
        
        int currentItem = SeriesVertical.getViewPagerRecomendados(vertical).getCurrentItem();
        int nextItem = currentItem + 1;
        
        // For example, with 4 items, page 3 wraps back to 0.
        if (nextItem >= SeriesVertical.getRecomendadosList(vertical).size()) {
            nextItem = 0;
        }
        
        SeriesVertical.getViewPagerRecomendados(vertical).setCurrentItem(nextItem, true);
        SeriesVertical.getSlideHandler(vertical).postDelayed(this, 2000); // Cambiar cada 2 segundos
    }
}

/*
 * Moves focus to one season row once the list has a holder for it, retrying every 300 ms up to 10
 * times. The same instance reposts itself, so focusRetryCount carries across attempts and limits
 * the wait to about three seconds.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.os.Handler;
import android.view.View;

// Intenta dar el foco al item de la temporada, reintentando mientras no exista su holder
public final class MiniPlayerSeriesFocusRunnable implements Runnable {
    public final MiniPlayerSeries series;
    public final int position;
    public final Handler mainHandler;
    public int focusRetryCount = 0;
    private static final int MAX_FOCUS_RETRIES = 10;
    
    public MiniPlayerSeriesFocusRunnable(MiniPlayerSeries series, int position, Handler mainHandler) {
        this.series = series;
        this.position = position;
        this.mainHandler = mainHandler;
    }

    @Override
    public void run() {
        // After ten misses it stops and does not repost.
        if (focusRetryCount >= MAX_FOCUS_RETRIES) {
            return; // Rendirse silenciosamente
        }
        
        RecyclerView.ViewHolder holder = MiniPlayerSeries.getRecyclerViewSeasons(series).findViewHolderForAdapterPosition(position);
        if (holder != null && holder.itemView != null) {
            View currentFocus = series.getCurrentFocus();
            // Focus is cleared from the current view first, so requestFocus lands on the season
            // row.
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
            holder.itemView.requestFocus();
        } else {
            // ✅ Incrementar contador y reintentar
            focusRetryCount++;
            mainHandler.postDelayed(this, 300);
        }
    }
}

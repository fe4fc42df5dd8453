/*
 * Bridges two callbacks to static SeriesVertical methods. A recommended-series click opens that
 * item, and a completed Task goes to onRemoteConfigFetched whether it succeeded or failed.
 */
package com.example.tvplusdos;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SeriesVerticalCallback implements RecomendadoClickListener, OnCompleteListener {
    public final SeriesVertical vertical;
    
    public SeriesVerticalCallback(SeriesVertical vertical) {
        this.vertical = vertical;
    }

    @Override
    public void onRecomendadoClick(SeriesItem series) {
        SeriesVertical.openSeriesItem(this.vertical, series);
    }

    @Override
    public void onComplete(Task task) {
        SeriesVertical.onConfigTaskComplete(vertical, task);
    }
}

/*
 * Routes episode and season clicks, both given as list positions, to MiniPlayerSeries, so one
 * object can act as the listener for both lists.
 */
package com.example.tvplusdos;

public final class MiniPlayerSeriesListener implements OnEpisodeClickListener, OnSeasonClickListener {
    public final MiniPlayerSeries series;
    
    public MiniPlayerSeriesListener(MiniPlayerSeries series) {
        this.series = series;
    }

    @Override
    public void onEpisodeClick(int position) {
        MiniPlayerSeries.notifyEpisodeSelected(series, position);
    }

    @Override
    public void onSeasonClick(int position) {
        MiniPlayerSeries.notifySeasonSelected(series, position);
    }
}

/*
 * Routes a click on the item at a fixed adapter position to the adapter kind names: an episode
 * click, a subtitle selection or a series-grid click.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

public final class SeriesClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter adapter;
    public final int position;
    public final int kind;

    public SeriesClickListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The stored adapter is cast to the type its kind expects, so pairing a kind with another
        // adapter type throws ClassCastException. Kinds other than 0 to 2 do nothing. The position
        // is the one captured at construction, not re-read at click time.
        switch (this.kind) {
            case 0:
                SeriesEpisodeAdapter.dispatchEpisodeClick((SeriesEpisodeAdapter) adapter, position, v);
                break;
            case 1:
                ((SubtitleAdapter) adapter).selectPosition(position);
                break;
            case 2:
                SeriesGridAdapter.dispatchSeriesClick((SeriesGridAdapter) adapter, position, v);
                break;
        }
    }
}

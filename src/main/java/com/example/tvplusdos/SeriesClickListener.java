package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

public final class SeriesClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter holder;
    public final int position;
    public final int kind;

    public SeriesClickListener(RecyclerView.Adapter holder, int position, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                SeriesEpisodeAdapter.dispatchEpisodeClick((SeriesEpisodeAdapter) holder, position, v);
                break;
            case 1:
                ((SubtitleAdapter) holder).selectPosition(position);
                break;
            case 2:
                SeriesGridAdapter.dispatchSeriesClick((SeriesGridAdapter) holder, position, v);
                break;
        }
    }
}

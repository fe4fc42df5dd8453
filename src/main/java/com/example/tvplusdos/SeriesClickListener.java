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
                SeriesEpisodeAdapter adapter = ((SeriesEpisodeAdapter) holder);
                SeriesEpisodeAdapter.dispatchEpisodeClick(adapter, position, v);
                break;
            case 1:
                SubtitleAdapter adapter1 = ((SubtitleAdapter) holder);
                adapter1.selectPosition(position);
                break;
            case 2:
                SeriesGridAdapter.dispatchSeriesClick((SeriesGridAdapter) holder, position, v);
                break;
        }
    }
}

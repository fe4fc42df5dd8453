package com.example.tvplusdos;

import android.view.View;

public final class EpisodeClickListener implements View.OnClickListener {

    public final int kind;
    public final EpisodeItemVertical owner;

    public EpisodeClickListener(EpisodeItemVertical owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:  EpisodeItemVertical.onPlayClick       (owner, v); break;
            case 1:  EpisodeItemVertical.onNextClick       (owner, v); break;
            case 2:  EpisodeItemVertical.onPrevClick       (owner, v); break;
            case 3:  EpisodeItemVertical.onSeasonClick     (owner, v); break;
            case 4:  EpisodeItemVertical.onEpisodeClick    (owner, v); break;
            case 5:  EpisodeItemVertical.onMoreClick       (owner, v); break;
            case 6:  EpisodeItemVertical.onFavoriteClick   (owner, v); break;
            case 7:  EpisodeItemVertical.onDownloadClick   (owner, v); break;
            default: EpisodeItemVertical.onSubtitleClick   (owner, v); break;
        }
    }
}

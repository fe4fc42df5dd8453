/*
 * Shared click listener for MainActivity's playback and episode controls: the kind passed at
 * construction picks which static MainActivity handler receives the owner and the clicked view.
 */
package com.example.tvplusdos;

import android.view.View;

public final class EpisodeClickListener implements View.OnClickListener {

    public final int kind;
    public final MainActivity owner;

    public EpisodeClickListener(MainActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Kinds 0 to 7 each map to their own handler; 8 or any value out of that range falls to
        // onSubtitleClick.
        switch (kind) {
            case 0:  MainActivity.onPlayClick       (owner, v); break;
            case 1:  MainActivity.onNextClick       (owner, v); break;
            case 2:  MainActivity.onPrevClick       (owner, v); break;
            case 3:  MainActivity.onSeasonClick     (owner, v); break;
            case 4:  MainActivity.onEpisodeClick    (owner, v); break;
            case 5:  MainActivity.onMoreClick       (owner, v); break;
            case 6:  MainActivity.onFavoriteClick   (owner, v); break;
            case 7:  MainActivity.onDownloadClick   (owner, v); break;
            default: MainActivity.onSubtitleClick   (owner, v); break;
        }
    }
}

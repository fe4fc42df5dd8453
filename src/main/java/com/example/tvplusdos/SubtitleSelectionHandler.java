/*
 * The player's subtitle-list listener: hands the chosen row to PlayerActivity.applySubtitle.
 */
package com.example.tvplusdos;

public final class SubtitleSelectionHandler implements SubtitleSelectListener {
    public final PlayerActivity activity;

    public SubtitleSelectionHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubtitleSelected(SubtitleItem subtitle) {
        PlayerActivity.applySubtitle(activity, subtitle);
    }
}

/*
 * One row of the player's subtitle list: the text shown, whether it is the active choice, and the
 * text track it stands for (group and index in Player.getCurrentTracks(); group null and
 * trackIndex -1 for the "Desactivados" row that turns subtitles off).
 */
package com.example.tvplusdos;

import com.google.android.exoplayer2.Tracks;

public final class SubtitleItem {
    public final String name;
    public boolean isSelected;
    public final Tracks.Group group;
    public final int trackIndex;

    public SubtitleItem(String name, boolean isSelected, Tracks.Group group, int trackIndex) {
        this.name = name;
        this.isSelected = isSelected;
        this.group = group;
        this.trackIndex = trackIndex;
    }
}

/*
 * Callback told which subtitle item the user has just selected.
 */
package com.example.tvplusdos;

public interface SubtitleSelectListener {
    void onSubtitleSelected(SubtitleItem subtitle);
}

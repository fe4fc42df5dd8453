/*
 * Callback through which a quality list reports the index of the chosen row.
 */
package com.example.tvplusdos;

public interface QualitySelectionListener {
    void onQualitySelected(int selectedPosition);
}

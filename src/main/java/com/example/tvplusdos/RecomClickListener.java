/*
 * Callback that receives the adapter position of a clicked recommendation item.
 */
package com.example.tvplusdos;

public interface RecomClickListener {
    void onRecomClick(int position);
}

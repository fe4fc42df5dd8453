/*
 * Callback taking the adapter position of a clicked item.
 */
package com.example.tvplusdos;

public interface ItemClickListener {
    void onItemClick(int position);
}

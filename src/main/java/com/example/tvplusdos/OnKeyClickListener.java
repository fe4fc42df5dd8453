/*
 * Callback given the text of a pressed virtual key, such as "A" or "<<".
 */
package com.example.tvplusdos;

public interface OnKeyClickListener {
    void onKeyClicked(String key);
}

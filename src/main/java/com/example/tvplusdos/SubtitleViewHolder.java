/*
 * Holds the name label and checkbox of one subtitle row. It only looks up the two views when it is
 * created and sets no text, state or listeners itself.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

// ViewHolder
public final class SubtitleViewHolder extends RecyclerView.ViewHolder {
    public final TextView subtitleName;
    public final CheckBox checkBox;

    public SubtitleViewHolder(View itemView) {
        super(itemView);
        this.subtitleName = itemView.findViewById(R.id.textViewSubtitleName);
        this.checkBox = itemView.findViewById(R.id.checkBoxSubtitle);
    }
}

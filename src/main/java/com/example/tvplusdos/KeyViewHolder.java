/*
 * View holder that caches the key label and icon views of one item, and puts a
 * FocusHighlightListener built with 5 on the whole item view when it is created.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class KeyViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final TextView keyText;
    public KeyViewHolder(View itemView) {
        super(itemView);
        keyText = itemView.findViewById(R.id.textViewKey);
        iconView = itemView.findViewById(R.id.imageViewIcon);
        itemView.setOnFocusChangeListener(new FocusHighlightListener(5));
    }

}

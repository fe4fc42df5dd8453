/*
 * Row holder for the quality list: it caches the label and check icon and makes the row focusable.
 * QualityAdapter attaches its listeners at bind time.
 */
package com.example.tvplusdos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class QualityViewHolder extends RecyclerView.ViewHolder {

    public final TextView qualityName;
    public final ImageView selectedIcon;

    public QualityViewHolder(View itemView) {
        super(itemView);

        qualityName = itemView.findViewById(R.id.textViewQualityName);
        selectedIcon = itemView.findViewById(R.id.imageViewSelected);

        // Touch-mode focusability lets the row hold focus even when it was not reached by D-pad,
        // so the key listener added by QualityAdapter receives Enter/centre presses.
        itemView.setFocusable(true);
        itemView.setFocusableInTouchMode(true);
    }
}

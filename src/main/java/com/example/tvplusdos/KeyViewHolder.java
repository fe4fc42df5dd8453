package com.example.tvplusdos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class KeyViewHolder extends x0.G0_2 {
    public final ImageView iconView;
    public final TextView keyText;
    public KeyViewHolder(View itemView) {
        super(itemView);
        keyText = itemView.findViewById(ViewIds.textViewKey);
        iconView = itemView.findViewById(ViewIds.imageViewIcon);
        itemView.setOnFocusChangeListener(new FocusHighlightListener(5));
    }

}

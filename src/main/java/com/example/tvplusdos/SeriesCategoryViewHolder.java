package com.example.tvplusdos;

import android.view.View;
import android.widget.TextView;

import app.listeners.IndexedClickListener;
import app.listeners.IndexedFocusListener;

public final class SeriesCategoryViewHolder extends x0.G0_2 {

    public final SeriesCategoryAdapter adapter;
    public final TextView nameView;

    public SeriesCategoryViewHolder(SeriesCategoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.nameView = itemView.findViewById(ViewIds.textViewCategoryName);

        itemView.setOnFocusChangeListener(new IndexedFocusListener(this, 9));
        itemView.setOnClickListener(new IndexedClickListener(this, 16));
    }

    public void bind(SeriesCategory category) {
        nameView.setText(category.getNombre());
    }
    
}

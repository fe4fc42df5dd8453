/*
 * Holds the name text view of one series-category row and shows a category's name when bound.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import app.listeners.ClickDispatcher;
import app.listeners.FocusDispatcher;

public final class SeriesCategoryViewHolder extends RecyclerView.ViewHolder {

    public final SeriesCategoryAdapter adapter;
    public final TextView nameView;

    public SeriesCategoryViewHolder(SeriesCategoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.nameView = itemView.findViewById(R.id.textViewCategoryName);

        // Listeners are set once, when the holder is created, using shared dispatcher classes
        // built with this holder and a numeric tag. Rebinding the holder to another category
        // through bind leaves them in place.
        itemView.setOnFocusChangeListener(new FocusDispatcher(this, 9));
        itemView.setOnClickListener(new ClickDispatcher(this, 16));
    }

    public void bind(SeriesCategory category) {
        nameView.setText(category.getNombre());
    }
    
}

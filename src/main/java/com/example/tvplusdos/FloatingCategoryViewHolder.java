/*
 * Row of the floating category list: its label, and click / focus listeners that report the row
 * to the adapter's listener.
 */
package com.example.tvplusdos;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ClickDispatcher;
import app.listeners.FocusDispatcher;

public final class FloatingCategoryViewHolder extends RecyclerView.ViewHolder {
    public final FloatingCategoryAdapter adapter;
    public final TextView label;

    public FloatingCategoryViewHolder(View itemView, FloatingCategoryAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        this.label = itemView.findViewById(R.id.textFloatingText);
        itemView.setFocusable(true);
        itemView.setOnClickListener(new ClickDispatcher(this, 4));
        itemView.setOnFocusChangeListener(new FocusDispatcher(this, 2));
    }
}

/*
 * View holder for one movie category row. It shows the name, marks the selected state and attaches
 * a click handler (ItemClickHandler kind 0) and a focus handler (FocusChangeHandler kind 0) that
 * share the same listener.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

public final class MovieCategoryViewHolder extends RecyclerView.ViewHolder {

    /* quick access to outer adapter */
    public final MovieCategoryAdapter adapter;

    public final TextView nameView;

    public MovieCategoryViewHolder(MovieCategoryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        nameView = view.findViewById(R.id.textViewCategoryName);
    }

    public void bind(MovieCategoryItem categoryItem, int position, CategoryListener listener,
              boolean isSelected) {
        nameView.setText(categoryItem.getName());
        // isSelected comes from the caller; the handlers below change the adapter's selected
        // position and call notifyItemChanged, which makes the RecyclerView rebind those rows with
        // the new flag.
        itemView.setSelected(isSelected);

        // onClickListener
        itemView.setOnClickListener(new ItemClickHandler(0, this, listener));

        // focus listener
        itemView.setOnFocusChangeListener(new FocusChangeHandler(this, listener, 0));
    }
}

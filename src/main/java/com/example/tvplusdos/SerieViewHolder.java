/*
 * Holder for a series grid cell: it binds the name and poster of a MovieCategoryItem and installs
 * focus and click listeners.
 */
package com.example.tvplusdos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public final class SerieViewHolder extends RecyclerView.ViewHolder {

    public static final int viewType = 0;

    public final TextView title;
    public final ImageView poster;

    public SerieViewHolder(View itemView) {
        super(itemView);
        poster = itemView.findViewById(R.id.imageViewSeriesPoster);
        title = itemView.findViewById(R.id.textViewSeriesTitle);

        // Set once at creation, because the focus behaviour does not depend on the bound item.
        itemView.setOnFocusChangeListener(new FocusHighlightListener(4));
    }

    public void bind(MovieCategoryItem item, SeriesClickListener clickListener) {
        String nombre = item.getName();

        title.setText(nombre);
        // Glide loads the poster asynchronously. The gallery icon shows until the image arrives,
        // and again when the view is reused before the new load finishes.
        Glide.with(itemView.getContext())
                .load(item.getIcono())
                .placeholder(android.R.drawable.ic_menu_gallery)
                .into(poster);
        // Replaced on every bind, so a recycled view never keeps the previous item's listener.
        itemView.setOnClickListener(clickListener);
    }
}

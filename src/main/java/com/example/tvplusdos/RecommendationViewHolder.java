/*
 * Holds the poster image for one recommendation row, loads its icon with Glide and sends clicks
 * through ItemClickHandler kind 3 to the recommendation listener.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class RecommendationViewHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;

    public RecommendationViewHolder(RecommendationAdapter adapter, View view) {
        super(view);
        imageView = view.findViewById(R.id.imageViewRec);
        // The focus highlight is set once, when the holder is created.
        view.setOnFocusChangeListener(new FocusHighlightListener(1));
    }

    public void bind(MovieItem recomendacion, int position, RecomClickListener listener) {
        Glide.with(itemView.getContext())
                .load(recomendacion.getIcono())
                .placeholder(android.R.drawable.ic_menu_gallery)
                .into(imageView);

        // A new click handler is made on every bind so it carries the current listener; the
        // position is read when the click happens, not taken from the position argument.
        itemView.setOnClickListener(new ItemClickHandler(3, this, listener));
    }
}

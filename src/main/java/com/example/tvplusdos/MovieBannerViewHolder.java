/*
 * Holds one movie banner row. bind loads the wide banner and an optional poster with Glide, and
 * the constructor wires both the row and its watch button to the adapter's listener. Both clicks
 * look up the movie by the holder's current position in adapter.movies, so they depend on that
 * list matching the rows on screen.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.request.RequestListener;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;

public final class MovieBannerViewHolder extends RecyclerView.ViewHolder {
    public final MovieBannerAdapter adapter;

    public final ImageView bannerImage;
    public final ImageView iconImage;

    public void bind(MovieItem item) {
        String iconUrl = item.getIconoHorizontal();
        String urlIconPng = item.getIconpng();

        // ✅ Fallback: si no hay iconoHorizontal, usar icono
        if (iconUrl == null || iconUrl.isEmpty()) {
            // When the horizontal icon is null or empty, getIcono is used instead. Glide gets that
            // value even if it is empty too, and shows placeholder_movie on error.
            iconUrl = item.getIcono();
        }

        Glide.with(itemView.getContext())
            .load(iconUrl)
            .centerCrop()
            .placeholder(R.drawable.placeholder_movie)
            .error(R.drawable.placeholder_movie)
            .listener(new NoOpRequestListener())
            .into(bannerImage);

        // ✅ Poster (iconpng)
        if (urlIconPng != null && !urlIconPng.isEmpty()) {
            // The poster view is made visible again on every bind because the else branch of an
            // earlier bind may have set this recycled holder's poster to GONE.
            iconImage.setVisibility(View.VISIBLE);
            Glide.with(itemView.getContext())
                .load(urlIconPng)
                .fitCenter()
                .placeholder(android.R.color.transparent)
                .error(android.R.color.transparent)
                .listener(new HidePosterOnFailListener(this))
                .into(iconImage);
        } else {
            iconImage.setVisibility(View.GONE);
        }
    }

    public MovieBannerViewHolder(MovieBannerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        bannerImage = itemView.findViewById(R.id.imageViewBanner);
        iconImage = itemView.findViewById(R.id.imageViewIcon);
        MaterialButton buttonWatch = itemView.findViewById(R.id.buttonWatch);

        // Click sobre el ítem y botón, disparando listeners de MovieBannerAdapter
        itemView.setOnClickListener(v -> {
            if (v != null) {
                // A position of -1 is ignored, and so is a null listener.
                int pos = getAdapterPosition();
                if (pos != -1 && adapter.listener != null) {
                    adapter.listener.onBannerClick(adapter.movies.get(pos));
                }
            }
        });

        // The watch button repeats the row click exactly, so both report the same movie through
        // onBannerClick.
        buttonWatch.setOnClickListener(v -> {
            if (v != null) {
                int pos = getAdapterPosition();
                if (pos != -1 && adapter.listener != null) {
                    adapter.listener.onBannerClick(adapter.movies.get(pos));
                }
            }
        });
    }
}

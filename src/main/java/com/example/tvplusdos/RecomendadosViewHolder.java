/*
 * Holds one recommended-series page. bind loads a wide banner, falling back to the plain icon,
 * plus an optional logo that is hidden when missing or when its load fails. The Ver button is
 * wired once in the constructor to a ClickDispatcher built with this holder.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;

import app.listeners.ClickDispatcher;

public final class RecomendadosViewHolder extends RecyclerView.ViewHolder {
    public final RecomendadosPagerAdapter adapter;
    
    public final ImageView bannerImage;
    public final ImageView iconImage;
    
    public void bind(SeriesItem recomendado) {
        // Cargar banner - usar logoHorizontal si está disponible, sino icono
        String bannerUrl = recomendado.getLogoHorizontal();
        // A null or empty horizontal logo falls back to getIcono. A failed load shows
        // placeholder_movie.
        if (bannerUrl == null || bannerUrl.isEmpty()) {
            bannerUrl = recomendado.getIcono();
        }
        
        Glide.with(itemView.getContext())
            .load(bannerUrl)
            .centerCrop()
            .placeholder(R.drawable.placeholder_movie)
            .error(R.drawable.placeholder_movie)
            .listener(new com.example.tvplusdos.ImageLoadListener())
            .into(bannerImage);
        
        // Cargar icono (logo)
        String iconUrl = recomendado.getIconPng();
        if (iconUrl != null && !iconUrl.isEmpty()) {
            // Set back to VISIBLE on every bind because RecomendadoImageListener or an earlier
            // bind may have hidden it on this recycled holder.
            iconImage.setVisibility(View.VISIBLE);
            Glide.with(itemView.getContext())
                .load(iconUrl)
                .fitCenter()
                .placeholder(android.R.color.transparent)
                .error(android.R.color.transparent)
                .listener(new com.example.tvplusdos.RecomendadoImageListener(RecomendadosViewHolder.this))
                .into(iconImage);
        } else {
            iconImage.setVisibility(View.GONE);
        }
    }
    
    /**
     * The button listener is set here rather than in bind, so there is one per holder. It receives
     * only the holder, not an item.
     */
    public RecomendadosViewHolder(RecomendadosPagerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        bannerImage = itemView.findViewById(R.id.imageRecomendado);
        iconImage = itemView.findViewById(R.id.iconImage);
        MaterialButton buttonVer = itemView.findViewById(R.id.verButton);
        
        // Click en el botón "Ver"
        buttonVer.setOnClickListener(new ClickDispatcher(this, 12));
    }
}

/*
 * Glide listener for a recommendation logo that hides the holder's icon view when the load fails.
 * The banner then shows without an empty logo slot. Both callbacks return false, leaving Glide to
 * set the error drawable or the loaded image as usual.
 */
package com.example.tvplusdos;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

import android.graphics.drawable.Drawable;
import android.view.View;

// Oculta el icono del recomendado si su imagen no carga
public final class RecomendadoImageListener implements RequestListener {
    public final RecomendadosViewHolder holder;

    @Override
    public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model,
                               @androidx.annotation.NonNull Target target, boolean isFirstResource) {
        // RecomendadosViewHolder.bind sets the icon back to VISIBLE before each new logo load, so
        // hiding it here lasts only until the next bind.
        holder.iconImage.setVisibility(View.GONE);
        return false;
    }

    public boolean onResourceReady(@androidx.annotation.NonNull Drawable resource,
                                   @androidx.annotation.NonNull Object model,
                                   @androidx.annotation.NonNull Target target,
                                   @androidx.annotation.NonNull DataSource dataSource,
                                   boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return onResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
    }

    public RecomendadoImageListener(RecomendadosViewHolder holder) {
        this.holder = holder;
    }
}

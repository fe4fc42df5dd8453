/*
 * Glide request listener that watches loads without changing them. Both callbacks return false, so
 * Glide still applies its own error image or sets the loaded drawable on the target.
 */
package com.example.tvplusdos;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

import android.graphics.drawable.Drawable;

public final class ImageLoadListener implements RequestListener {
    @Override
    public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model,
                               @androidx.annotation.NonNull Target target, boolean isFirstResource) {
        return false; // false para que Glide muestre el error/placeholder
    }

    public boolean onResourceReady(@androidx.annotation.NonNull Drawable resource,
                                   @androidx.annotation.NonNull Object model,
                                   @androidx.annotation.NonNull Target target,
                                   @androidx.annotation.NonNull DataSource dataSource,
                                   boolean isFirstResource) {
        return false; // false para que Glide aplique el estilo por defecto
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return onResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
    }
}

/*
 * Glide request listener that watches loads without changing them. Both callbacks return false, so
 * Glide still applies its own error image or sets the loaded drawable on the target.
 */
package com.example.tvplusdos;

import android.graphics.drawable.Drawable;

import java.util.Objects;

public final class ImageLoadListener implements a1.z_2 {
    @Override
    public boolean onLoadFailed(@androidx.annotation.Nullable K0.S_2 e, Object model,
                               @androidx.annotation.NonNull b1.h_2 target, boolean isFirstResource) {
        Objects.toString(model);
        return false; // false para que Glide muestre el error/placeholder
    }

    public boolean onResourceReady(@androidx.annotation.NonNull Drawable resource,
                                   @androidx.annotation.NonNull Object model,
                                   @androidx.annotation.NonNull b1.h_2 target,
                                   @androidx.annotation.NonNull I0.a_2 dataSource,
                                   boolean isFirstResource) {
        Objects.toString(model);
        return false; // false para que Glide aplique el estilo por defecto
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, b1.h_2 target, I0.a_2 dataSource, boolean isFirstResource) {
        return onResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
    }
}

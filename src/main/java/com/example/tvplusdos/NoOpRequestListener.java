/*
 * Load listener for drawables that changes nothing: neither callback touches a view or field, and
 * both return false whatever the outcome.
 */
package com.example.tvplusdos;

import android.graphics.drawable.Drawable;

import java.util.Objects;

public final class NoOpRequestListener implements a1.z_2<Drawable> {
    @Override
    public boolean onLoadFailed(K0.S_2 e, Object model, b1.h_2 target, boolean isFirst) {
        Objects.toString(model);
        return false;
    }
    @Override
    public boolean onResourceReady(Drawable resource, Object model,
                                   b1.h_2 target, I0.a_2 dataSource, boolean isFirst) {
        Objects.toString(model);
        return false;
    }
}

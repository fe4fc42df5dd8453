/*
 * Load listener for drawables that changes nothing: neither callback touches a view or field, and
 * both return false whatever the outcome.
 */
package com.example.tvplusdos;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

import android.graphics.drawable.Drawable;

public final class NoOpRequestListener implements RequestListener<Drawable> {
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirst) {
        return false;
    }
    @Override
    public boolean onResourceReady(Drawable resource, Object model,
                                   Target target, DataSource dataSource, boolean isFirst) {
        return false;
    }
}

/*
 * Hides the banner holder's icon image when its load fails, using GONE so it leaves the layout; a
 * successful load changes nothing, so an icon hidden earlier is not made visible again here.
 */
package com.example.tvplusdos;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class HidePosterOnFailListener implements RequestListener<Drawable> {
    public final MovieBannerViewHolder holder;

    public HidePosterOnFailListener(MovieBannerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirst) {
        holder.iconImage.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model,
                                   Target target, DataSource dataSource, boolean isFirst) {
       return false;
    }
}

/*
 * Hides the banner holder's icon image when its load fails, using GONE so it leaves the layout; a
 * successful load changes nothing, so an icon hidden earlier is not made visible again here.
 */
package com.example.tvplusdos;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Objects;

public final class HidePosterOnFailListener implements a1.z_2<Drawable> {
    public final MovieBannerViewHolder holder;

    public HidePosterOnFailListener(MovieBannerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(K0.S_2 e, Object model, b1.h_2 target, boolean isFirst) {
        Objects.toString(model);
        holder.iconImage.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model,
                                   b1.h_2 target, I0.a_2 dataSource, boolean isFirst) {
        Objects.toString(model);
       return false;
    }
}

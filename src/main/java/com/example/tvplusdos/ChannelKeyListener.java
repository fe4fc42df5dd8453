/*
 * Key listener that forwards a key press to a static handler of its target, chosen by kind:
 * 6 = search field of SearchActivityVertical, 7 = menu of Series, 8 = a series poster
 * (PosterViewHolder) moving focus along its row.
 */
package com.example.tvplusdos;

import android.view.KeyEvent;
import android.view.View;

public final class ChannelKeyListener implements View.OnKeyListener {
    public final Object target;
    public final int kind;

    public ChannelKeyListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (kind) {
            case 6:
                return SearchActivityVertical.handleSearchKey((SearchActivityVertical) target, keyCode, event);
            case 7:
                return Series.onMenuKey((Series) target, v, keyCode, event);
            default:
                return SeriesAdapter.onPosterKey((PosterViewHolder) target, v, keyCode, event);
        }
    }
}

/*
 * PosterAdapter subclass that, when a poster gains focus, asks SearchActivity to load that item's
 * horizontal icon as the background.
 */
package com.example.tvplusdos;

import android.text.TextUtils;

import java.util.ArrayList;

public final class SearchFocusHandler extends PosterAdapter {

    public final SearchActivity activity;

    public SearchFocusHandler(SearchActivity activity,
                              ArrayList<ContentItem> items,
                              SearchCallbacks callbacks) {
        super(items, callbacks);
        this.activity = activity;
    }

    @Override
    public void onViewFocusChanged(ContentItem item) {
        // An empty icon string is turned into null, so loadBackgroundImage gets one form for a
        // missing value.
        String url = TextUtils.isEmpty(item.getIconHorizontal())
                ? null : item.getIconHorizontal();
        SearchActivity.loadBackgroundImage(activity, url);
    }
}

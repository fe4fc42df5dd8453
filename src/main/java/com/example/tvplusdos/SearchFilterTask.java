/*
 * Rebuilds SearchActivity's visible list from a locked copy of resultList by case-insensitive
 * substring match on the current query, then resets paging to 20 and refreshes the adapter.
 * Because it touches the adapter, it belongs on the UI thread.
 */
package com.example.tvplusdos;

import android.text.TextUtils;

import java.util.ArrayList;

public final class SearchFilterTask implements Runnable {
    public final SearchActivity activity;
    public SearchFilterTask(SearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        SearchActivity act = activity;
        String query = act.searchQuery;
        ArrayList<ContentItem> snapshot;
        synchronized(act.resultList) { snapshot = new ArrayList<>(act.resultList); }
        act.loadedItems.clear();

        // A null or empty query shows every result; the query mar matches both Marte and Omar.
        if (TextUtils.isEmpty(query)) {
            act.loadedItems.addAll(snapshot);
        } else {
            String q = query.toLowerCase();
            for (ContentItem item : snapshot) {
                if (item.getTitle() != null && item.getTitle().toLowerCase().contains(q)) {
                    act.loadedItems.add(item);
                }
            }
        }
        // Paging restarts at 20 items, so each new filter begins at the first page.
        act.pageSize = 20;   // PAGE_SIZE
        act.resultsAdapter.setCurrentLimit(20);
        act.resultsAdapter.notifyDataSetChanged();
    }
}

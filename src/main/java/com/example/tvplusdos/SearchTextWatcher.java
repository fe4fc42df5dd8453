/*
 * Filters loaded search results as the user types: on each change it copies the full result list,
 * keeps the items whose title contains the typed text regardless of case, and refreshes the
 * adapter.
 */
package com.example.tvplusdos;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Filtra ítems según el texto escrito.
 * Ejecuta búsqueda local sobre los resultados ya cargados.
 *
 */
public final class SearchTextWatcher implements TextWatcher {
    public final SearchActivityVertical activity;

    public SearchTextWatcher(SearchActivityVertical activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final String keywordRaw = s.toString();
        final List<ContentItem> snapshot;
        // The copy is taken under the list's lock, so the loop works on a stable list.
        synchronized (activity.resultList) {
            snapshot = new ArrayList<>(activity.resultList);
        }

        final String keyword = keywordRaw.toLowerCase(Locale.getDefault()).trim();

        activity.loadedItems.clear();
        // Text that is blank after trimming restores every item, including those with no title;
        // e.g. "  Mar " becomes "mar" and matches "El Mar".
        if (keyword.isEmpty()) {
            activity.loadedItems.addAll(snapshot);
        } else {
            for (ContentItem item : snapshot) {
                if (item.getTitle() != null &&
                    item.getTitle().toLowerCase(Locale.getDefault()).contains(keyword)) {
                    activity.loadedItems.add(item);
                }
            }
        }
        activity.resultsAdapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {}
}

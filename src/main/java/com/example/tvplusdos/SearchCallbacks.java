/*
 * Gathers the search screen's callbacks into one object that works on the shared SearchActivity
 * state. Keyboard keys edit the query and reschedule a delayed SearchTask. When remote config
 * completes, it reads the two catalogue URLs and the key, then starts a background SearchLoader.
 * Paging raises the visible limit by 20, item clicks launch the series or movie mini player, and
 * the child drawing order draws the focused result last so it sits on top.
 */
package com.example.tvplusdos;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

public final class SearchCallbacks implements RecyclerView.ChildDrawingOrderCallback, ItemClickListener, com.example.tvplusdos.LoadMoreListener, OnKeyClickListener, OnCompleteListener {
    public final SearchActivity activity;

    public SearchCallbacks(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The limit grows by 20 but never past loadedItems.size(). For example, pageSize 40 with
        // 55 items becomes 55, and later calls keep it at 55.
        int newSize = activity.pageSize + 20;
        if (newSize > activity.loadedItems.size()) newSize = activity.loadedItems.size();
        activity.pageSize = newSize;
        activity.resultsAdapter.setCurrentLimit(activity.pageSize);
        activity.resultsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        ArrayList<ContentItem> items = activity.loadedItems;
        ContentItem item = items.get(position);
        // A series opens MiniPlayerSeries with the whole SeriesItem as JSON; a series entry with
        // no SeriesItem starts nothing.
        if ("SERIE".equalsIgnoreCase(item.getType())) {
            SeriesItem s = item.getSeriesItem();
            if (s != null) {
                String json = new Gson().toJson(s);
                Intent intent = new Intent(activity, com.example.tvplusdos.MiniPlayerSeries.class);
                intent.putExtra("seriesJson", json);
                activity.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(activity, com.example.tvplusdos.MiniPlayerMovies.class);
            intent.putExtra("movieTitle", item.getTitle());
            intent.putExtra("movieUrl", item.getUrl());
            intent.putExtra("movieIcon", item.getIcon());
            intent.putExtra("movieIconHorizontal", item.getIconHorizontal());
            intent.putExtra("movieDescription", item.getDescription());
            // Related samples are other movies in the same category, compared ignoring case,
            // leaving out any entry whose title matches the clicked one or that has no title.
            ArrayList<ContentItem> sameCategory = new ArrayList<>();
            for (ContentItem ci : items) {
                if ("PELICULA".equalsIgnoreCase(ci.getType())) {
                    if (ci.getCategory() != null && ci.getCategory().equalsIgnoreCase(item.getCategory())) {
                        if (ci.getTitle() != null && !ci.getTitle().equalsIgnoreCase(item.getTitle())) {
                            sameCategory.add(ci);
                        }
                    }
                }
            }
            // Shuffling before cutting the list to 10 gives a fresh random pick of up to ten
            // related movies on each click.
            Collections.shuffle(sameCategory);
            int MAX_SAMPLES = 10;
            ArrayList<ContentItem> limited = sameCategory.size() > MAX_SAMPLES ? new ArrayList<>(sameCategory.subList(0, MAX_SAMPLES)) : sameCategory;
            // Each sample is copied into a MovieItem, and the list goes into the intent as JSON
            // under categorySamplesJson.
            ArrayList<MovieItem> samples = new ArrayList<>();
            for (ContentItem ci : limited) {
                MovieItem sample = new MovieItem();
                sample.setType("PELICULA");
                sample.setName(ci.getTitle());
                sample.setUrl(ci.getUrl());
                sample.setIcono(ci.getIcon());
                sample.setIconoHorizontal(ci.getIconHorizontal());
                sample.setDescripcion(ci.getDescription());
                samples.add(sample);
            }
            String samplesJson = new Gson().toJson(samples);
            intent.putExtra("categorySamplesJson", samplesJson);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onKeyClicked(String key) {
        // A space is appended, "<<" removes the last character if there is one, and "OK" leaves
        // the query as it is but still triggers a search; every other key is appended as typed.
        switch (key) {
            case " ":
                activity.searchQuery = activity.searchQuery + " ";
                break;
            case "<<":
                if (!TextUtils.isEmpty(activity.searchQuery)) {
                    String query = activity.searchQuery;
                    activity.searchQuery = query.substring(0, query.length() - 1);
                }
                break;
            case "OK":
                break;
            default:
                activity.searchQuery = activity.searchQuery + key;
                break;
        }
        activity.searchQueryText.setText("Buscar: " + activity.searchQuery);
        SearchFilterTask pending = activity.filterTask;
        Handler handler = activity.mainHandler;
        // Removing the earlier task before posting keeps only one search pending. Typing "abc"
        // quickly therefore runs a single search 250 ms after "c".
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        // Debounce: search runs 250 ms after the last key press
        activity.filterTask = new SearchFilterTask(activity);
        handler.postDelayed(activity.filterTask, 250L);
    }

    @Override
    public void onComplete(Task task) {
        String moviesUrl = activity.remoteConfig.getString("pe_plus2_2026");
        String seriesUrl = activity.remoteConfig.getString("se_plus2_2026");
        String aesKey = activity.remoteConfig.getString("aes_key");
        // A blank remote key is ignored, so the activity keeps its earlier aesKey.
        if (aesKey != null && !aesKey.trim().isEmpty()) {
            activity.aesKey = aesKey.trim();
        }
        // Both URLs must be non-empty and the task successful. moviesUrl gets the movies URL and
        // seriesUrl the series URL, and SearchLoader mode 2 downloads both.
        if (task.isSuccessful() && moviesUrl != null && !moviesUrl.isEmpty() && seriesUrl != null && !seriesUrl.isEmpty()) {
            activity.moviesUrl = moviesUrl;
            activity.seriesUrl = seriesUrl;
            if (!moviesUrl.isEmpty()) {
                if (activity.seriesUrl != null && !activity.seriesUrl.isEmpty()) {
                    // Download and parsing run on a new plain thread; SearchLoader posts its
                    // result back to the UI thread itself.
                    new Thread(new SearchLoader(activity, 2)).start();
                    return;
                }
            }
            activity.runOnUiThread(new SearchLoader(activity, 1));
        } else {
            Toast.makeText(activity, "No se encontraron las URLs en RemoteConfig", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int onGetChildDrawingOrder(int childCount, int i) {
        // Children before the focused one keep their order, those after it are drawn in reverse,
        // and the focused one comes last. For example, 5 children with focus at 1 are drawn in the
        // order 0, 4, 3, 2, 1, so the enlarged focused item overlaps its neighbours.
        View focusedChild = activity.resultsRecycler.getFocusedChild();
        if (focusedChild != null) {
            int focusedPosition = activity.resultsRecycler.indexOfChild(focusedChild);
            if (i >= focusedPosition) {
                int lastDrawIndex = childCount - 1;
                if (i < lastDrawIndex) {
                    return focusedPosition + lastDrawIndex - i;
                }
                return focusedPosition;
            }
        }
        // With no focused child the default drawing order is kept.
        return i;
    }
}

/*
 * Serves SearchActivityVertical in two roles. As the completion listener of a Remote Config fetch
 * it saves the AES key and catalog URLs and starts LoadCatalogTask on a new thread. As the results
 * list's click listener it passes the chosen entry to a player activity through SessionStore.
 * Clicks index loadedItems, so they find items only after the load task has filled it.
 */
package com.example.tvplusdos;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class RemoteConfigCallback implements OnCompleteListener, ItemClickListener {
    public final SearchActivityVertical activity;
    public RemoteConfigCallback(SearchActivityVertical activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task task) {
        SearchActivityVertical act = activity;

        // Values are read even when the fetch failed; Remote Config then returns cached, default
        // or empty strings.
        String pe = act.remoteConfig.getString("pe_plus2_2026");
        String se = act.remoteConfig.getString("se_plus2_2026");
        String rawAES = act.remoteConfig.getString("aes_key");

        // ⚠️ IMPORTANTE: Guardar la clave AES
        if (rawAES != null && !rawAES.trim().isEmpty()) {
            // A blank key leaves the existing aesKey in place instead of overwriting it.
            act.aesKey = rawAES.trim();
        }

        // The task must succeed and both URLs must be non-empty; otherwise a toast says the URLs
        // are missing.
        if (task.isSuccessful() && pe != null && !pe.isEmpty() && se != null && !se.isEmpty()) {
            act.moviesUrl = pe;
            act.seriesUrl = se;

            if (act.moviesUrl != null && !act.moviesUrl.isEmpty()
                    && act.seriesUrl != null && !act.seriesUrl.isEmpty()) {
                // The load does blocking downloads, so it gets a thread of its own.
                new Thread(
                        new LoadCatalogTask(act, 1)
                ).start();
            } else {
                act.runOnUiThread(
                        new LoadCatalogTask(act, 0)
                );
            }
        } else {
            Toast.makeText(act, "No se encontraron las URLs en RemoteConfig", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemClick(int position) {
        SearchActivityVertical act = activity;
        // Positions outside loadedItems are ignored.
        if (position < 0 || position >= act.loadedItems.size()) {
            return;
        }
        com.example.tvplusdos.ContentItem item = act.loadedItems.get(position);
        android.content.Intent intent;
        if ("SERIE".equalsIgnoreCase(item.getType())) {
            com.example.tvplusdos.SeriesItem serie = item.getSeriesItem();
            // A series entry with no SeriesItem opens nothing.
            if (serie == null) {
                return;
            } else {
                // The whole series is serialized with Gson into SessionStore before the series
                // player starts.
                com.example.tvplusdos.SessionStore.setSeriesItemJson(new com.google.gson.Gson().toJson(serie));
                intent = new android.content.Intent(act, MiniPlayerSeriesVertical.class);
            }
        } else {
            // The movie is rebuilt as JSON with the keys name, descripcion, icono and url, the
            // same key names the catalog parser reads.
            com.google.gson.JsonObject movieJson = new com.google.gson.JsonObject();
            movieJson.addProperty("name", item.getTitle());
            movieJson.addProperty("descripcion", item.getDescription());
            movieJson.addProperty("icono", item.getIcon());
            movieJson.addProperty("url", item.getUrl());
            com.example.tvplusdos.SessionStore.setMovieItemJson(movieJson.toString());
            intent = new android.content.Intent(act, MiniPlayerMoviesVertical.class);
        }
        act.startActivity(intent);
    }
}

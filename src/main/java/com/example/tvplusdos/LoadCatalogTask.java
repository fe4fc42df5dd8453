/*
 * Loads and shows the search catalog for SearchActivityVertical in steps picked by kind. Kind 1
 * runs on a worker thread: it downloads the movie and series JSON, has the activity decrypt
 * entries, appends ContentItems to the shared resultList, shuffles it, and posts kind 2 to the UI
 * thread. Kind 2 copies at most the first 100 results into loadedItems and refreshes the adapter,
 * while kind 0 only shows a toast saying the URLs are missing. The shuffle and the copy both lock
 * resultList.
 */
package com.example.tvplusdos;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LoadCatalogTask implements Runnable {

    public final int kind;
    public final SearchActivityVertical activity;

    public LoadCatalogTask(SearchActivityVertical activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Kind 0 and the default case touch the UI, so they must run on the main thread; kind 1
        // does network I/O, so it must run off it.
        switch (kind) {
            case 0:
                Toast.makeText(activity,
                        "No se encontraron las URLs en RemoteConfig",
                        Toast.LENGTH_LONG).show();
                break;
            case 1:
                loadContent();
                break;
            // Any kind other than 0 or 1 shows results. The snapshot is taken under the list's
            // lock, so a shuffle cannot run while it is being copied.
            default:
                SearchActivityVertical act = activity;
                List<ContentItem> snapshot;

                synchronized (act.resultList) {
                    snapshot = new ArrayList<>(act.resultList);
                }

                List<ContentItem> sample = new ArrayList<>();
                // With 250 shuffled results the first 100 are shown; with 30, all 30 are shown.
                int limit = Math.min(100, snapshot.size()); // Limitar a 100 items
                for (int i = 0; i < limit; i++) {
                    sample.add(snapshot.get(i));
                }

                // Notificar una sola vez al adaptador
                act.loadedItems.clear();
                act.loadedItems.addAll(sample);
                act.resultsAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Downloads run one after another, movies first. A null download or any parse exception
     * silently skips that half, but items added before the exception stay in resultList.
     */
    private void loadContent() {
        SearchActivityVertical act = activity;
        String jsonPelis = SearchActivityVertical.downloadText(act.moviesUrl);
        if (jsonPelis != null) {
            try {
                JsonArray arr = new Gson().fromJson(jsonPelis, JsonArray.class);
                if (arr != null) {
                    for (int i = 0; i < arr.size(); ++i) {
                        JsonObject obj = arr.get(i).getAsJsonObject();
                        // Movies sit in an array named samples inside each top-level entry;
                        // entries without one are skipped.
                        if (obj.has("samples")) {
                            JsonArray samples = obj.getAsJsonArray("samples");
                            for (int j = 0; j < samples.size(); ++j) {
                                JsonObject js = samples.get(j).getAsJsonObject();
                                ContentItem item = new ContentItem();
                                // Every movie is typed PELICULA. Other code tests only for SERIE,
                                // so anything else is handled as a movie.
                                item.setType("PELICULA");

                                // Each field is optional; when a key is missing its setter is not
                                // called and the item keeps its default.
                                if (js.has("name")) {
                                    item.setTitle(js.get("name").getAsString());
                                }

                                if (js.has("url")) {
                                    String encryptedUrl = js.get("url").getAsString();

                                    // What gets stored is the result of act.decryptUrl on the raw
                                    // value, not the raw string.
                                    String decryptedUrl = act.decryptUrl(encryptedUrl);

                                    item.setUrl(decryptedUrl);
                                }

                                if (js.has("icono")) {
                                    item.setIcon(js.get("icono").getAsString());
                                }

                                if (js.has("iconoHorizontal")) {
                                    item.setIconHorizontal(js.get("iconoHorizontal").getAsString());
                                }

                                if (js.has("descripcion")) {
                                    item.setDescription(js.get("descripcion").getAsString());
                                }

                                act.resultList.add(item);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        // The series half runs even if the movie half failed. It reads an object whose categorias
        // array holds arrays named series.
        String jsonSeries = SearchActivityVertical.downloadText(act.seriesUrl);
        if (jsonSeries != null) {
            try {
                List<ContentItem> list = act.resultList;
                JsonObject root = new Gson().fromJson(jsonSeries, JsonObject.class);
                if (root != null && root.has("categorias")) {
                    JsonArray categories = root.getAsJsonArray("categorias");
                    for (int i = 0; i < categories.size(); ++i) {
                        JsonObject category = categories.get(i).getAsJsonObject();
                        if (category.has("series")) {
                            JsonArray seriesArr = category.getAsJsonArray("series");
                            for (int j = 0; j < seriesArr.size(); ++j) {
                                JsonObject sObj = seriesArr.get(j).getAsJsonObject();
                                // Gson maps each series object whole onto SeriesItem, the activity
                                // decrypts it in place, and the ContentItem keeps the whole
                                // SeriesItem for the player.
                                SeriesItem series = new Gson().fromJson(sObj, SeriesItem.class);

                                // Desencriptar los datos de la serie
                                act.decryptSeriesItems(series);

                                ContentItem ci = new ContentItem();
                                ci.setType("SERIE");
                                ci.setTitle(series.getNombre());
                                ci.setIcon(series.getIcono());
                                ci.setIconHorizontal(series.getLogoHorizontal());
                                ci.setSeriesItem(series);

                                // Duplicates are matched by case-insensitive title among SERIE
                                // entries only: a second series called Lost after LOST is dropped,
                                // but a movie with that title does not block it. The scan covers
                                // the whole list for every series.
                                boolean exists = false;
                                for (ContentItem ex : list) {
                                    if ("SERIE".equalsIgnoreCase(ex.getType()) && ex.getTitle() != null
                                            && ex.getTitle().equalsIgnoreCase(ci.getTitle())) {
                                        exists = true;
                                        break;
                                    }
                                }
                                if (!exists) {
                                    list.add(ci);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        // ✅ BARAJAR DIRECTAMENTE con bloqueo
        synchronized (act.resultList) {
            // Because the list is shuffled before kind 2 runs, its first-100 cut is a random
            // sample on each load.
            Collections.shuffle(act.resultList);
        }

        // ✅ LLAMAR AL TASK 2 (que actualizará loadedItems)
        act.runOnUiThread(new LoadCatalogTask(act, 2));
    }
}

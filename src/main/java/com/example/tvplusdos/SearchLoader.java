/*
 * A single Runnable for SearchActivity whose mode picks the job. Mode 2 runs off the UI thread: it
 * downloads the movie catalogue from moviesUrl and the series catalogue from seriesUrl, turns
 * both into ContentItem entries in resultList, then posts mode 3 to the UI thread. Mode 3 shuffles
 * the results into loadedItems and shows the first 20. Mode 0 focuses the first keyboard key, and
 * mode 1 shows the missing-URL toast.
 */
package com.example.tvplusdos;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchLoader implements Runnable {
    /**
     * 0 focuses the keyboard, 1 shows a toast, 2 loads the catalogues, and any other value
     * publishes the results.
     */
    public final int mode;
    public final SearchActivity receiver;

    public SearchLoader(SearchActivity receiver, int mode) {
        this.mode = mode;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                SearchActivity activity = receiver;
                // Focus is requested only if the keyboard already has children; an empty keyboard
                // leaves focus where it is.
                if (activity.keyboardRecycler.getChildCount() > 0) {
                    activity.keyboardRecycler.getChildAt(0).requestFocus();
                }
                return;
            }
            case 1: {
                Toast.makeText(receiver, "No se encontraron las URLs en RemoteConfig", Toast.LENGTH_LONG).show();
                return;
            }
            case 2: {
                // resultList is only added to here, never cleared, so each run adds to whatever is
                // already in it.
                SearchActivity activity = receiver;

                // --- Cargar Películas ---
                String moviesJson = SearchActivity.downloadText(activity.moviesUrl);
                // A null download skips the movie catalogue entirely; the series catalogue is
                // still tried.
                if (moviesJson != null) {
                    try {
                        // The movie JSON is read as an array of categories, each with an optional
                        // name and a samples array. A missing name gives the category "", and a
                        // category with no samples adds nothing.
                        JsonArray categories = new Gson().fromJson(moviesJson, JsonArray.class);
                        if (categories != null) {
                            for (int i = 0; i < categories.size(); i++) {
                                JsonObject catObj = categories.get(i).getAsJsonObject();
                                String categoryName = catObj.has("name") ? catObj.get("name").getAsString() : "";
                                if (catObj.has("samples")) {
                                    JsonArray samples = catObj.getAsJsonArray("samples");
                                    for (int j = 0; j < samples.size(); j++) {
                                        JsonObject sampleObj = samples.get(j).getAsJsonObject();
                                        ContentItem item = new ContentItem();
                                        item.setType("PELICULA");

                                        if (sampleObj.has("name")) {
                                            item.setTitle(sampleObj.get("name").getAsString());
                                        }
                                        if (sampleObj.has("url")) {
                                            String rawUrl = sampleObj.get("url").getAsString();

                                            // Every URL is passed through decryptUrl, and only the
                                            // decrypted form is stored in the item.
                                            String decryptedUrl = activity.decryptUrl(rawUrl);

                                            item.setUrl(decryptedUrl);
                                        }
                                        if (sampleObj.has("icono")) {
                                            item.setIcon(sampleObj.get("icono").getAsString());
                                        }
                                        if (sampleObj.has("iconoHorizontal")) {
                                            item.setIconHorizontal(sampleObj.get("iconoHorizontal").getAsString());
                                        }
                                        if (sampleObj.has("descripcion")) {
                                            item.setDescription(sampleObj.get("descripcion").getAsString());
                                        }
                                        // The category name is copied to every sample so that
                                        // SearchCallbacks can later match related movies by
                                        // category.
                                        item.setCategory(categoryName);
                                        activity.resultList.add(item);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are swallowed: items added before the failing element stay
                        // in resultList, and the series step still runs.
                    }
                }

                // --- Cargar Series ---
                String seriesJson = SearchActivity.downloadText(activity.seriesUrl);
                if (seriesJson != null) {
                    try {
                        // The series JSON is read as an object with a categorias array whose
                        // entries hold a series array; each series maps straight onto SeriesItem.
                        JsonObject catalogo = new Gson().fromJson(seriesJson, JsonObject.class);
                        if (catalogo != null && catalogo.has("categorias")) {
                            JsonArray categorias = catalogo.getAsJsonArray("categorias");

                            for (int i = 0; i < categorias.size(); i++) {
                                JsonObject categoriaObj = categorias.get(i).getAsJsonObject();
                                if (categoriaObj.has("series")) {
                                    JsonArray seriesArray = categoriaObj.getAsJsonArray("series");

                                    for (int j = 0; j < seriesArray.size(); j++) {
                                        JsonObject serieObj = seriesArray.get(j).getAsJsonObject();
                                        Gson gson = new Gson();
                                        SeriesItem series = gson.fromJson(serieObj, SeriesItem.class);

                                        // Descifrar los datos de la serie
                                        activity.decryptSeriesItem(series);

                                        // Crear un ContentItem genérico para búsqueda
                                        ContentItem searchItem = new ContentItem();
                                        searchItem.setType("SERIE");
                                        searchItem.setTitle(series.getNombre());
                                        searchItem.setIcon(series.getIcono());

                                        searchItem.setIconHorizontal(series.getLogoHorizontal());
                                        searchItem.setSeriesItem(series); // mantener el objeto original

                                        // Evitar duplicados si ya está en la lista
                                        boolean exists = false;
                                        // Titles are compared ignoring case, and only against
                                        // other series, so a movie and a series with the same
                                        // title both remain.
                                        for (ContentItem c : activity.resultList) {
                                            if ("SERIE".equalsIgnoreCase(c.getType()) && c.getTitle() != null &&
                                                    c.getTitle().equalsIgnoreCase(searchItem.getTitle())) {
                                                exists = true;
                                                break;
                                            }
                                        }
                                        if (!exists) activity.resultList.add(searchItem);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // As with movies, a failure keeps the series added so far, and the results
                        // are still published below.
                    }
                }

                // Actualizar UI con resultados mezclados
                activity.runOnUiThread(new SearchLoader(activity, 3));
                break;
            }
            default: {
                SearchActivity activity = receiver;
                // The in-place shuffle mixes movies and series. loadedItems is then refilled from
                // resultList, so both lists hold the same items in the same order.
                List all = activity.resultList;
                Collections.shuffle(all);
                ArrayList loaded = activity.loadedItems;
                loaded.clear();
                loaded.addAll(all);
                // Paging starts again at 20 visible items, and SearchCallbacks.onLoadMore grows
                // the limit from there.
                activity.pageSize = 20;
                activity.resultsAdapter.setCurrentLimit(20);
                activity.resultsAdapter.notifyDataSetChanged();
            }
        }
    }
}

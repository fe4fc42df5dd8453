/*
 * Gson model of one catalogue category: {"nombre": ..., "series": [SeriesItem, ...]}.
 */
package com.example.tvplusdos;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SeriesCategory {

    private String nombre;
    private List<SeriesItem> series;

    public String getNombre() {
        return nombre;
    }

    public List<SeriesItem> getSeries() {
        return series;
    }
}

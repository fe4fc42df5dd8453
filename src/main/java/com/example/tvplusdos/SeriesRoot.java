/*
 * Gson model of the series catalogue: {"categorias": [SeriesCategory, ...]}.
 */
package com.example.tvplusdos;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SeriesRoot {

    private List<SeriesCategory> categorias;

    public List<SeriesCategory> getCategorias() {
        return categorias;
    }
}

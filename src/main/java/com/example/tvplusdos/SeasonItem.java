/*
 * Gson model of one season: {"nombre": ..., "capitulos": [EpisodeItem, ...]}.
 */
package com.example.tvplusdos;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SeasonItem {

    private String nombre;
    private List<EpisodeItem> capitulos;

    public String getNombre() {
        return nombre;
    }

    public List<EpisodeItem> getCapitulos() {
        return capitulos;
    }
}

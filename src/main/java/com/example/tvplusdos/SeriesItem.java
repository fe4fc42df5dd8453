/*
 * Gson model of one series: name, artwork and its seasons ("temporadas"). It travels between
 * screens as JSON (the seriesJson extra, SessionStore.seriesItemJson).
 */
package com.example.tvplusdos;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SeriesItem {

    private String nombre;
    private String icono;
    private String logoHorizontal;
    private String iconPng;
    private List<SeasonItem> temporadas;

    public String getNombre() {
        return nombre;
    }

    public String getIcono() {
        return icono;
    }

    public String getLogoHorizontal() {
        return logoHorizontal;
    }

    public String getIconPng() {
        return iconPng;
    }

    public void setIconPng(String iconPng) {
        this.iconPng = iconPng;
    }

    public List<SeasonItem> getTemporadas() {
        return temporadas;
    }
}

/*
 * One category of the movie catalogue JSON (an array of these): its name, optional artwork and the
 * movies in "samples" (an empty list when the JSON has none). Gson fills the fields by name; the
 * screens also build one by hand for the "Continuar Viendo" row.
 */
package com.example.tvplusdos;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class MovieCategoryItem {
    private String name;
    private String icono;
    private String categoryImage;
    private String backgroundImage;
    private ArrayList<MovieItem> samples;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcono() {
        return icono;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public ArrayList<MovieItem> getSamples() {
        return samples != null ? samples : new ArrayList<>();
    }

    public void setSamples(ArrayList<MovieItem> samples) {
        this.samples = samples;
    }
}

/*
 * Favourite channels screen opened from the movies menu: PerfilesEdt with category FAVORITES.
 */
package com.example.tvplusdos;

import android.os.Bundle;

public class FavoritesActivity extends PerfilesEdt {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("category", CATEGORY_FAVORITES);
        super.onCreate(savedInstanceState);
    }
}

/*
 * Callback that reports the adapter position of a category row when it gains focus or is clicked.
 */
package com.example.tvplusdos;

// Listener para notificar selecciones en las categorías
public interface CategoryListener {
    void onCategoryFocus(int position);
    void onCategoryClick(int position);
}

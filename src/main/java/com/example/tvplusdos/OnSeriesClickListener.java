/*
 * Listener type SeriesGridAdapter accepts; the adapter does not keep it, so it declares nothing.
 */
package com.example.tvplusdos;

public interface OnSeriesClickListener {

}

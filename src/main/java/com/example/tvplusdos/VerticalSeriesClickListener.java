/*
 * Listener type SeriesListAdapterVertical keeps (clickListenerOf); nothing calls a method on it,
 * so it declares none.
 */
package com.example.tvplusdos;

public interface VerticalSeriesClickListener {

}

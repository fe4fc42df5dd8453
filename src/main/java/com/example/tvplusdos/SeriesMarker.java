/*
 * Marker interface with no methods; implementing it adds only a type.
 */
package com.example.tvplusdos;

public interface SeriesMarker {

}

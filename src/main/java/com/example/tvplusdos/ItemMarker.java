/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.example.tvplusdos;

public interface ItemMarker {
}

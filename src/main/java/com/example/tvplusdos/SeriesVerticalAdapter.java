/*
 * Series list adapter that, after the parent's normal bind, attaches one ItemClickHandler to the
 * card and to every view inside it. A click anywhere within the card therefore runs the same
 * handler. Focus changes are ignored.
 */
package com.example.tvplusdos;

import java.util.List;

import callbacks.SeriesAdapterCallback;

public final class SeriesVerticalAdapter extends com.example.tvplusdos.SeriesListAdapterVertical {
    public final SeriesVertical vertical;
    public final List seriesList = getSeriesList();
    
    // Constructor para el adapter de series verticales
    public SeriesVerticalAdapter(final SeriesVertical vertical, java.util.ArrayList<com.example.tvplusdos.SeriesItem> seriesList) {
        super(seriesList, new SeriesAdapterCallback(26));
        this.vertical = vertical;
    }

    @Override
    public void onViewFocusChanged(@androidx.annotation.NonNull com.example.tvplusdos.SeriesItem series) {
        // No hace nada cuando cambia el foco
    }

    /**
     * Walks the view tree depth-first and sets the listener on every view, including nested groups
     * and leaves. Any listener those views already had is replaced.
     */
    public static void attachClickListeners(final android.view.View view, ItemClickHandler clickHandler) {
        view.setOnClickListener(clickHandler);
        
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup viewGroup = (android.view.ViewGroup) view;
            
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                attachClickListeners(viewGroup.getChildAt(i), clickHandler);
            }
        }
    }

    @Override
    public void onBindViewHolder(SeriesViewHolder2 holder, int position) {
        super.onBindViewHolder(holder, position);
        
        // Asignar el mismo listener a la card y a todas sus vistas hijas
        ItemClickHandler clickHandler = new ItemClickHandler(5, this, holder);
        attachClickListeners(holder.itemView, clickHandler);
    }
}

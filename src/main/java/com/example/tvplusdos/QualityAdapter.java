/*
 * List of quality names with one selected row marked by a check icon. selectedPosition is shared
 * state: onBindViewHolder reads it to show the check, while the key listener changes it, rebinds
 * the affected rows and notifies listener.
 */
package com.example.tvplusdos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class QualityAdapter extends RecyclerView.Adapter<QualityViewHolder> {

    /**
     * Declared as a raw List, so each element is cast back to String when bound; a non-String
     * entry would throw there.
     */
    public final List qualities;
    public final QualitySelectionListener listener;
    /**
     * Initially row 0; with an empty list it points to no row and nothing shows a check.
     */
    public int selectedPosition = 0; // Por defecto seleccionado el primero

    public QualityAdapter(List<String> qualities, QualitySelectionListener listener) {
        this.qualities = qualities;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return qualities.size();
    }

    @Override
    public QualityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quality_item, parent, false);
        return new QualityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QualityViewHolder holder, int position) {
        String quality = (String) qualities.get(position);

        holder.qualityName.setText(quality);

        // Mostrar check solo si está seleccionado
        holder.selectedIcon.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

        // Click del mouse
        holder.itemView.setOnClickListener(new ItemClickHandler(2, this, holder));
        holder.itemView.setOnKeyListener(new SelectionKeyListener(0, this, holder));
    }
}

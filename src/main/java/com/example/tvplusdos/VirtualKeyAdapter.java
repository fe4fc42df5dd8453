/*
 * Supplies the on-screen keyboard grid. Each key string from the list becomes one cell whose text
 * size, label and icon depend on the key. A click on a cell passes its key to the
 * OnKeyClickListener through an ItemClickHandler.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adaptador de teclas virtuales (0-9, A-Z, espacio, borrar, OK).
 * Notifica cada pulsación a un OnKeyClickListener.
 */
public final class VirtualKeyAdapter extends RecyclerView.Adapter {
    public final OnKeyClickListener listener;
    public final List keys;
    public VirtualKeyAdapter(List<String> keys, OnKeyClickListener listener) {
        this.keys = keys;
        this.listener = listener;
    }
    /**
     * Builds 39 keys in a fixed order: digits 0 to 9 at indexes 0 to 9, letters A to Z at 10 to
     * 35, then space at 36, "<<" at 37 and "OK" at 38.
     */
    public static List<String> getDefaultKeys() {
        ArrayList keys = new ArrayList();
        for (int i = 0; i <= 9; i++) {
            keys.add(String.valueOf(i));
        }
        int letter = 'A';
        while (letter <= 'Z') {
            keys.add(String.valueOf((char) letter));
            letter++;
        }
        keys.add(" ");
        keys.add("<<");
        keys.add("OK");
        return keys;
    }

    @Override
    public KeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        android.view.View view = android.view.LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_virtual_key, parent, false);
        return new KeyViewHolder(view);
    }

    /**
     * Dibuja un ítem del teclado virtual en la posición indicada.
     *
     * @param holder     ViewHolder con las vistas necesarias
     * @param position   Índice dentro de la lista {@code keys}
     */
    public void onBindViewHolder(KeyViewHolder holder, int position) {
        String key = (String) keys.get(position);

        float mainKeySize;
        // Only a single digit gets size 14; every other key, including "OK", "<<" and space, gets
        // 18.
        if (key.matches("\\d")) {
            mainKeySize = 14f;
        } else {
            mainKeySize = 18f;
        }
        holder.keyText.setTextSize(mainKeySize);

        boolean isBackspace = "<<".equals(key);
        android.widget.ImageView iconView = holder.iconView;
        TextView keyText = holder.keyText;

        // Both visibilities are set on every branch because holders are reused: a cell last bound
        // to space would otherwise keep showing its icon after being bound to a letter.
        if (isBackspace) {
            keyText.setText("<<");
            keyText.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.ic_backspace);
        } else {
            boolean isSpace = " ".equals(key);

            if (!isSpace) {
                keyText.setText(key);
                keyText.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
            } else {
                keyText.setText("");
                keyText.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.ic_space);
            }
        }

        // A new handler is set on each bind so a reused cell reports its current key, not the one
        // it showed before.
        View.OnClickListener clickListener =
                new ItemClickHandler(6, listener, key);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return this.keys.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.onBindViewHolder((KeyViewHolder) holder, position);
    }
}

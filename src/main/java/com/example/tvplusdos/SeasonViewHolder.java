/*
 * Holder of one season tab. The click goes to ClickDispatcher case 15, which passes the bound
 * position to the SeasonListAdapter's listener.
 */
package com.example.tvplusdos;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ClickDispatcher;

public final class SeasonViewHolder extends RecyclerView.ViewHolder {

    public final SeasonListAdapter adapter;
    public final TextView seasonName;

    public SeasonViewHolder(SeasonListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        seasonName = itemView.findViewById(R.id.textViewSeasonName);
        itemView.setOnClickListener(new ClickDispatcher(this, 15));
    }

    public void bind(SeasonItem season) {
        seasonName.setText(season.getNombre());
    }
}

/*
 * Holds the "load more" cell of a PosterAdapter: it keeps the adapter and the label view, attaches
 * a FocusHighlightListener for focus changes, and routes clicks to a ClickDispatcher given this
 * holder.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import app.listeners.ClickDispatcher;

/**
 * Elemento "Cargar más" de PosterAdapter, con listeners de foco y de clic.
 */
public final class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    public final PosterAdapter adapter;
    public final TextView loadMoreText;
    public LoadMoreViewHolder(PosterAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.loadMoreText = (TextView) itemView
                .findViewById(R.id.textViewLoadMore);

        itemView.setOnFocusChangeListener(new FocusHighlightListener(2));
        itemView.setOnClickListener(new ClickDispatcher(this, 13));
    }
}

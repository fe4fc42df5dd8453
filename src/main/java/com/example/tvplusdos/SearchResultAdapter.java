/*
 * Results grid of SearchActivityVertical: one poster and title per ContentItem of the list it is
 * given (the activity's loadedItems, refilled by LoadCatalogTask and SearchTextWatcher). A click
 * passes the bound position to the ItemClickListener (RemoteConfigCallback), which opens the
 * detail screen.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Sets the title and poster in onBindViewHolder and leaves clicks to the nested holder, which
 * reaches the listener through its adapter field.
 */
public final class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultViewHolder> {

    /**
     * This is the same list object the caller passed in, so refilling it needs a notify call
     * before the grid changes.
     */
    public final List<ContentItem> items;
    public final ItemClickListener listener;

    public SearchResultAdapter(List<ContentItem> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_result, parent, false);
        return new ResultViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        ContentItem item = items.get(position);
        holder.titleText.setText(item.getTitle());
        // Glide ties the load to the view's context and shows the placeholder until the icon
        // arrives. Loading into a recycled ImageView replaces its earlier request, so a late image
        // from an old item does not overwrite the new one.
        Glide.with(holder.itemView.getContext())
                .load(item.getIcon())
                .placeholder(android.R.drawable.ic_menu_gallery)
                .into(holder.posterImage);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Implements the click listener itself and looks up its two views once, at creation, not on
     * each bind.
     */
    public static final class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final SearchResultAdapter adapter;
        public final ImageView posterImage;
        public final TextView titleText;

        public ResultViewHolder(SearchResultAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            posterImage = itemView.findViewById(R.id.imageViewPoster);
            titleText = itemView.findViewById(R.id.textViewTitle);
            // The focus listener is set once per holder, so it stays with the view across rebinds.
            itemView.setOnFocusChangeListener(new FocusHighlightListener(4));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time rather than kept from the bind, so it still
            // matches items after they move.
            int position = getAdapterPosition();
            // NO_POSITION (-1) occurs while an update is pending or the item was removed, and it
            // is not a valid index; a null listener means clicks are ignored.
            if (position != RecyclerView.NO_POSITION && adapter.listener != null) {
                adapter.listener.onItemClick(position);
            }
        }
    }
}

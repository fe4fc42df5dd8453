/*
 * Shows up to currentLimit posters and, when the list is longer, one "MAS" cell at index
 * currentLimit in place of the rest. setCurrentLimit raises the cap, and the caller must notify
 * the adapter afterwards. Poster cells load their icons with Glide. Both holder kinds receive the
 * adapter, so they can reach listener and loadMoreListener.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class PosterAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOAD_MORE = 1;

    public final List<ContentItem> items;
    public final ItemClickListener listener;
    public LoadMoreListener loadMoreListener;
    /**
     * Starts at 20; it is also the position of the load-more cell.
     */
    public int currentLimit = 20;

    public PosterAdapter(List<ContentItem> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void setOnLoadMoreClickListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setCurrentLimit(int currentLimit) {
        this.currentLimit = currentLimit;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 25 items and a limit of 20, positions 0 to 19 are posters and 20 is
        // load-more. With exactly 20 items no load-more cell appears.
        if (items.size() > currentLimit && position == currentLimit) {
            return VIEW_TYPE_LOAD_MORE;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == VIEW_TYPE_LOAD_MORE) {
            View view = inflater.inflate(R.layout.item_load_more, parent, false);
            return new LoadMoreViewHolder(this, view);
        } else {
            View view = inflater.inflate(R.layout.item_movie_poster4, parent, false);
            return new SeriesItemViewHolder(this, view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_LOAD_MORE) {
            LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;
            loadMoreHolder.loadMoreText.setText("MAS");
        } else {
            SeriesItemViewHolder itemHolder = (SeriesItemViewHolder) holder;
            ContentItem item = items.get(position);
            TextView titleText = itemHolder.nameView;
            titleText.setText(item.getTitle());
            // Holders are recycled, so the selected state left from an earlier binding is cleared.
            titleText.setSelected(false);
            itemHolder.highlightView.setSelected(false);
            // The gallery icon shows while the image loads.
            Glide.with(itemHolder.itemView.getContext())
                    .load(item.getIcon())
                    .placeholder(android.R.drawable.ic_menu_gallery)
                    .into(itemHolder.posterImage);
        }
    }

    @Override
    public int getItemCount() {
        // Counts one extra slot for the load-more cell, so 25 items with a limit of 20 gives 21.
        if (items.size() > currentLimit) {
            return currentLimit + 1;
        }
        return items.size();
    }

    /**
     * Does nothing here; subclasses can override it.
     */
    public void onViewFocusChanged(ContentItem item) {
    }
}

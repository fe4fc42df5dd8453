/*
 * Category names of the player's floating channel guide. Clicking a row (ClickDispatcher 4) or
 * moving focus onto it (FocusDispatcher 2) reports its position to the listener, which shows that
 * category's channels in the floating channel list.
 */
package com.example.tvplusdos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class FloatingCategoryAdapter extends RecyclerView.Adapter<FloatingCategoryViewHolder> {

    public interface Listener {
        void onCategorySelected(int position);
    }

    public final List<String> categories;
    public final Listener listener;

    public FloatingCategoryAdapter(List<String> categories, Listener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    public static Listener listenerOf(FloatingCategoryAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public FloatingCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_floating_text, parent, false);
        return new FloatingCategoryViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(FloatingCategoryViewHolder holder, int position) {
        holder.label.setText(categories.get(position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}

/*
 * Pages of the recommendations pager of SeriesVertical, one RecomendadosViewHolder per series. The
 * Ver button of a page goes to ClickDispatcher case 12, which reads this adapter's items and
 * listener.
 */
package com.example.tvplusdos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * Holds the series list and listener it is given and binds each page from that list by position,
 * so the number of pages is the size of the list.
 */
public class RecomendadosPagerAdapter extends RecyclerView.Adapter<RecomendadosViewHolder> {

    /**
     * The same list object the caller passed in is read at bind time, so changes to it reach the
     * pager only after a notify call on this adapter.
     */
    private final List<SeriesItem> items;
    private final RecomendadoClickListener listener;

    /**
     * A static accessor that lets code holding only a reference to this adapter reach the
     * listener, which is private.
     */
    public static RecomendadoClickListener listenerOf(RecomendadosPagerAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Returns the very list that pages are bound from, as a raw List, so an index into it matches
     * the adapter position of a page.
     */
    public static List itemsOf(RecomendadosPagerAdapter adapter) {
        return adapter.items;
    }

    /**
     * Both references are stored as given and the list is not copied; the ViewPager2 argument is
     * not kept.
     */
    public RecomendadosPagerAdapter(List<SeriesItem> items, ViewPager2 viewPager, RecomendadoClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecomendadosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the page itself; the parent is still
        // passed so the page's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recomendado, parent, false);
        // Passing this adapter gives the holder a reference through which itemsOf and listenerOf
        // can be called.
        return new RecomendadosViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecomendadosViewHolder holder, int position) {
        // RecyclerView binds only positions below getItemCount, so the get stays within the list.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * One click listener class serves several list and screen click actions, picked by the integer
 * kind set at construction; target and extra hold the objects each action needs. Kind 0 moves the
 * category selection in MovieCategoryAdapter. Kind 1 opens the full category screen after putting
 * its samples in SessionStore. Kind 2 moves the quality selection. Kinds 3 and 4 pass on a
 * recommendation or episode position, kind 5 opens a series, and any other value passes on a
 * keyboard key string. Each branch casts target and extra without checks, so callers must pair
 * kind with the matching types.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

public final class ItemClickHandler implements View.OnClickListener {

    // Selects which click action this handler performs
    public final int kind;

    /**
     * The object the action works on; its runtime type depends on kind: a view holder, an
     * activity, an adapter or a key listener.
     */
    public final Object target;

    /**
     * Second argument whose type also depends on kind; for listener kinds it may be null, and
     * those branches then skip the notification.
     */
    public final Object extra;

    public ItemClickHandler(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MovieCategoryViewHolder holder = (MovieCategoryViewHolder) target;
                int position = holder.getBindingAdapterPosition();
                // -1 is the RecyclerView NO_POSITION value returned while the holder is unbound or
                // waiting for layout, so the click is ignored then.
                if (position != RecyclerView.NO_POSITION) {
                    MovieCategoryAdapter adapter = holder.adapter;
                    int previous = MovieCategoryAdapter.getSelectedPosition(adapter);
                    MovieCategoryAdapter.setSelectedPosition(adapter, position);
                    // Both the old and the new rows are redrawn so the highlight moves; previous
                    // is -1 when nothing was selected yet. For example, a selection moving from 2
                    // to 5 refreshes rows 2 and 5.
                    if (previous != RecyclerView.NO_POSITION) {
                        adapter.notifyItemChanged(previous);
                    }
                    adapter.notifyItemChanged(MovieCategoryAdapter.getSelectedPosition(adapter));
                    CategoryListener listener = (CategoryListener) extra;
                    if (listener != null) {
                        listener.onCategoryClick(position);
                    }
                }
                return;
            }
            case 1: {
                Context context = (PeliSeriesVertical) target;
                Intent intent = new Intent(context, FullCategoryVertical.class);
                MovieCategoryItem item = (MovieCategoryItem) extra;
                intent.putExtra("categoryName", item.getName());
                // The sample list is turned into JSON and left in the shared static SessionStore;
                // only the category name travels as an intent extra.
                SessionStore.setMovieSamplesJson(new Gson().toJson(item.getSamples()));
                context.startActivity(intent);
                return;
            }
            case 2: {
                QualityAdapter adapter = (QualityAdapter) target;
                int previous = adapter.selectedPosition;
                // The clicked holder's position becomes the selection; the old row is refreshed
                // first and then the new one.
                adapter.selectedPosition = ((QualityViewHolder) extra).getAdapterPosition();
                adapter.notifyItemChanged(previous);
                adapter.notifyItemChanged(adapter.selectedPosition);
                QualitySelectionListener listener = adapter.listener;
                if (listener != null) {
                    int selected = adapter.selectedPosition;
                    listener.onQualitySelected(selected);
                }
                return;
            }
            case 3: {
                RecyclerView.ViewHolder holder = (RecommendationViewHolder) target;
                RecomClickListener listener = (RecomClickListener) extra;
                if (listener != null) {
                    int position = holder.getAdapterPosition();
                    listener.onRecomClick(position);
                }
                return;
            }
            case 4: {
                // extra is cast and called without a null check, so an episode handler must always
                // be built with a listener.
                int position = ((EpisodeViewHolder2) target).getAdapterPosition();
                ((OnEpisodeClickListener) extra).onEpisodeClick(position);
                return;
            }
            case 5: {
                SeriesVerticalAdapter adapter = (SeriesVerticalAdapter) target;
                int position = ((SeriesViewHolder2) extra).getBindingAdapterPosition();
                // The position is checked against -1 before adapter.seriesList is indexed, so clicks
                // during a pending layout do nothing.
                if (position != RecyclerView.NO_POSITION) {
                    SeriesItem item = (SeriesItem) adapter.seriesList.get(position);
                    SeriesVertical.openSeries(adapter.vertical, item);
                }
                return;
            }
            default: {
                // Here target is the key listener and extra is the key text, for example "A" or
                // "<<".
                OnKeyClickListener listener = (OnKeyClickListener) target;
                if (listener != null) {
                    listener.onKeyClicked((String) extra);
                }
                return;
            }
        }
    }
}

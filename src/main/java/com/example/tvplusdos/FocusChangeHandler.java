/*
 * Runs one of two focus behaviours, chosen by kind. Kind 0 is for a movie category row: it scales
 * the row up by 8% on focus and back on blur, moves the adapter's selected position to the focused
 * row, then tells the category listener. Any other kind is for a continue-watching poster: it
 * draws a white border, refreshes the activity's hero area from the focused movie and records the
 * focused poster view.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.view.ViewPropertyAnimator;

public final class FocusChangeHandler implements View.OnFocusChangeListener {

    // Selects which focus behaviour this handler performs
    public final int kind;

    /**
     * Cast to MovieCategoryViewHolder for kind 0 and to ContinueWatchingViewHolder for every other
     * kind.
     */
    public final RecyclerView.ViewHolder holder;

    /**
     * For kind 0 this is the CategoryListener; for other kinds it is the poster View recorded as
     * last focused.
     */
    public final Object extra;

    public FocusChangeHandler(RecyclerView.ViewHolder holder, Object extra, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.extra = extra;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (this.kind != 0) {
            ContinueWatchingViewHolder continueWatchingViewHolder = (ContinueWatchingViewHolder) this.holder;
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.focused_white_border);
                int bindingAdapterPosition = continueWatchingViewHolder.getAdapterPosition();
                MovieCategoryAdapter2 continueWatchingAdapter = continueWatchingViewHolder.adapter;
                if (bindingAdapterPosition != -1) {
                    PeliSeriesNetflixActivity.updateHeroFromItem(continueWatchingAdapter.activity,
                            continueWatchingAdapter.items.get(bindingAdapterPosition));
                }
                // The poster is recorded even when the position is -1, so the last focused poster
                // stays current while the hero area stays unchanged.
                PeliSeriesNetflixActivity.setLastFocusedPoster(continueWatchingAdapter.activity, (View) this.extra);
                return;
            }
            v.setBackgroundResource(android.R.color.transparent);
            return;
        }
        MovieCategoryViewHolder movieCategoryViewHolder = (MovieCategoryViewHolder) this.holder;
        ViewPropertyAnimator animate = v.animate();
        if (hasFocus) {
            animate.scaleX(1.08f).scaleY(1.08f).setDuration(120L).start();
            int position = movieCategoryViewHolder.getBindingAdapterPosition();
            if (position != -1) {
                MovieCategoryAdapter adapter = movieCategoryViewHolder.adapter;
                int selectedPosition = MovieCategoryAdapter.getSelectedPosition(adapter);
                CategoryListener categoryListener = (CategoryListener) this.extra;
                // Selection is moved and redrawn only when focus lands on a different row, but
                // onCategoryFocus is called in both cases. For example, focusing row 3 again while
                // 3 is selected only notifies the listener.
                if (position != selectedPosition) {
                    int previousPosition = MovieCategoryAdapter.getSelectedPosition(adapter);
                    MovieCategoryAdapter.setSelectedPosition(adapter, position);
                    if (previousPosition != -1) {
                        adapter.notifyItemChanged(previousPosition);
                    }
                    adapter.notifyItemChanged(MovieCategoryAdapter.getSelectedPosition(adapter));
                    if (categoryListener == null) {
                        return;
                    }
                } else if (categoryListener == null) {
                    return;
                }
                categoryListener.onCategoryFocus(position);
                return;
            }
            return;
        }
        // On blur the row scales back to its normal size over the same 120 ms.
        animate.scaleX(1.0f).scaleY(1.0f).setDuration(120L).start();
    }
}

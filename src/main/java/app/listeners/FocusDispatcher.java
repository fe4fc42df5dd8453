/*
 * Handles focus changes the way the click dispatcher handles clicks: each instance pairs a target
 * with a tag, and onFocusChange switches on the tag to run that target's focus behaviour. Most
 * cases scale the focused view to 1.1 and back to 1.0 when focus leaves, and pass the item at the
 * holder's bound position to its adapter. Other cases set selected state on labels or hand the
 * change to PeliSeries. As with clicks, the tag must match the target's actual type or the cast
 * throws.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import com.example.tvplusdos.SeriesItemViewHolder;
import com.example.tvplusdos.PosterAdapter;
import com.example.tvplusdos.FloatingCategoryAdapter;
import com.example.tvplusdos.MovieListAdapter;
import com.example.tvplusdos.MovieListAdapterHorizontal;
import com.example.tvplusdos.FloatingCategoryViewHolder;
import com.example.tvplusdos.PeliSeries;
import com.example.tvplusdos.FloatingChannelViewHolder;
import com.example.tvplusdos.SeriesItem;
import com.example.tvplusdos.SeriesListAdapter;
import com.example.tvplusdos.SeriesListAdapterVertical;
import com.example.tvplusdos.PosterViewHolder;
import com.example.tvplusdos.SeriesAdapter;
import com.example.tvplusdos.R;
import com.example.tvplusdos.SeriesPosterViewHolder;
import com.example.tvplusdos.SeriesViewHolder2;
import com.example.tvplusdos.MovieViewHolder;
import com.example.tvplusdos.HorizontalMovieViewHolder;

/** Dispatches onFocusChange to a per-callsite handler selected by the tag. */
public final class FocusDispatcher implements View.OnFocusChangeListener {
    /**
     * Fixed at construction and used to choose the case. A value that no case matches does
     * nothing.
     */
    public final int tag;
    /**
     * Cast by each case to the type it needs.
     */
    public final Object target;

    public FocusDispatcher(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (tag) {
            case 2:
                {
                    FloatingCategoryViewHolder holder = (FloatingCategoryViewHolder) target;
                    TextView textView = holder.label;
                    if (hasFocus) {
                        textView.setSelected(true);
                        int position = holder.getAdapterPosition();
                        if (position != -1
                                && FloatingCategoryAdapter.listenerOf(holder.adapter) != null) {
                            // Wraps the listener call for this position in a Runnable, and
                            // posts it to the view's queue so it runs after this callback returns.
                            // Nothing is posted for position -1 or when the adapter has no
                            // listener.
                            view.post(() -> FloatingCategoryAdapter.listenerOf(holder.adapter).onCategorySelected(position));
                        }
                    } else {
                        textView.setSelected(false);
                    }
                    return;
                }
            case 3:
                ((FloatingChannelViewHolder) target).channelName.setSelected(hasFocus);
                return;
            case 4:
                {
                    MovieViewHolder holder = (MovieViewHolder) target;
                    // The 120 ms scale runs on every change. Only gaining focus passes the movie
                    // at the bound position to the adapter.
                    ViewPropertyAnimator animator = view.animate();
                    if (hasFocus) {
                        animator.scaleX(1.1f).scaleY(1.1f).setDuration(120L).start();
                        int position = holder.getAdapterPosition();
                        if (position != -1) {
                            MovieListAdapter adapter = holder.adapter;
                            adapter.onViewFocusChanged(MovieListAdapter.moviesOf(adapter).get(position));
                        }
                    } else {
                        animator.scaleX(1.0f).scaleY(1.0f).setDuration(120L).start();
                    }
                    return;
                }
            case 5:
                {
                    HorizontalMovieViewHolder holder = (HorizontalMovieViewHolder) target;
                    ViewPropertyAnimator animator = view.animate();
                    if (hasFocus) {
                        animator.scaleX(1.1f).scaleY(1.1f).setDuration(120L).start();
                        int position = holder.getAdapterPosition();
                        if (position != -1) {
                            MovieListAdapterHorizontal adapter = holder.adapter;
                            // Unlike the vertical movie list, this adapter also receives the
                            // position along with the movie.
                            adapter.onViewFocusChanged(MovieListAdapterHorizontal.moviesOf(adapter).get(position),
                                    position);
                        }
                    } else {
                        animator.scaleX(1.0f).scaleY(1.0f).setDuration(120L).start();
                    }
                    return;
                }
            case 6:
                PeliSeries.onPanelFocusChanged((PeliSeries) target, view, hasFocus);
                return;
            case 7:
                {
                    SeriesItemViewHolder holder = (SeriesItemViewHolder) target;
                    TextView nameView = holder.nameView;
                    View highlightView = holder.highlightView;
                    if (hasFocus) {
                        // Brings the view to the front and invalidates the parent so the enlarged
                        // poster draws over its neighbours.
                        view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(120L).start();
                        highlightView.setSelected(true);
                        view.bringToFront();
                        ((ViewGroup) view.getParent()).invalidate();
                        int position = holder.getAdapterPosition();
                        if (position != -1) {
                            PosterAdapter adapter = holder.adapter;
                            adapter.onViewFocusChanged(adapter.items.get(position));
                            String title = adapter.items.get(position).getTitle();
                            // Only titles longer than 14 characters get their name view selected.
                            // For example, a 20-character title sets it and a 10-character title
                            // leaves it unchanged.
                            if (title != null && title.length() > 14) {
                                nameView.setSelected(true);
                            }
                        }
                    } else {
                        // Losing focus undoes the scale, the highlight and the name selection,
                        // whatever the title's length.
                        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120L).start();
                        highlightView.setSelected(false);
                        nameView.setSelected(false);
                    }
                    return;
                }
            case 9:
                {
                    // The target is not used; the 150 ms scale applies to whichever view carries
                    // this listener.
                    ViewPropertyAnimator animator = view.animate();
                    if (hasFocus) {
                        animator.scaleX(1.1f).scaleY(1.1f).setDuration(150L).start();
                    } else {
                        animator.scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                    }
                    return;
                }
            case 10:
                {
                    PosterViewHolder holder = (PosterViewHolder) target;
                    if (hasFocus) {
                        // Focus is shown with a border background instead of scaling. The item at
                        // the bound position goes to onItemFocused (none for position -1), then the
                        // view itself goes to onViewFocused.
                        view.setBackgroundResource(R.drawable.focused_white_border);
                        SeriesAdapter adapter = holder.adapter;
                        int position = holder.getAdapterPosition();
                        if (position != -1) {
                            adapter.onItemFocused.accept(adapter.items.get(position));
                        }
                        adapter.onViewFocused.accept(view);
                    } else {
                        view.setBackgroundResource(android.R.color.transparent);
                    }
                    return;
                }
            case 11:
                {
                    SeriesPosterViewHolder holder = (SeriesPosterViewHolder) target;
                    ViewPropertyAnimator animator = view.animate();
                    if (hasFocus) {
                        animator.scaleX(1.1f).scaleY(1.1f).setDuration(150L).start();
                        int position = holder.getAdapterPosition();
                        if (position != -1) {
                            SeriesListAdapter adapter = holder.adapter;
                            // Same 150 ms scale as the poster grid. The adapter receives the
                            // series at the bound position only when focus is gained.
                            adapter.onViewFocusChanged((SeriesItem) SeriesListAdapter.itemsOf(adapter).get(position));
                        }
                    } else {
                        animator.scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                    }
                    return;
                }
            case 12:
                {
                    SeriesViewHolder2 holder = (SeriesViewHolder2) target;
                    ViewPropertyAnimator animator = view.animate();
                    if (hasFocus) {
                        animator.scaleX(1.1f).scaleY(1.1f).setDuration(150L).start();
                        int position = holder.getAdapterPosition();
                        if (position != -1) {
                            SeriesListAdapterVertical adapter = holder.adapter;
                            // Identical to the preceding series case but reads from the vertical
                            // adapter's item list.
                            adapter.onViewFocusChanged((SeriesItem) SeriesListAdapterVertical.itemsOf(adapter).get(position));
                        }
                    } else {
                        animator.scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                    }
                    return;
                }
        }
    }
}

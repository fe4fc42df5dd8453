/*
 * Sends every view click in the app through one listener class. Each instance pairs a target
 * object with an integer tag, and onClick switches on that tag, casts the target to the type that
 * case expects and runs that case's action. Most cases take a RecyclerView holder and read its
 * bound adapter position. They ignore the click when the position is -1 and otherwise pass the
 * position, or the item at it, to a listener the adapter holds. Other cases reload a player web
 * view or hand the clicked view to its activity. The tag given to the constructor must match the
 * target's real type, because a mismatch only fails, with ClassCastException, on the first click.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.tvplusdos.MoviePosterAdapter;
import com.example.tvplusdos.LoadMoreListener;
import com.example.tvplusdos.SeriesItemViewHolder;
import com.example.tvplusdos.PosterAdapter;
import com.example.tvplusdos.EpisodesAdapter;
import com.example.tvplusdos.FloatingCategoryAdapter;
import com.example.tvplusdos.FloatingChannelsAdapter;
import com.example.tvplusdos.FullScreenPlayerActivity;
import com.example.tvplusdos.ContinueWatchingViewHolder;
import com.example.tvplusdos.EpisodeViewHolder;
import com.example.tvplusdos.MovieCategoryAdapter2;
import com.example.tvplusdos.SeasonViewHolder;
import com.example.tvplusdos.MiniPlayerMovies;
import com.example.tvplusdos.MovieItem;
import com.example.tvplusdos.MovieListAdapter;
import com.example.tvplusdos.FloatingCategoryViewHolder;
import com.example.tvplusdos.PeliSeries;
import com.example.tvplusdos.Player2;
import com.example.tvplusdos.RecomendadosPagerAdapter;
import com.example.tvplusdos.FloatingChannelViewHolder;
import com.example.tvplusdos.SeasonListAdapter;
import com.example.tvplusdos.SeriesItem;
import com.example.tvplusdos.SeriesVertical;
import com.example.tvplusdos.PosterViewHolder;
import com.example.tvplusdos.SeriesAdapter;
import com.example.tvplusdos.RecomendadoClickListener;
import com.example.tvplusdos.SeriesVerticalCallback;
import com.example.tvplusdos.RecomendadosViewHolder;
import com.example.tvplusdos.SearchCallbacks;
import com.example.tvplusdos.MovieViewHolder;
import com.example.tvplusdos.MovieViewHolder2;
import com.example.tvplusdos.LoadMoreViewHolder;
import com.google.gson.Gson;


/** Dispatches onClick to a per-callsite handler selected by the tag. */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects which case of onClick runs, and it never changes after construction. Any value other
     * than those of the cases below matches none, and the click does nothing.
     */
    public final int tag;
    /**
     * The object that the selected case casts and acts on, so its runtime type must be the one
     * that case expects.
     */
    public final Object target;

    public ClickDispatcher(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Every case ends in its own return or throw, so no case falls through into the next one.
        switch (tag) {
            case 3:
                {
                    EpisodeViewHolder holder = (EpisodeViewHolder) target;
                    EpisodesAdapter adapter = holder.adapter;
                    // The listener is checked before the position, so an adapter without a
                    // listener ignores the click. Position -1 means the holder is not bound to an
                    // adapter slot, and that click is also dropped.
                    if (EpisodesAdapter.listenerOf(adapter) != null) {
                        int position = holder.getAdapterPosition();
                        if (position != -1) {
                            EpisodesAdapter.listenerOf(adapter).onEpisodeClick(position);
                        }
                    }
                    return;
                }
            case 4:
                {
                    FloatingCategoryViewHolder holder = (FloatingCategoryViewHolder) target;
                    // This case checks the position before the listener, but with the same result:
                    // both must be present before onCategorySelected receives the position.
                    int position = holder.getAdapterPosition();
                    if (position != -1) {
                        FloatingCategoryAdapter adapter = holder.adapter;
                        if (FloatingCategoryAdapter.listenerOf(adapter) != null) {
                            FloatingCategoryAdapter.listenerOf(adapter).onCategorySelected(position);
                        }
                    }
                    return;
                }
            case 5:
                {
                    FloatingChannelViewHolder holder = (FloatingChannelViewHolder) target;
                    FloatingChannelsAdapter adapter = holder.adapter;
                    if (FloatingChannelsAdapter.listenerOf(adapter) != null) {
                        int position = holder.getAdapterPosition();
                        if (position != -1) {
                            FloatingChannelsAdapter.listenerOf(adapter).onChannelSelected(position);
                        }
                    }
                    return;
                }
            case 6:
                {
                    MovieViewHolder holder = (MovieViewHolder) target;
                    MovieListAdapter adapter = holder.adapter;
                    // This case follows the episode case exactly. The movie listener only ever
                    // receives a bound position, never -1.
                    if (MovieListAdapter.listenerOf(adapter) != null) {
                        int position = holder.getAdapterPosition();
                        if (position != -1) {
                            MovieListAdapter.listenerOf(adapter).onMovieClick(position);
                        }
                    }
                    return;
                }
            case 7:
                // Clicks on this holder have no effect.
                return;
            case 8:
                {
                    MovieViewHolder2 holder = (MovieViewHolder2) target;
                    MoviePosterAdapter adapter = holder.adapter;
                    if (adapter.listener != null) {
                        int position = holder.getAdapterPosition();
                        if (position != -1) {
                            adapter.listener.onMovieClick(position);
                        }
                    }
                    return;
                }
            case 9:
                // The clicked view is passed along with the target, so the static handler receives
                // both.
                PeliSeries.onViewClick((PeliSeries) target, view);
                return;
            case 10:
                {
                    ContinueWatchingViewHolder holder = (ContinueWatchingViewHolder) target;
                    int position = holder.getAdapterPosition();
                    if (position != -1) {
                        MovieCategoryAdapter2 adapter = holder.adapter;
                        // The item is read from the adapter's list at the bound position. The
                        // adapter's category name then decides which screen opens.
                        MovieItem item = adapter.items.get(position);
                        // The comparison ignores case. Only that category opens
                        // FullScreenPlayerActivity straight away, and every other category opens
                        // MiniPlayerMovies.
                        boolean isContinueWatching = "Continuar Viendo".equalsIgnoreCase(adapter.category);
                        Context ctx = adapter.context;
                        if (isContinueWatching) {
                            // This branch sends four extras: title, URL and both icons. The other
                            // branch adds the description and the whole category.
                            Intent intent = new Intent(ctx, FullScreenPlayerActivity.class);
                            intent.putExtra("movieTitle", item.getName());
                            intent.putExtra("movieUrl", item.getUrl());
                            intent.putExtra("movieIcon", item.getIcono());
                            intent.putExtra("movieIconHorizontal", item.getIconoHorizontal());
                            ctx.startActivity(intent);
                        } else {
                            Intent intent = new Intent(ctx, MiniPlayerMovies.class);
                            intent.putExtra("movieTitle", item.getName());
                            intent.putExtra("movieUrl", item.getUrl());
                            intent.putExtra("movieIcon", item.getIcono());
                            intent.putExtra("movieIconHorizontal", item.getIconoHorizontal());
                            intent.putExtra("movieDescription", item.getDescripcion());
                            // The entire adapter list is serialized with Gson into one JSON string
                            // extra. The next screen therefore receives every item in the
                            // category, not only the clicked one, and the extra grows with the
                            // category's size.
                            intent.putExtra("categorySamplesJson", new Gson().toJson(adapter.items));
                            ctx.startActivity(intent);
                        }
                    }
                    return;
                }
            case 11:
                {
                    Player2 player = (Player2) target;
                    // The error view is hidden and the content view shown before reload is called,
                    // so the web view is visible while its page loads again.
                    player.errorView.setVisibility(View.GONE);
                    player.contentView.setVisibility(View.VISIBLE);
                    player.webView.reload();
                    return;
                }
            case 12:
                {
                    RecomendadosViewHolder holder = (RecomendadosViewHolder) target;
                    int position = holder.getAdapterPosition();
                    if (position != -1) {
                        RecomendadosPagerAdapter adapter = holder.adapter;
                        if (RecomendadosPagerAdapter.listenerOf(adapter) != null) {
                            RecomendadoClickListener listener = RecomendadosPagerAdapter.listenerOf(adapter);
                            // The item comes from the adapter's item list at the bound position.
                            // The listener is then cast to SeriesVerticalCallback, so any other
                            // RecomendadoClickListener set on this adapter throws
                            // ClassCastException at this point.
                            SeriesItem item = (SeriesItem) RecomendadosPagerAdapter.itemsOf(adapter).get(position);
                            ((SeriesVerticalCallback) listener).onRecomendadoClick(item);
                        }
                    }
                    return;
                }
            case 13:
                {
                    // This case uses no position. It only needs the adapter's loadMoreListener,
                    // which must be a SearchCallbacks when set, and a null listener ignores the
                    // click.
                    LoadMoreListener listener = ((LoadMoreViewHolder) target).adapter.loadMoreListener;
                    if (listener != null) {
                        ((SearchCallbacks) listener).onLoadMore();
                    }
                    return;
                }
            case 14:
                {
                    SeriesItemViewHolder holder = (SeriesItemViewHolder) target;
                    PosterAdapter adapter = holder.adapter;
                    // As with load-more, the adapter's listener must be a SearchCallbacks.
                    // onItemClick receives only a bound position.
                    if (adapter.listener != null) {
                        int position = holder.getAdapterPosition();
                        if (position != -1) {
                            ((SearchCallbacks) adapter.listener).onItemClick(position);
                        }
                    }
                    return;
                }
            case 15:
                {
                    SeasonViewHolder holder = (SeasonViewHolder) target;
                    int position = holder.getAdapterPosition();
                    // The position is checked first, then the listener, and onSeasonClick receives
                    // the index directly.
                    if (position != -1) {
                        SeasonListAdapter adapter = holder.adapter;
                        if (SeasonListAdapter.listenerOf(adapter) != null) {
                            SeasonListAdapter.listenerOf(adapter).onSeasonClick(position);
                        }
                    }
                    return;
                }
            case 16:
                // Clicks on this holder have no effect.
                return;
            case 17:
                {
                    PosterViewHolder holder = (PosterViewHolder) target;
                    SeriesAdapter adapter = holder.adapter;
                    // The item at the holder's bound position goes to the adapter's onItemClicked
                    // consumer. Position -1 and a null entry in the list skip the call.
                    int position = holder.getAdapterPosition();
                    if (position != -1) {
                        SeriesItem item = adapter.items.get(position);
                        if (item != null) {
                            adapter.onItemClicked.accept(item);
                        }
                    }
                    return;
                }
            case 18:
                // Clicks on this holder have no effect.
                return;
            case 19:
                // Like the PeliSeries case, the clicked view is passed along with the target.
                SeriesVertical.onViewClick((SeriesVertical) target, view);
                return;
        }
    }
}

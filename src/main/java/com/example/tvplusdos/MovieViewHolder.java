/*
 * View holder for one MovieListAdapter cell. The constructor looks up the poster and an optional
 * title view and attaches focus and click dispatchers; bind loads the poster with Glide and sets
 * the title.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.listeners.ClickDispatcher;
import app.listeners.FocusDispatcher;

public final class MovieViewHolder extends RecyclerView.ViewHolder {
    public final MovieListAdapter adapter;
    public final ImageView poster;
    public final TextView title;

    public MovieViewHolder(MovieListAdapter movieListAdapter, View view) {
        super(view);
        this.adapter = movieListAdapter;
        this.poster = (ImageView) view.findViewById(R.id.imageViewPoster);
        this.title = (TextView) view.findViewById(R.id.textViewTitle);
        view.setOnFocusChangeListener(new FocusDispatcher(this, 4));
        view.setOnClickListener(new ClickDispatcher(this, 6));
    }

    public void bind(MovieItem movieItem) {
        // TextUtils.isEmpty treats null and empty the same, so either one falls back to the
        // horizontal icon.
        String url = !TextUtils.isEmpty(movieItem.getIcono()) ?
                movieItem.getIcono() : movieItem.getIconoHorizontal();

        // The image is cached both on disk and in memory. The placeholder shows while loading, the
        // error drawable shows on failure, and dontAnimate turns off the transition.
        Glide.with(itemView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .placeholder(android.R.drawable.ic_menu_gallery)
                .error(android.R.drawable.stat_notify_error)
                .dontAnimate()
                .into(this.poster);

        // If the layout has no textViewTitle, findViewById returned null and the title is skipped.
        if (title != null) {
            title.setText(movieItem.getName());
        }
    }


}

package com.example.tvplusdos;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.listeners.ClickDispatcher;
import app.listeners.FocusDispatcher;

public final class MovieViewHolder extends x0.G0_2 {
    public final MovieListAdapter adapter;
    public final ImageView poster;
    public final TextView title;

    public MovieViewHolder(MovieListAdapter movieListAdapter, View view) {
        super(view);
        this.adapter = movieListAdapter;
        this.poster = (ImageView) view.findViewById(ViewIds.imageViewPoster);
        this.title = (TextView) view.findViewById(ViewIds.textViewTitle);
        view.setOnFocusChangeListener(new FocusDispatcher(this, 4));
        view.setOnClickListener(new ClickDispatcher(this, 6));
    }

    public void bind(MovieItem movieItem) {
        String url = !TextUtils.isEmpty(movieItem.getIcono()) ?
                movieItem.getIcono() : movieItem.getIconoHorizontal();

        Glide.with(itemView.getContext())
                .load(url)
                .diskCacheStrategy(K0.w_2.ALL)
                .skipMemoryCache(false)
                .placeholder(android.R.drawable.ic_menu_gallery)
                .error(android.R.drawable.stat_notify_error)
                .dontAnimate()
                .into(this.poster);

        if (title != null) {
            title.setText(movieItem.getName());
        }
    }


}

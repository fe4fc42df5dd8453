/*
 * Row holder for an episode list: it caches the title and thumbnail views and makes the whole row
 * clickable. The click handler receives this holder and the adapter.
 */
package com.example.tvplusdos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class EpisodeViewHolder2 extends RecyclerView.ViewHolder {

    public final TextView episodeTitle;
    public final ImageView episodeThumbnail;

    public EpisodeViewHolder2(View parentView, OnEpisodeClickListener listener) {
        super(parentView);

        episodeTitle = parentView.findViewById(R.id.episodeTitle);
        episodeThumbnail = parentView.findViewById(R.id.episodeThumbnail);

        parentView.setOnClickListener(
                new ItemClickHandler(
                        4,
                        this,
                        listener
                )
        );
    }
}

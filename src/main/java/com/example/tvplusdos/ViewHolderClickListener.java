/*
 * Handles a click on a movie banner. It reads the holder's current position, takes the movie at
 * that index from the holder's adapter, and passes it to the adapter's listener. For the
 * onBannerClick call, the listener is a MovieClickListener. Both mode branches run the
 * same steps, so the mode value does not change the result.
 */
package com.example.tvplusdos;

/**
 * Al hacer clic en el banner, pasa la película de esa posición a onBannerClick
 * del listener del adaptador.
 */
public final class ViewHolderClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final MovieBannerViewHolder holder;

    public ViewHolderClickListener(MovieBannerViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (mode) {
            case 0: {
                int pos = holder.getAdapterPosition();
                // A position of -1 means the holder has no current position, so the click is
                // dropped rather than used as an index into the movie list.
                if (pos != -1) {
                    MovieBannerAdapter adapter = holder.adapter;
                    MovieClickListener listener = adapter.listener;
                    if (listener != null) {
                        MovieItem item = adapter.movies.get(pos);
                        listener.onBannerClick(item);
                    }
                }
                break;
            }
            default: {
                int pos = holder.getAdapterPosition();
                if (pos != -1) {
                    MovieBannerAdapter adapter = holder.adapter;
                    MovieClickListener listener = adapter.listener;
                    if (listener != null) {
                        MovieItem item = adapter.movies.get(pos);
                        listener.onBannerClick(item);
                    }
                }
                break;
            }
        }
    }
}

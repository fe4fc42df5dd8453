/*
 * A MovieListAdapter whose onViewFocusChanged passes the movie's horizontal icon to
 * PeliSeries.showBackgroundBanner.
 */
package com.example.tvplusdos;

import java.util.List;

public final class PeliSeriesMovieAdapter extends MovieListAdapter {
    public final PeliSeries series;

    public PeliSeriesMovieAdapter(PeliSeries series, List<MovieItem> movies, MovieClickListener2 listener) {
        super(movies, listener);
        this.series = series;
    }

    @Override
    public void onViewFocusChanged(MovieItem movie) {
        PeliSeries.showBackgroundBanner(series, movie.getIconoHorizontal());
    }
}

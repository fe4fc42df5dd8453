/*
 * Click listener SeriesVerticalAdapter hands to SeriesListAdapterVertical (kind 26). Clicks on the
 * vertical series cards go through ItemClickHandler kind 5 instead, so it has no method.
 */
package callbacks;

import com.example.tvplusdos.VerticalSeriesClickListener;

public final class SeriesAdapterCallback implements VerticalSeriesClickListener {
    public SeriesAdapterCallback(int kind) {
    }
}

/*
 * Listener of the horizontal Series screen; the kind only names the caller. Kind 15: the remote config fetch
 * has completed (successful or not) and Series loads its catalogue. Kind 16: a series poster
 * (SeriesPosterViewHolder) was clicked and that series opens in MiniPlayerSeries.
 */
package listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tvplusdos.Series;
import com.example.tvplusdos.SeriesItem;
import com.example.tvplusdos.SeriesListAdapter;
import com.example.tvplusdos.SeriesPosterViewHolder;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SeriesEpisodeClickListener implements OnCompleteListener, View.OnClickListener {
    public final Object target;
    public SeriesEpisodeClickListener(Object target, int kind) {
        this.target = target;
    }

    @Override
    public void onComplete(Task task) {
        Series.onConfigFetched((Series) target, task);
    }

    @Override
    public void onClick(View v) {
        SeriesPosterViewHolder holder = (SeriesPosterViewHolder) target;
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            Series.openSeries(v.getContext(), (SeriesItem) SeriesListAdapter.itemsOf(holder.adapter).get(position));
        }
    }
}

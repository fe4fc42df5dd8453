/*
 * Lists subtitle choices with a checkbox each. selectedPosition tracks the selected index and
 * starts at the first item already marked selected. Each bound row gets click and D-pad listeners
 * built with this adapter and its position. selectPosition unchecks the tracked row, checks the
 * new one, refreshes both and notifies the listener.
 */
package com.example.tvplusdos;

import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class SubtitleAdapter extends RecyclerView.Adapter {

    public final List subtitles;
    /**
     * -1 means no selection, and it stays -1 when no item starts out selected.
     */
    public int selectedPosition = -1;
    public final SubtitleSelectListener listener;

    public SubtitleAdapter(List<SubtitleItem> subtitles, SubtitleSelectListener listener) {
        this.subtitles = subtitles;
        this.listener = listener;
        // Only the first item flagged isSelected becomes the tracked selection.
        for (int i = 0; i < subtitles.size(); i++) {
            if (subtitles.get(i).isSelected) {
                selectedPosition = i;
                break;
            }
        }
    }

    @Override
    public SubtitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subtitle_item, parent, false);
        return new SubtitleViewHolder(view);
    }

    /**
     * Listeners are set on every bind because holders are reused across positions and must carry
     * the current position.
     */
    public void onBindViewHolder(SubtitleViewHolder holder, int position) {
        final java.util.List subs = subtitles;
        final int pos = position;

        SubtitleItem item = (SubtitleItem) subs.get(pos);
        holder.subtitleName.setText(item.name);
        holder.checkBox.setChecked(item.isSelected);

        holder.itemView.setOnClickListener(new SeriesClickListener(this, pos, 1));
        holder.itemView.setOnKeyListener(new DpadCenterKeyListener(this, pos));

        // Row 0 asks for focus whenever it is bound, so D-pad navigation starts at the top.
        if (pos == 0) holder.itemView.requestFocus();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((SubtitleViewHolder) holder, position);
    }

    public final void selectPosition(int position) {
        final java.util.List subs = subtitles;
        // The range check skips the clearing step while nothing is selected (-1).
        if (selectedPosition >= 0 && selectedPosition < subs.size()) {
            ((SubtitleItem) subs.get(selectedPosition)).isSelected = false;
            notifyItemChanged(selectedPosition);
        }
        // Picking 2 while 0 is selected clears 0, sets 2 and refreshes both rows; picking the same
        // index again clears it and then sets it again.
        selectedPosition = position;
        ((SubtitleItem) subs.get(position)).isSelected = true;
        notifyItemChanged(position);

        // The listener may be null, and then selection changes only the list.
        if (listener != null) {
            listener.onSubtitleSelected((SubtitleItem) subs.get(position));
        }
    }


    @Override
    public int getItemCount() {
        return subtitles.size();
    }
}

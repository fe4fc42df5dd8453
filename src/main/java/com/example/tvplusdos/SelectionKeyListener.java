/*
 * Key handler for two kinds of list. Type 0 commits a quality choice from the D-pad centre or
 * Enter key and notifies the QualityAdapter listener. Any other type moves focus one step along a
 * channel row on D-pad left or right, scrolling the row first and requesting focus afterwards.
 * Depending on type, owner and viewHolder hold different classes: for type 0 a QualityAdapter and
 * QualityViewHolder, otherwise a SeriesAdapter and a ChannelAdapter.
 */
package com.example.tvplusdos;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Listener de teclas: tipo 0 selecciona calidad con DPAD center/enter; el resto mueve el foco entre canales con DPAD izquierda/derecha
public final class SelectionKeyListener implements View.OnKeyListener {

    public final int type;
    public final Object owner;
    public final Object viewHolder;

    public SelectionKeyListener(int type, Object owner, Object viewHolder) {
        super();

        this.type = type;
        this.owner = owner;
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {

        switch (type) {

            case 0: {
                QualityAdapter adapter = (QualityAdapter) owner;
                boolean result = false;

                // Only key-down reacts, so one press selects once. Key-up and other actions return
                // false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                            || keyCode == KeyEvent.KEYCODE_ENTER) {

                        // The old position is kept so both the old and the new rows can be
                        // rebound: one hides its check icon, the other shows it.
                        int previousPosition = adapter.selectedPosition;

                        QualityViewHolder holder = (QualityViewHolder) viewHolder;

                        // The position is read from the holder at key time, so it stays correct
                        // even after items have shifted since the holder was bound.
                        adapter.selectedPosition = holder.getAdapterPosition();

                        adapter.notifyItemChanged(previousPosition);
                        adapter.notifyItemChanged(adapter.selectedPosition);

                        if (adapter.listener != null) {
                            adapter.listener.onQualitySelected(
                                    adapter.selectedPosition
                            );
                        }

                        // Consumes only centre/Enter; other keys return false and keep default
                        // focus navigation.
                        result = true;
                    }
                }

                return result;
            }

            default: {
                SeriesAdapter seriesAdapter = (SeriesAdapter) owner;
                ChannelAdapter channelAdapter = (ChannelAdapter) viewHolder;

                boolean result = false;

                int action = event.getAction();

                // ACTION_MULTIPLE is accepted as well, so repeated key events also move focus.
                if (action == KeyEvent.ACTION_DOWN
                        || action == KeyEvent.ACTION_MULTIPLE) {

                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                            || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                        View focused = seriesAdapter.recyclerView.getFocusedChild();

                        // Without a focused child, or with no adapter position, the method returns
                        // false and Android's default focus search handles the key.
                        if (focused != null) {

                            RecyclerView recyclerView = seriesAdapter.recyclerView;

                            int pos = recyclerView.getChildAdapterPosition(focused);

                            // Holds the last index, not the count. For example, five channels give
                            // 4.
                            int itemCount = channelAdapter.getItemCount() - 1;

                            if (pos >= 0) {

                                boolean allowEvent = false;

                                // bloquea si está en el primero y trata de ir a la izquierda
                                // bloquea si está en el último y trata de ir a la derecha
                                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && pos == 0) {
                                    // At an edge the key is still consumed but nothing moves. For
                                    // example, with five channels, RIGHT on position 4 keeps focus
                                    // there instead of letting it leave the row.
                                    allowEvent = true;
                                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && pos == itemCount) {
                                    allowEvent = true;
                                }

                                if (!allowEvent) {

                                    // RIGHT
                                    int nextPos = pos;

                                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && pos < itemCount) {
                                        nextPos = pos + 1;
                                    }

                                    // LEFT
                                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && pos > 0) {
                                        nextPos = pos - 1;
                                    }

                                    // Scrolls first so the target row can be laid out. Focus is
                                    // requested in a posted runnable that runs later on the queue,
                                    // after this event. For example, LEFT on position 2 scrolls to
                                    // 1 and then focuses 1.
                                    if (nextPos != pos) {
                                        recyclerView.smoothScrollToPosition(nextPos);

                                        recyclerView.post(
                                                new FocusRequestRunnable(
                                                        seriesAdapter,
                                                        nextPos,
                                                        0
                                                )
                                        );
                                    }
                                }

                                // Any left/right press on a positioned child is consumed, whether
                                // or not focus moved.
                                result = true;
                            }
                        }
                    }
                }

                return result;
            }
        }
    }
}

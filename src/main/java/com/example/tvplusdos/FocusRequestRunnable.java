/*
 * Moves focus to the item view at a given position in the owner's RecyclerView, as a Runnable
 * meant to be posted. Mode 0 tries once now and, if the layout manager has no view for that
 * position yet, posts a mode-1 copy 16 ms later. Any other mode tries once and then stops, so at
 * most one retry happens.
 */
package com.example.tvplusdos;

import android.view.View;

public final class FocusRequestRunnable implements Runnable {
    public final int mode;

    public final SeriesAdapter owner;

    public final int position;

    public FocusRequestRunnable(SeriesAdapter owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                SeriesAdapter adapter = this.owner;
                int targetPosition = this.position;
                View view = adapter.recyclerView.getLayoutManager().findViewByPosition(targetPosition);
                if (view != null) {
                    view.requestFocus();
                } else {
                    // La vista aún no está disponible: reintentar una vez en el siguiente frame
                    Runnable runnable = new FocusRequestRunnable(adapter, targetPosition, 1);
                    adapter.recyclerView.postDelayed(runnable, 16L);
                }
                break;
            }
            default: {
                SeriesAdapter adapter = this.owner;
                int targetPosition = this.position;
                View view = adapter.recyclerView.getLayoutManager().findViewByPosition(targetPosition);
                // A null view here means the item is still not laid out, so focus is left where it
                // was and nothing more is scheduled.
                if (view == null) break;
                view.requestFocus();
                break;
            }
        }
    }

}

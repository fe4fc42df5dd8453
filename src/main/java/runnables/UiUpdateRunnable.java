/*
 * Runnable posted to the UI thread once a background load has finished. Kind 23: SeriesVertical
 * builds its recommendations pager and category rows.
 */
package runnables;

import com.example.tvplusdos.SeriesVertical;

public final class UiUpdateRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public UiUpdateRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 23:
            default:
                SeriesVertical.runBuildUI((SeriesVertical) target);
                break;
        }
    }
}

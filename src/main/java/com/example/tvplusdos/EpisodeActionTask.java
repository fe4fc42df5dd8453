/*
 * Forwards to one of five static MainActivity handlers, picked by the kind fixed at construction;
 * no other state is held, so the thread that posts it decides where the handler runs.
 */
package com.example.tvplusdos;

public final class EpisodeActionTask implements Runnable {

    public final int kind;
    public final MainActivity owner;

    public EpisodeActionTask(MainActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        // Kinds 0 to 3 each have a handler; every other value, negatives included, goes to
        // resetState.
        switch (kind) {
            case 0:  MainActivity.loadEpisodes(owner); break;
            case 1:  MainActivity.refreshList(owner);  break;
            case 2:  MainActivity.hideLoading(owner);  break;
            case 3:  MainActivity.showError(owner);    break;
            default: MainActivity.resetState(owner);   break;
        }
    }
}

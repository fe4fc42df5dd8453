package com.example.tvplusdos;

public final class EpisodeActionTask implements Runnable {

    public final int kind;
    public final EpisodeItemVertical owner;

    public EpisodeActionTask(EpisodeItemVertical owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:  EpisodeItemVertical.loadEpisodes(owner); break;
            case 1:  EpisodeItemVertical.refreshList(owner);  break;
            case 2:  EpisodeItemVertical.hideLoading(owner);  break;
            case 3:  EpisodeItemVertical.showError(owner);    break;
            default: EpisodeItemVertical.resetState(owner);   break;
        }
    }
}

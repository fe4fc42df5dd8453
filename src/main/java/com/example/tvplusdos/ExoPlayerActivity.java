/*
 * Player of the vertical movie screens (PeliSeriesVertical through CallbackDispatcher,
 * MiniPlayerMoviesVertical). Plays videoUrl from resumePos, or from the saved progress of the
 * title when no position is given, and saves the progress on stop.
 */
package com.example.tvplusdos;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;

public class ExoPlayerActivity extends AppCompatActivity {
    private PlayerView playerView;
    private ExoPlayer player;
    private String title;
    private String videoUrl;
    private String movieIcon;
    private String movieIconHorizontal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exoplayer);
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        title = getIntent().getStringExtra("title");
        videoUrl = getIntent().getStringExtra("videoUrl");
        movieIcon = getIntent().getStringExtra("movieIcon");
        movieIconHorizontal = getIntent().getStringExtra("movieIconHorizontal");
        // A missing or non-positive resumePos falls back to the progress saved for this title; for
        // example, resumePos 0 with a saved 90000 starts playback at 90000 ms.
        long resumePos = getIntent().getLongExtra("resumePos", 0L);
        if (resumePos <= 0) resumePos = WatchProgressStore.getSavedPosition(this, title);

        ((TextView) findViewById(R.id.textViewPlayerTitle)).setText(title);
        playerView = findViewById(R.id.playerView);
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        // With a null or empty URL the player is still built and attached but never prepared, so
        // onStop and onDestroy still find a player to pause and release.
        if (!TextUtils.isEmpty(videoUrl)) {
            player.setMediaItem(MediaItem.fromUri(videoUrl), resumePos);
            player.prepare();
            player.play();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Progress is read from the live player, so it is saved here, before the pause and well
        // before onDestroy releases the player.
        saveWatchProgress();
        player.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is detached first so that it no longer holds the player being released.
        playerView.setPlayer(null);
        player.release();
    }

    /**
     * Delegates to MiniPlayerMovies, passing the same title that onCreate uses to look up the
     * saved position.
     */
    private void saveWatchProgress() {
        MiniPlayerMovies.saveWatchProgress(this, player, title, videoUrl, movieIcon, movieIconHorizontal);
    }
}

/*
 * Full-screen movie player. It plays through the player shared with MiniPlayerMovies
 * (ExoPlayerManagerMovies): coming from there, the same item keeps playing where it was. Opened
 * from the "Continuar Viendo" row, it loads the movie itself from its saved position and then also
 * stops and releases the player when leaving. The title overlay hides after three seconds
 * (FullScreenHideRunnable). Progress is saved on stop.
 */
package com.example.tvplusdos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;

public class FullScreenPlayerActivity extends AppCompatActivity {
    private PlayerView playerView;
    private View overlayView;
    private ExoPlayer exoPlayer;
    private String movieTitle;
    private String movieUrl;
    private String movieIcon;
    private String movieIconHorizontal;
    /**
     * True when this screen loaded the movie itself, so nobody returns to the shared player.
     */
    private boolean ownsPlayback = false;
    private final Handler hideHandler = new Handler(Looper.getMainLooper());

    // Acceso usado por FullScreenHideRunnable
    public static View getOverlayView(FullScreenPlayerActivity activity) {
        return activity.overlayView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_player);
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        movieTitle = getIntent().getStringExtra("movieTitle");
        movieUrl = getIntent().getStringExtra("movieUrl");
        movieIcon = getIntent().getStringExtra("movieIcon");
        movieIconHorizontal = getIntent().getStringExtra("movieIconHorizontal");

        playerView = findViewById(R.id.playerViewFullScreen);
        overlayView = findViewById(R.id.layoutOverlay);
        ((TextView) findViewById(R.id.textViewOverlayTitle)).setText(movieTitle);

        exoPlayer = ExoPlayerManagerMovies.getMoviePlayer(this);
        playerView.setPlayer(exoPlayer);
        MediaItem current = exoPlayer.getCurrentMediaItem();
        if (!TextUtils.isEmpty(movieUrl) && (current == null || current.localConfiguration == null
                || !current.localConfiguration.uri.toString().equals(movieUrl))) {
            ownsPlayback = true;
            exoPlayer.setMediaItem(MediaItem.fromUri(movieUrl), WatchProgressStore.getSavedPosition(this, movieTitle));
            exoPlayer.prepare();
        }
        exoPlayer.play();
        playerView.requestFocus();

        hideHandler.postDelayed(new FullScreenHideRunnable(this), 3000L);
    }

    @Override
    public void onBackPressed() {
        // onStop saves too, but this screen's own player is released before it runs.
        if (ownsPlayback && exoPlayer != null) {
            saveWatchProgress();
            exoPlayer.stop();
            ExoPlayerManagerMovies.releaseMoviePlayer();
            exoPlayer = null;
        }
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        saveWatchProgress();
        playerView.setPlayer(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Same rule as MiniPlayerMovies: nothing without a title, URL or known duration; past 95
     * percent the entry is removed.
     */
    private void saveWatchProgress() {
        MiniPlayerMovies.saveWatchProgress(this, exoPlayer, movieTitle, movieUrl, movieIcon, movieIconHorizontal);
    }
}

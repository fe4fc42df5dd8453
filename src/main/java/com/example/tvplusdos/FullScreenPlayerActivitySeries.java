/*
 * Full-screen episode player. It receives the episodes of the current season as JSON
 * (episodesJson), the index to start with (currentEpisodeIndex), the series poster and title, and
 * plays the episode URL with ExoPlayer. The previous / next buttons move through the list; a
 * playback error is shown as a toast.
 */
package com.example.tvplusdos;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds its own ExoPlayer for this screen and is that player's listener, which it uses only for
 * errors; the position in episodes that playEpisode last accepted drives the title and the
 * previous / next buttons.
 */
@Keep
public class FullScreenPlayerActivitySeries extends AppCompatActivity implements Player.Listener {

    private PlayerView playerView;
    private TextView textViewEpisodeTitle;
    private Button buttonPrevious;
    private Button buttonNext;

    private ExoPlayer exoPlayer;
    /**
     * Starts empty so that a missing or null episodesJson still leaves a usable list; playEpisode
     * then returns at its range check and nothing plays.
     */
    private List<EpisodeItem> episodes = new ArrayList<>();
    /**
     * Keeps the intent's value even when it is out of range, because playEpisode only overwrites
     * it after its range check passes.
     */
    private int currentEpisodeIndex;
    private String seriesTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the screen on for as long as this window is shown, so the display does not dim
        // during an episode.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fullscreen_player_series);
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        playerView = findViewById(R.id.playerView);
        textViewEpisodeTitle = findViewById(R.id.textViewEpisodeTitle);
        buttonPrevious = findViewById(R.id.buttonPrevious);
        buttonNext = findViewById(R.id.buttonNext);
        ImageView imageViewSeriesPoster = findViewById(R.id.imageViewSeriesPoster);

        String episodesJson = getIntent().getStringExtra("episodesJson");
        if (episodesJson != null) {
            // The anonymous TypeToken subclass carries the full generic type
            // ArrayList<EpisodeItem> for Gson; fromJson gives null for empty input, which the next
            // line leaves as the empty list.
            List<EpisodeItem> list = new Gson().fromJson(episodesJson, new TypeToken<ArrayList<EpisodeItem>>() {
            }.getType());
            if (list != null) episodes = list;
        }
        // Defaults to 0, the first episode, when the extra is absent.
        currentEpisodeIndex = getIntent().getIntExtra("currentEpisodeIndex", 0);
        seriesTitle = getIntent().getStringExtra("seriesTitle");
        String seriesPoster = getIntent().getStringExtra("seriesPoster");
        if (!TextUtils.isEmpty(seriesPoster)) {
            Glide.with(this).load(seriesPoster).into(imageViewSeriesPoster);
        }

        // A player created for this screen alone, not the shared movie player; onDestroy releases
        // it.
        exoPlayer = new ExoPlayer.Builder(this).build();
        exoPlayer.addListener(this);
        playerView.setPlayer(exoPlayer);

        buttonPrevious.setOnClickListener(v -> playPrevious());
        buttonNext.setOnClickListener(v -> playNext());

        playEpisode(currentEpisodeIndex);
    }

    private void playEpisode(int index) {
        // Covers both ends and an empty list: with 4 episodes, playPrevious from 0 asks for -1 and
        // playNext from 3 asks for 4, and both return without changing anything.
        if (index < 0 || index >= episodes.size()) return;
        currentEpisodeIndex = index;
        EpisodeItem episode = episodes.get(index);

        String title = episode.getTitulo();
        // With seriesTitle "Serie" and title "Ep 2" the text is "Serie - Ep 2"; without a series
        // title only the episode title shows.
        textViewEpisodeTitle.setText(TextUtils.isEmpty(seriesTitle) ? title : seriesTitle + " - " + title);
        // INVISIBLE rather than GONE keeps the layout still; with 3 episodes at index 2, previous
        // shows and next hides.
        buttonPrevious.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
        buttonNext.setVisibility(index < episodes.size() - 1 ? View.VISIBLE : View.INVISIBLE);

        // Returns only after the title and buttons are updated, so the buttons can still step past
        // an episode without a URL.
        if (TextUtils.isEmpty(episode.getUrl())) {
            Toast.makeText(this, "Episodio sin URL", Toast.LENGTH_SHORT).show();
            return;
        }
        // Replaces whatever item the player had, and starts the new one from its default position.
        exoPlayer.setMediaItem(MediaItem.fromUri(episode.getUrl()));
        exoPlayer.prepare();
        exoPlayer.play();
    }

    private void playNext() {
        playEpisode(currentEpisodeIndex + 1);
    }

    private void playPrevious() {
        playEpisode(currentEpisodeIndex - 1);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Only reports the error; there is no retry, and playback starts again only when previous
        // or next prepares another episode.
        Toast.makeText(this, "Error al reproducir el episodio", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paused, not released, so the same item is still loaded on return; nothing here resumes
        // it.
        if (exoPlayer != null) exoPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exoPlayer != null) {
            // Releasing frees the player's resources; the null lets the guards in onStop and here
            // skip it afterwards.
            exoPlayer.release();
            exoPlayer = null;
        }
    }
}

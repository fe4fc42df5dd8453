/*
 * Movie detail screen with an inline player without controls, title, synopsis, artwork and a
 * horizontal row of recommendations from the same category. onCreate follows a fixed order: views,
 * adapter, intent data (which fills the list the adapter already holds), player, button, then a
 * delayed focus request. The player comes from ExoPlayerManagerMovies; the view is detached before
 * fullscreen starts and reattached in onResume. Progress is saved on back, and on stop unless
 * fullscreen was launched. The player is stopped and released when leaving by back or through a
 * recommendation.
 */
package com.example.tvplusdos;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import java.lang.reflect.Type;
import java.util.ArrayList;

@Keep
public class MiniPlayerMovies extends AppCompatActivity {
    /**
     * Preferences file and key that hold the most recent non-empty movie category.
     */
    private static final String PREF_RECOS = "reco_movies";
    private static final String KEY_LAST_CATEGORY = "last_movie_category";
    private ImageView imageViewBackgroundWide;
    private TextView textViewTitle;
    private TextView textViewSinopsis;
    private ImageView imageViewPoster;
    private PlayerView playerView;
    private View clickOverlay;
    private Button btnFullScreen;
    private TextView textViewRecsTitle;
    private RecyclerView recyclerViewRecommendations;
    private RecommendationAdapter recommendationAdapter;
    /**
     * The adapter holds this same list, so it is changed in place and each change ends with
     * notifyDataSetChanged.
     */
    private ArrayList<MovieItem> recommendationList = new ArrayList();
    private ExoPlayer exoPlayer;
    private String movieTitle;
    private String movieUrl;
    private String movieIcon;
    private String movieIconHorizontal;
    private String movieDescription;
    private String movieCategory;
    /**
     * Set only when fullscreen is launched; once true it stays true for this instance, so onStop
     * stops saving progress from then on.
     */
    private boolean goingFullScreen = false;
    /**
     * Runs on the main looper; its pending focus request is removed in onDestroy.
     */
    private final Handler focusHandler = new Handler(Looper.getMainLooper());
    
    /**
     * Must run before handleIntentData, because parseRecommendations notifies this adapter.
     */
    private void setupRecyclerView() {
    recyclerViewRecommendations.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    recommendationAdapter = new RecommendationAdapter(recommendationList, this::onRecommendationSelected);
    recyclerViewRecommendations.setAdapter(recommendationAdapter);
}

/**
 * Detaching and then reattaching makes the view bind to the player again. A new item is loaded,
 * prepared and played only when movieUrl is non-empty and the current item has a different URI. A
 * player already holding the same URL keeps playing from its position. An empty movieUrl leaves
 * the player untouched.
 */
private void setupPlayer() {
    exoPlayer = ExoPlayerManagerMovies.getMoviePlayer(this);
    playerView.setPlayer(null);
    playerView.setPlayer(exoPlayer);
    playerView.setUseController(false);
    if (!TextUtils.isEmpty(movieUrl)) {
            MediaItem currentItem = exoPlayer.getCurrentMediaItem();
            if (currentItem != null) {
                MediaItem.LocalConfiguration lc = currentItem.localConfiguration;
                // A current item without local configuration also returns early, so nothing is
                // loaded in that case.
                if (lc == null || lc.uri.toString().equals(movieUrl)) {
                    return;
                }
            }
        MediaItem mediaItem = MediaItem.fromUri(movieUrl);
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();
            exoPlayer.play();
    }
}

/**
 * clickOverlay is optional; when present it becomes focusable and opens fullscreen on click. The
 * recommendation row itself is made non-focusable.
 */
private void initializeViews() {
    imageViewBackgroundWide = (ImageView) findViewById(R.id.imageViewBackgroundWide);
    textViewTitle = (TextView) findViewById(R.id.textViewTitle);
    textViewSinopsis = (TextView) findViewById(R.id.textViewSinopsis);
    imageViewPoster = (ImageView) findViewById(R.id.imageViewPoster);
    playerView = (PlayerView) findViewById(R.id.playerView);
    clickOverlay = (View) findViewById(R.id.clickOverlay);
    btnFullScreen = (Button) findViewById(R.id.btnFullScreen);
    textViewRecsTitle = (TextView) findViewById(R.id.textViewRecsTitle);
    recyclerViewRecommendations = (RecyclerView) findViewById(R.id.recyclerViewRecommendations);
    if (clickOverlay != null) {
        clickOverlay.setOnClickListener(this::onOverlayClick);
        clickOverlay.setFocusable(true);
        clickOverlay.setFocusableInTouchMode(true);
    }
    recyclerViewRecommendations.setFocusable(false);
    recyclerViewRecommendations.setFocusableInTouchMode(false);
}

/**
 * Missing or empty extras leave the layout's default text and images in place. A non-empty
 * category is written to preferences asynchronously with apply.
 */
private void handleIntentData() {
    movieTitle = getIntent().getStringExtra("movieTitle");
    movieUrl = getIntent().getStringExtra("movieUrl");
    movieIcon = getIntent().getStringExtra("movieIcon");
    movieIconHorizontal = getIntent().getStringExtra("movieIconHorizontal");
    movieDescription = getIntent().getStringExtra("movieDescription");
    movieCategory = getIntent().getStringExtra("movieCategory");
    if (!TextUtils.isEmpty(movieCategory)) {
        getSharedPreferences(PREF_RECOS, MODE_PRIVATE)
        .edit()
        .putString(KEY_LAST_CATEGORY, movieCategory)
        .apply();
    }
    if (!TextUtils.isEmpty(movieTitle))
        textViewTitle.setText("Título: " + movieTitle);
    if (!TextUtils.isEmpty(movieDescription))
        textViewSinopsis.setText("Sinopsis: " + movieDescription);
    if (!TextUtils.isEmpty(movieIcon))
        Glide.with(this).load(movieIcon).placeholder(android.R.drawable.ic_menu_gallery).into(imageViewPoster);
    if (!TextUtils.isEmpty(movieIconHorizontal))
        Glide.with(this).load(movieIconHorizontal).placeholder(android.R.drawable.ic_menu_gallery).into(imageViewBackgroundWide);
    // This same JSON is passed on in onRecommendationSelected, so the sample list carries over
    // from one recommendation to the next.
    String recoJson = getIntent().getStringExtra("categorySamplesJson");
    parseRecommendations(recoJson, movieTitle);
}

/**
 * Drops entries whose name equals the current title: three samples with one match leave two. A
 * null currentTitle keeps all of them. Invalid JSON, or an entry with a null name, throws inside
 * the try, so the error is printed and the existing list stays as it was.
 */
private void parseRecommendations(String json, String currentTitle) {
    if (TextUtils.isEmpty(json))
        return;
    try {
        Type type = new TypeToken<ArrayList<MovieItem>>() {
        }.getType();
        ArrayList<MovieItem> allMovies = new Gson().fromJson(json, type);
        if (allMovies != null) {
            ArrayList<MovieItem> filteredMovies = new ArrayList();
            for (MovieItem movie : allMovies) {
                if (!movie.getName().equals(currentTitle)) {
                    filteredMovies.add(movie);
                }
            }
            recommendationList.clear();
            recommendationList.addAll(filteredMovies);
            recommendationAdapter.notifyDataSetChanged();
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
}

private void setupFullScreenButton() {
    btnFullScreen.setOnClickListener(this::onFullScreenButtonClick);
}

private void onFullScreenButtonClick(View view) {
    launchFullScreenPlayer();
}

private void onOverlayClick(View view) {
    launchFullScreenPlayer();
}

/**
 * goingFullScreen is set before the activity switch so the onStop that follows skips saving. The
 * view is detached here, and onResume attaches it again on return. The description and category
 * are not forwarded.
 */
private void launchFullScreenPlayer() {
    goingFullScreen = true;
    playerView.setPlayer(null);
    Intent intent = new Intent(MiniPlayerMovies.this, FullScreenPlayerActivity.class);
    intent.putExtra("movieTitle", movieTitle);
    intent.putExtra("movieUrl", movieUrl);
    intent.putExtra("movieIcon", movieIcon);
    intent.putExtra("movieIconHorizontal", movieIconHorizontal);
    startActivity(intent);
}

/**
 * The player is stopped and released before the new instance starts, so that instance's
 * setupPlayer asks ExoPlayerManagerMovies for the player again. Finishing this instance keeps only
 * one detail screen in the back stack for this flow.
 */
private void onRecommendationSelected(int position) {
    MovieItem selectedMovie = recommendationList.get(position);
    Intent intent = new Intent(MiniPlayerMovies.this, MiniPlayerMovies.class);
    intent.putExtra("movieTitle", selectedMovie.getName());
    intent.putExtra("movieUrl", selectedMovie.getUrl());
    intent.putExtra("movieIcon", selectedMovie.getIcono());
    intent.putExtra("movieIconHorizontal", selectedMovie.getIconoHorizontal());
    intent.putExtra("movieDescription", selectedMovie.getDescripcion());
    intent.putExtra("movieCategory", movieCategory);
    intent.putExtra("categorySamplesJson", getIntent().getStringExtra("categorySamplesJson"));
    if (exoPlayer != null) {
        exoPlayer.stop();
        ExoPlayerManagerMovies.releaseMoviePlayer();
    }
    startActivity(intent);
    finish();
}
    
// Accesos usados por MiniPlayerMoviesClickListener
static void onFullScreenButtonClick(MiniPlayerMovies activity, View view) {
    activity.onFullScreenButtonClick(view);
}

static void onOverlayClick(MiniPlayerMovies activity, View view) {
    activity.onOverlayClick(view);
}

private void requestOverlayFocus() {
    if (clickOverlay != null)
        clickOverlay.requestFocus();
}

    
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_miniplayer_movies);
    if (getSupportActionBar() != null) {
        getSupportActionBar().hide();
    }
    initializeViews();
    setupRecyclerView();
    handleIntentData();
    setupPlayer();
    setupFullScreenButton();
    focusHandler.postDelayed(this::requestOverlayFocus, 300L);
}

@Override
public void onBackPressed() {
    super.onBackPressed();
    saveWatchProgress();
    if (exoPlayer != null) {
        exoPlayer.stop();
        ExoPlayerManagerMovies.releaseMoviePlayer();
    }
    finish();
}

@Override
public void onResume() {
    super.onResume();
    // Re-attach player when coming back from (or directly resuming without) fullscreen.
    if (playerView != null && exoPlayer != null) {
        playerView.setPlayer(null);
        playerView.setPlayer(exoPlayer);
    }
    if (clickOverlay != null) {
        clickOverlay.requestFocus();
    }
}

@Override
public void onStop() {
    super.onStop();
    // No se guarda el progreso al pasar a pantalla completa.
    if (!goingFullScreen) {
        saveWatchProgress();
    }
    if (playerView != null) {
        playerView.setPlayer(null);
    }
}


/**
 * Nothing is saved without a player, title or URL, or when the duration is not positive. Beyond 95
 * percent the movie counts as finished and its entry is removed. With a duration of 100000 ms, the
 * limit is 95000: position 96000 removes the entry, while 90000 is saved with the URL and artwork.
 */
private void saveWatchProgress() {
    saveWatchProgress(this, exoPlayer, movieTitle, movieUrl, movieIcon, movieIconHorizontal);
}

/** The rule above, shared with FullScreenPlayerActivity and ExoPlayerActivity. */
static void saveWatchProgress(Context context, ExoPlayer exoPlayer, String movieTitle, String movieUrl,
                              String movieIcon, String movieIconHorizontal) {
    if (exoPlayer == null || TextUtils.isEmpty(movieTitle) || TextUtils.isEmpty(movieUrl))
        return;
    long pos = exoPlayer.getCurrentPosition();
    long dur = exoPlayer.getDuration();
    if (dur <= 0)
        return;
    if (pos > dur * 0.95) {
        WatchProgressStore.removeProgress(context, movieTitle);
    } else {
        WatchProgressStore.saveProgress(context, movieTitle, pos, dur, movieUrl, movieIcon, movieIconHorizontal);
    }
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean enter = keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
    if (enter && (clickOverlay.isFocused() || btnFullScreen.isFocused())) {
        launchFullScreenPlayer();
        return true;
    }
    return super.onKeyDown(keyCode, event);
        }

        @Override
        public void onDestroy() {
super.onDestroy();
focusHandler.removeCallbacksAndMessages(null);
}
}

/*
 * Shows a detail screen for one movie whose JSON comes from SessionStore, filling the poster,
 * title and synopsis and opening ExoPlayerActivity for playback. onCreate parses the JSON into the
 * four public string fields, then wires the views. Two MiniPlayerMoviesVerticalClickListener
 * instances route taps back here: mode 0 for the "more info" text and mode 1 for the play button.
 * launchPlayer is the single exit to the player. It is reached either from the play button through
 * handleActionClick or directly from the Enter and D-pad center keys.
 */
package com.example.tvplusdos;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class MiniPlayerMoviesVertical extends AppCompatActivity {
    /**
     * Set in onCreate to the JSON value for its key, or to an empty string when that key or the
     * whole JSON is missing.
     */
    public String movieUrl;
    public String movieName;
    public String movieIcon;
    public String description;

    public ImageView posterBackground;
    public TextView movieTitle, synopsisText, moreInfoText;
    public Button playButton;
    public static final int defaultCategoryIndex = 0;

    /**
     * Set only by handleActionClick; launching through the Enter or D-pad center key leaves it
     * false.
     */
    public boolean playbackStarted = false;
    /**
     * Whether the synopsis shows all its lines; MiniPlayerMoviesVerticalClickListener mode 0 flips
     * it. The layout starts the synopsis at five lines.
     */
    public boolean isExpanded = false;

    @Override
    public final void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miniplayer_movies_vertical);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }


        // Obtener datos de la película guardada
        String movieItemJson = SessionStore.getMovieItemJson();
        // TextUtils.isEmpty treats both null and "" as no data, so either one gives four empty
        // strings.
        if (!TextUtils.isEmpty(movieItemJson)) {
            Gson gson = new Gson();
            JsonObject movie = gson.fromJson(movieItemJson, JsonObject.class);
            // Each key is optional on its own; for example {"name":"X"} gives movieName "X" and
            // leaves the other three fields empty.
            movieName   = movie.has("name")        ? movie.get("name").getAsString()        : "";
            movieUrl    = movie.has("url")         ? movie.get("url").getAsString()         : "";
            description = movie.has("descripcion") ? movie.get("descripcion").getAsString() : "";
            movieIcon   = movie.has("icono")       ? movie.get("icono").getAsString()       : "";
        } else {
            // Valores por defecto si no viene JSON
            movieName   = "";
            movieUrl    = "";
            description = "";
            movieIcon   = "";
        }


        // Referencias a vistas
        ScrollView scrollViewContent = findViewById(R.id.scrollViewContent);
        posterBackground = findViewById(R.id.imageViewPosterBackground);
        movieTitle = findViewById(R.id.textViewMovieTitle);
        TextView sinopsisHeader = findViewById(R.id.textViewSinopsisHeader);
        synopsisText = findViewById(R.id.textViewSinopsis);
        moreInfoText = findViewById(R.id.textViewMasInfo);
        playButton = findViewById(R.id.buttonPlay);

        // Listeners
        moreInfoText.setOnClickListener(new MiniPlayerMoviesVerticalClickListener(this, 0));
        playButton.setOnClickListener(new MiniPlayerMoviesVerticalClickListener(this, 1));

        // Cargar imagen si está disponible
        if (!TextUtils.isEmpty(movieIcon)) {
            Glide.with(this)
                    .load(movieIcon)
                    .into(posterBackground);
        }

        // Mostrar texto si está disponible
        if (!TextUtils.isEmpty(movieName)) {
            movieTitle.setText(movieName);
        }
        if (!TextUtils.isEmpty(description)) {
            synopsisText.setText(description);
        }

    }

    /**
     * Maneja los eventos de tecla.
     * Si el usuario presiona DPAD_CENTER o ENTER, se inicia la reproducción.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key; every other key goes to the default handling, so Back
        // still closes the screen.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            launchPlayer();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The play button (MiniPlayerMoviesVerticalClickListener mode 1).
     */
    public final void handleActionClick() {
        playbackStarted = true;
        launchPlayer();
    }

    public final void launchPlayer() {
            // The values are sent as they are; an empty movieUrl is still passed, because this
            // method does no check.
            Intent intent = new Intent(this, ExoPlayerActivity.class);
            intent.putExtra("videoUrl", movieUrl);
            intent.putExtra("title", movieName);
            intent.putExtra("movieIcon", movieIcon);
            startActivity(intent);

    }
}

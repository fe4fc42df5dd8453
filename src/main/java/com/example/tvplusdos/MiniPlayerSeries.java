/*
 * Shows a series from the "seriesJson" intent extra as a background image, a horizontal row of
 * seasons and a vertical list of episodes. Choosing a season refills the episode list. Choosing an
 * episode opens FullScreenPlayerActivitySeries with the whole season and the chosen index. Both
 * adapters get a MiniPlayerSeriesListener, which calls back through the static notify methods at
 * the end of the class. MiniPlayerSeriesFocusRunnable reaches the season row through
 * getRecyclerViewSeasons. Focus is moved only after 300 ms delays, because the rows do not exist
 * right after the data changes.
 */
package com.example.tvplusdos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.ArrayList;

@Keep
public class MiniPlayerSeries extends AppCompatActivity {

    // ========== ADAPTERS Y DATOS ==========
    private SeasonListAdapter seasonListAdapter;
    private EpisodesAdapter   episodesAdapter;
    /**
     * Filled once in onCreate from the parsed series, and never changed after that.
     */
    private ArrayList<SeasonItem> seasonList   = new ArrayList<>();
    /**
     * The same list instance that episodesAdapter displays, so it must be cleared and refilled in
     * place, never reassigned.
     */
    private ArrayList<EpisodeItem> currentEpisodes = new ArrayList<>();
    /**
     * Holds the last in-range index passed to loadEpisodes.
     */
    private int currentSeasonIndex = 0;
    private SeriesItem currentSeries;
    /**
     * Both stay null when no series was received; they are then sent to the player as null extras.
     */
    private String seriesPoster;
    private String seriesTitle;

    // ========== VISTAS ==========
    private ImageView imageViewSeriesBackground;
    private View      viewDarkOverlay;
    private RecyclerView recyclerViewSeasons;
    private RecyclerView recyclerViewEpisodes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miniplayer_series);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // 1) Referencias
        imageViewSeriesBackground = findViewById(R.id.imageViewSeriesBackground);
        viewDarkOverlay           = findViewById(R.id.viewDarkOverlay);
        recyclerViewSeasons       = findViewById(R.id.recyclerViewSeasons);
        recyclerViewEpisodes      = findViewById(R.id.recyclerViewEpisodes);

        // 2) Recibir datos
        String seriesJson = getIntent().getStringExtra("seriesJson");
        // Without the extra, currentSeries stays null: the lists stay empty and the background
        // turns black.
        if (seriesJson != null) {
            Gson gson = new Gson();
            currentSeries = gson.fromJson(seriesJson, SeriesItem.class);
        }
        if (currentSeries != null) {
            if (currentSeries.getTemporadas() != null)
                seasonList.addAll(currentSeries.getTemporadas());
            seriesPoster = currentSeries.getIcono();
            seriesTitle  = currentSeries.getNombre();
        }

        // 3) Cargar fondo
        if (currentSeries != null && !TextUtils.isEmpty(currentSeries.getLogoHorizontal())) {
            Glide.with(this)
                    .load(currentSeries.getLogoHorizontal())
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageViewSeriesBackground);
        } else if (currentSeries != null && !TextUtils.isEmpty(currentSeries.getIcono())) {
            Glide.with(this)
                    .load(currentSeries.getIcono())
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageViewSeriesBackground);
        } else {
            imageViewSeriesBackground.setImageResource(android.R.color.black);
        }

        // 5) RecyclerView temporadas
        recyclerViewSeasons.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        );
        // Usamos el listener principal
        seasonListAdapter = new SeasonListAdapter(seasonList, new MiniPlayerSeriesListener(this));
        recyclerViewSeasons.setAdapter(seasonListAdapter);

        // 6) RecyclerView episodios
        recyclerViewEpisodes.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        );
        episodesAdapter = new EpisodesAdapter(currentEpisodes, new MiniPlayerSeriesListener(this));
        recyclerViewEpisodes.setAdapter(episodesAdapter);

        // 7) Cargar la primera temporada y mostrar episodios
        if (!seasonList.isEmpty()) {
            loadEpisodes(0);
            forceSeasonFocusWithRetry(0);
        }
    }


    /**
     * Posts MiniPlayerSeriesFocusRunnable once after 300 ms on a Handler for the current thread's
     * looper (the main thread when called from onCreate); the runnable gets the handler so it can
     * post itself again.
     */
    private void forceSeasonFocusWithRetry(final int season) {
        final Handler handler = new Handler();
        // Reintenta hasta que la vista de la temporada exista
        Runnable runnable = new MiniPlayerSeriesFocusRunnable(this, season, handler);
        handler.postDelayed(runnable, 300); // 300 ms
    }

    /**
     * Carga los episodios de la temporada seleccionada
     * y fuerza el foco sobre ella.
     */
    private void onSeasonSelected(int seasonIndex) {
        loadEpisodes(seasonIndex);
        // Luego forzamos foco
        forceSeasonFocusWithRetry(seasonIndex);
    }
    private void loadEpisodes(int seasonIndex) {
        // An out-of-range index is ignored, which leaves the previous season's episodes on screen.
        if (seasonIndex < 0 || seasonIndex >= seasonList.size()) return;
        currentSeasonIndex = seasonIndex;

        SeasonItem season = seasonList.get(seasonIndex);
        // Limpiamos e insertamos
        currentEpisodes.clear();
        if (season.getCapitulos() != null) {
            currentEpisodes.addAll(season.getCapitulos());
        }

        // Cargar los episodios en el adaptador
        episodesAdapter.notifyDataSetChanged();

        // Scroll al inicio
        recyclerViewEpisodes.scrollToPosition(0);

        // Enfocar el primer episodio cuando ya se haya creado la vista
        recyclerViewEpisodes.postDelayed(this::focusFirstEpisodeView, 300);
    }

    /**
     * Aquí reproducimos el episodio.
     */
    private void onEpisodeSelected(int episodeIndex) {
        // Out-of-range indexes are ignored, so a stale click after a season change cannot open the
        // player.
        if (episodeIndex < 0 || episodeIndex >= currentEpisodes.size()) return;

        EpisodeItem episode = currentEpisodes.get(episodeIndex);

        // Grabamos la lista completa en el Intent como JSON
        String episodesJson = new Gson().toJson(currentEpisodes);

        Intent intent = new Intent(this, FullScreenPlayerActivitySeries.class);
        intent.putExtra("episodesJson", episodesJson);
        intent.putExtra("currentEpisodeIndex", episodeIndex);
        // También el poster y el título de la serie
        intent.putExtra("seriesPoster", seriesPoster);
        intent.putExtra("seriesTitle", seriesTitle);

        startActivity(intent);
    }
    private void focusFirstEpisodeView() {
        // After scrollToPosition(0), child 0 is the row for the first episode.
        if (recyclerViewEpisodes.getChildCount() > 0) {
            recyclerViewEpisodes.getChildAt(0).requestFocus();
        }
    }

    // Accesos usados por MiniPlayerSeriesListener y MiniPlayerSeriesFocusRunnable
    public static RecyclerView getRecyclerViewSeasons(MiniPlayerSeries series) {
        return series.recyclerViewSeasons;
    }

    public static void notifyEpisodeSelected(MiniPlayerSeries series, int episodeIndex) {
        series.onEpisodeSelected(episodeIndex);
    }

    public static void notifySeasonSelected(MiniPlayerSeries series, int seasonIndex) {
        series.onSeasonSelected(seasonIndex);
    }
}

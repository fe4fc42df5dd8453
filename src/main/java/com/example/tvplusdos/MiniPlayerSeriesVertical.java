/*
 * Shows the same season and episode browser as MiniPlayerSeries, with the series read from
 * SessionStore, but only after an account check. onCreate marks the window secure and calls
 * checkAccountBlockedSeriesAndContinue. With no signed-in user, that method shows a blocking
 * dialog; otherwise it reads the Users/{uid} document from Firestore.
 * MiniPlayerSeriesVerticalListener reports the result through onAccountChecked or
 * onAccountCheckFailed, and it also forwards season and episode picks. The layout is set only
 * inside enterSeriesVerticalSection, so every view field stays null until the check lets the user
 * in.
 */
package com.example.tvplusdos;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import java.util.ArrayList;

@Keep
public class MiniPlayerSeriesVertical extends AppCompatActivity {

    private SeasonListAdapter seasonListAdapter;
    private EpisodesAdapter episodesAdapter;

    private ArrayList<SeasonItem> seasonList = new ArrayList<>();
    private ArrayList<EpisodeItem> currentEpisodes = new ArrayList<>();

    private SeriesItem currentSeries;
    private String seriesPoster;
    private String seriesTitle;

    private ImageView imageViewSeriesBackground;
    private RecyclerView recyclerViewSeasons;
    private RecyclerView recyclerViewEpisodes;

    /**
     * Set to true just before each call to enterSeriesVerticalSection, whose guard refuses to
     * build the screen otherwise.
     */
    private boolean accessGranted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );

        // No content view is set yet, so the window is empty until the Firestore callback arrives.
        checkAccountBlockedSeriesAndContinue();
    }

    private void checkAccountBlockedSeriesAndContinue() {
        String uid = FirebaseAuth.getInstance().getUid();

        // Without a signed-in user, no Firestore read is made and the only exit is the dialog's
        // button.
        if (uid == null) {
            showBlockedDialog(
                    "Acceso restringido",
                    "Debes iniciar sesión para acceder a Series."
            );
            return;
        }

        // Two separate listener instances are registered: one receives the document and one
        // receives the failure.
        FirebaseFirestore.getInstance()
                .collection("Users")
                .document(uid)
                .get()
                .addOnSuccessListener(new MiniPlayerSeriesVerticalListener(this))
                .addOnFailureListener(new MiniPlayerSeriesVerticalListener(this));
    }

    private void onAccountSnapshot(DocumentSnapshot snapshot) {
        // A user with no document in Users is let in.
        if (!snapshot.exists()) {
            accessGranted = true;
            enterSeriesVerticalSection();
            return;
        }

        // getBoolean returns null when the field is absent, so only an explicit true blocks;
        // false, null or a missing field all open the section.
        Boolean blockedSeries = snapshot.getBoolean("blocked_series");

        if (Boolean.TRUE.equals(blockedSeries)) {
            showBlockedDialog(
                    "Acceso restringido",
                    "Tu cuenta fue bloqueada para la sección Series."
            );
            return;
        }

        accessGranted = true;
        enterSeriesVerticalSection();
    }

    /**
     * A failed read is handled like an unblocked account and opens the section.
     */
    private void onAccountFailure(Exception e) {
        accessGranted = true;
        enterSeriesVerticalSection();
    }

    private void enterSeriesVerticalSection() {
        if (!accessGranted) return;

        // Views can be looked up only after this call, which is why they are assigned here and not
        // in onCreate.
        setContentView(R.layout.activity_miniplayer_series_vertical);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        imageViewSeriesBackground = findViewById(R.id.imageViewSeriesBackground);
        recyclerViewSeasons = findViewById(R.id.recyclerViewSeasons);
        recyclerViewEpisodes = findViewById(R.id.recyclerViewEpisodes);

        String seriesJson = com.example.tvplusdos.SessionStore.getSeriesItemJson();
        if (!TextUtils.isEmpty(seriesJson)) {
            Gson gson = new Gson();
            currentSeries = gson.fromJson(seriesJson, SeriesItem.class);
        }

        if (currentSeries != null) {
            if (currentSeries.getTemporadas() != null) {
                seasonList.addAll(currentSeries.getTemporadas());
            }
            seriesPoster = currentSeries.getIcono();
            seriesTitle = currentSeries.getNombre();
        }

        // Only the icon is used as background here; without one the view keeps the layout's
        // default.
        if (currentSeries != null && !TextUtils.isEmpty(currentSeries.getIcono())) {
            Glide.with(this)
                    .load(currentSeries.getIcono())
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageViewSeriesBackground);
        }

        recyclerViewSeasons.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        );

        seasonListAdapter = new SeasonListAdapter(
                seasonList,
                new MiniPlayerSeriesVerticalListener(this)
        );
        recyclerViewSeasons.setAdapter(seasonListAdapter);

        recyclerViewEpisodes.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        );

        episodesAdapter = new EpisodesAdapter(
                currentEpisodes,
                new MiniPlayerSeriesVerticalListener(this)
        );
        recyclerViewEpisodes.setAdapter(episodesAdapter);

        // The first season is shown, but unlike MiniPlayerSeries no focus is forced onto a row.
        if (!seasonList.isEmpty()) {
            loadEpisodes(0);
        }
    }

    private void onSeasonSelected(int seasonIndex) {
        loadEpisodes(seasonIndex);
    }

    private void onEpisodeSelected(int episodeIndex) {
        // Expects an index within currentEpisodes; get throws for any other value.
        EpisodeItem episode = currentEpisodes.get(episodeIndex);
        String episodesJson = new Gson().toJson(currentEpisodes);

        Intent intent = new Intent(this, FullScreenPlayerActivitySeries.class);
        intent.putExtra("episodesJson", episodesJson);
        intent.putExtra("currentEpisodeIndex", episodeIndex);
        intent.putExtra("seriesPoster", seriesPoster);
        intent.putExtra("seriesTitle", seriesTitle);
        startActivity(intent);
    }

    private void loadEpisodes(int seasonIndex) {
        // Out-of-range indexes are ignored, which keeps the current list.
        if (seasonIndex < 0 || seasonIndex >= seasonList.size()) return;

        SeasonItem season = seasonList.get(seasonIndex);

        // Cleared in place because episodesAdapter holds this same list instance.
        currentEpisodes.clear();
        if (season.getCapitulos() != null) {
            currentEpisodes.addAll(season.getCapitulos());
        }

        episodesAdapter.notifyDataSetChanged();
    }

    /**
     * setCancelable(false) ignores Back and taps outside, so the button, handled by
     * DialogClickListener in mode 1, is the only way to close it.
     */
    private void showBlockedDialog(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Salir", new DialogClickListener(this, 1))
                .show();
    }

    // Accesos usados por MiniPlayerSeriesVerticalListener y DialogClickListener
    public static void onAccountChecked(MiniPlayerSeriesVertical vertical, DocumentSnapshot snapshot) {
        vertical.onAccountSnapshot(snapshot);
    }

    public static void onAccountCheckFailed(MiniPlayerSeriesVertical vertical, Exception e) {
        vertical.onAccountFailure(e);
    }

    /**
     * Closes the activity whatever the dialog or button values are.
     */
    public static void onBlockedDialogDismissed(MiniPlayerSeriesVertical vertical, DialogInterface dialog, int which) {
        vertical.finish();
    }

    public static void notifyEpisodeSelected(MiniPlayerSeriesVertical vertical, int episodeIndex) {
        vertical.onEpisodeSelected(episodeIndex);
    }

    public static void notifySeasonSelected(MiniPlayerSeriesVertical vertical, int seasonIndex) {
        vertical.onSeasonSelected(seasonIndex);
    }
}

/*
 * Packs several callback interfaces into one object that holds an int tag and two untyped
 * references, target and payload. Each callback casts those references to the types its branch
 * expects and forwards them, together with its own argument, to a static method elsewhere. Only
 * onComplete and then choose a branch by tag; the other callbacks ignore it. The default branch of
 * onComplete reads an update description from remote config and may show an update prompt. The tag
 * and object types must match the interface the instance is registered as, or the casts fail with
 * ClassCastException when the callback fires.
 */
package com.example.tvplusdos;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.core.Transaction;
import com.google.firebase.firestore.core.TransactionRunner;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class CallbackDispatcher implements OnFailureListener, OnMovieClickListener, QualitySelectionListener, OnCompleteListener, Continuation {
    /**
     * Selects the branch: 3 and 4 pick the transaction paths in onComplete, 5 and 6 the fetch
     * paths in then. Any other value falls to the default branch of both methods.
     */
    public final int tag;
    /**
     * Receiver object, cast by each branch to the type it forwards to.
     */
    public final Object target;

    /**
     * Second argument for the forwarded call, cast by each branch.
     */
    public final Object payload;

    public CallbackDispatcher(int tag, Object target, Object payload) {
        this.tag = tag;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onComplete(Task responseTask) {
        switch (this.tag) {
            case 3 -> {
                TransactionRunner.c(
                        (TransactionRunner) this.target,
                        (Task) this.payload, responseTask);
            }
            case 4 -> {
                TransactionRunner.a(
                        (TransactionRunner) this.target,
                        (Transaction) this.payload, responseTask);
            }
            default -> {
                FirebaseRemoteConfig remoteConfig = (FirebaseRemoteConfig) this.target;
                Activity activity = (Activity) this.payload;

                // A failed fetch returns without showing anything.
                if (!responseTask.isSuccessful()) {
                    return;
                }

                try {
                    // Expects a JSON object with enabled, versionCode, apkUrl, and optional
                    // message and force fields; a null or empty string skips the whole check.
                    String rawJson = remoteConfig.getString("UPDATE_plus_2");

                    if (rawJson != null && !rawJson.isEmpty()) {
                        JSONObject updateInfo = new JSONObject(rawJson);

                        // Verificamos si hay una habilitación en Firebase
                        boolean isEnabled = updateInfo.optBoolean("enabled", false);
                        int remoteVersionCode = updateInfo.optInt("versionCode", 0);
                        // The prompt appears only when the remote code is strictly greater. For
                        // example, enabled true with versionCode 6 passes because 6 > 5, while
                        // versionCode 5, or a missing one that reads as 0, does nothing.
                        int currentVersionCode = 5;

                        if (isEnabled && remoteVersionCode > currentVersionCode) {
                            String downloadUrl = updateInfo.optString("apkUrl", "");

                            // A newer version with an empty apkUrl still shows no prompt.
                            if (!downloadUrl.isEmpty()) {
                                // message falls back to the Spanish default text, and force
                                // defaults to false.
                                update.UpdatePrompt.show(activity,
                                        updateInfo.optString("message", "Instalar la última versión recomendada."),
                                        downloadUrl,
                                        updateInfo.optBoolean("force", false));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

    }

    @Override
    public void onFailure(Exception result) {

        // The two views must both be TextViews, whatever the tag.
        MainActivity.showLoadError(
                (TextView) this.target,
                (TextView) this.payload,
                result);
    }

    @Override
    public void onMovieClick(int position) {

        PeliSeriesVertical peliSeriesVertical = (PeliSeriesVertical) this.target;
        // position indexes this filtered list rather than a full catalogue, so it must come from
        // an adapter built on this same list.
        List<MovieItem> filteredMovieList = (List<MovieItem>) this.payload;

        // 1. Obtenemos la película exacta seleccionada
        MovieItem selectedMovie = filteredMovieList.get(position);

        // 2. Lanzamos el ExoPlayer incrustado pasando los extras
        Intent intent = new Intent(peliSeriesVertical, ExoPlayerActivity.class);
        intent.putExtra("title", selectedMovie.getName());
        intent.putExtra("videoUrl", selectedMovie.getUrl());
        intent.putExtra("movieIcon", selectedMovie.getIcono());
        intent.putExtra("movieIconHorizontal", selectedMovie.getIconoHorizontal());
        // Carries the item's stored resume position along with the title, URL and both icons.
        intent.putExtra("resumePos", selectedMovie.getResumePosition());

        peliSeriesVertical.startActivity(intent);
    }

    @Override
    public void onQualitySelected(int position) {

        // Forwards the position together with the list held in payload, which must be an
        // ArrayList.
        PlayerActivity.applySelectedQuality(
                (PlayerActivity) this.target,
                (ArrayList) this.payload,
                position);
    }

    @Override
    public Object then(Task task) {

        // The returned value becomes the result of the continuation task that this object was
        // chained with.
        switch (this.tag) {
            case 5 -> {
                return ConfigFetchHandler.c(
                        (ConfigFetchHandler) this.target,
                        (Date) this.payload, task);

            }
            case 6 -> {
                return ConfigFetchHandler.d(
                        (ConfigFetchHandler) this.target,
                        (HashMap) this.payload, task);

            }
            default -> {
                return ConfigRealtimeHttpClient.a(
                        (ConfigRealtimeHttpClient) this.target,
                        (Task) this.payload, task);

            }
        }
    }


}

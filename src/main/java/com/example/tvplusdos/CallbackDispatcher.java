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

import i1.E_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class CallbackDispatcher implements OnFailureListener, OnMovieClickListener, QualitySelectionListener, OnCompleteListener, Continuation, g2.h_2, j2.v_2, j2.w_2 {
    public final int tag;
    public final Object target;

    public final Object payload;

    public CallbackDispatcher(int t, Object tar, Object p) {
        this.tag = t;
        this.target = tar;
        this.payload = p;
    }

    @Override
    public java.util.List create(int index, L1.J0_2 group, int[] supports) {

        switch (this.tag) {
            default -> {  return g2.g_2.createForTrackGroup(index, group,
                    (g2.y_2) this.target, supports, (String) this.payload);
            }
            case 9 ->  {
                int rendererType = ((int[]) this.payload)[index];
                return g2.j_2.createForTrackGroup(index, group, (g2.y_2) this.target, supports, rendererType);
            }
        }

    }

    @Override
    public void invoke(Object invoke) {

        switch (this.tag) {
            case 16 -> {
                ((E_2) invoke).onTrackSelectionParametersChanged((i1.d_2) this.target, (g2.w_2) this.payload);
            }
            default -> {
                E_2 listener = (E_2) invoke;
                i1.d_2 eventTime = (i1.d_2) this.target;
                l2.E_2 videoSize = (l2.E_2) this.payload;
                listener.onVideoSizeChanged(eventTime, videoSize);
                listener.onVideoSizeChanged(eventTime, videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
            }
            case 11 -> {
                ((E_2) invoke).onAudioAttributesChanged((i1.d_2) this.target, (j1.k2_2) this.payload);
            }
            case 12 -> {
                ((E_2) invoke).onPlaybackParametersChanged((i1.d_2) this.target, (h1.a1_2) this.payload);
            }
            case 14 -> {
                ((E_2) invoke).onCues((i1.d_2) this.target, (W1.e_2) this.payload);
            }
            case 15 -> {
                ((E_2) invoke).onAvailableCommandsChanged((i1.d_2) this.target, (h1.c1_2) this.payload);
            }
            case 17 -> {
                ((E_2) invoke).onCues((i1.d_2) this.target, (List) this.payload);
            }
            case 18 -> {
                ((E_2) invoke).onTracksChanged((i1.d_2) this.target, (h1.J1_2) this.payload);
            }
            case 19 -> {
                ((E_2) invoke).onDeviceInfoChanged((i1.d_2) this.target, (h1.p_2) this.payload);
            }
            case 20 -> {
                ((E_2) invoke).onMetadata((i1.d_2) this.target, (B1.d_2) this.payload);
            }
        }
    }

    @Override
    public void invoke(Object listener, j2.j_2 flags) {

        i1.e_2 events = new i1.e_2(flags, ((i1.u_2) this.target).e);
        ((E_2) listener).onEvents((h1.h1_2) this.payload, events);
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

                if (!responseTask.isSuccessful()) {
                    return;
                }

                try {
                    String rawJson = remoteConfig.getString("UPDATE_plus_2");

                    if (rawJson != null && !rawJson.isEmpty()) {
                        JSONObject arsenal = new JSONObject(rawJson);

                        // Verificamos si hay una habilitación en Firebase
                        boolean isEnabled = arsenal.optBoolean("enabled", false);
                        int remoteVersionCode = arsenal.optInt("versionCode", 0);
                        int currentVersionCode = 5;

                        if (isEnabled && remoteVersionCode > currentVersionCode) {
                            String downloadUrl = arsenal.optString("apkUrl", "");

                            if (!downloadUrl.isEmpty()) {
                                g1.b_2.a(activity,
                                        arsenal.optString("message", "Instalar la última versión recomendada."),
                                        downloadUrl,
                                        arsenal.optBoolean("force", false));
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

        EpisodeItemVertical.showLoadError(
                (TextView) this.target,
                (TextView) this.payload,
                result);
    }

    @Override
    public void onMovieClick(int position) {

        PeliSeriesVertical peliSeriesVertical = (PeliSeriesVertical) this.target;
        List<MovieItem> filteredMovieList = (List<MovieItem>) this.payload;

        // 1. Obtenemos la película exacta seleccionada
        MovieItem selectedMovie = filteredMovieList.get(position);

        // 2. Lanzamos el ExoPlayer incrustado pasando los extras
        Intent intent = new Intent(peliSeriesVertical, ExoPlayerActivity.class);
        intent.putExtra("title", selectedMovie.getName());
        intent.putExtra("videoUrl", selectedMovie.getUrl());
        intent.putExtra("movieIcon", selectedMovie.getIcono());
        intent.putExtra("movieIconHorizontal", selectedMovie.getIconoHorizontal());
        intent.putExtra("resumePos", selectedMovie.getResumePosition());

        peliSeriesVertical.startActivity(intent);
    }

    @Override
    public void onQualitySelected(int position) {

        PlayerActivity.applySelectedQuality(
                (PlayerActivity) this.target,
                (ArrayList) (List) this.payload,
                position);
    }

    @Override
    public Object then(Task task) {

        switch (this.tag) {
            case 5 -> {
                return ConfigFetchHandler.c(
                        (ConfigFetchHandler) this.target,
                        (Date) this.payload, task);

            }
            case 6 -> {
                return ConfigFetchHandler.d(
                        (ConfigFetchHandler) this.target,
                        (HashMap) (Map) this.payload, task);

            }
            default -> {
                return ConfigRealtimeHttpClient.a(
                        (ConfigRealtimeHttpClient) this.target,
                        (Task) this.payload, task);

            }
        }
    }


}

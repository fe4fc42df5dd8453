/*
 * Keeps one saved playback entry per contentId in the private "WatchProgressPrefs" preferences
 * file, each stored as a JSON object string. Saving under an existing contentId replaces the old
 * entry. The raw strings can be read back all at once, or removed by key.
 */
package com.example.tvplusdos;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Inspección, actualización y eliminación de entradas "Continuar viendo".
 *
 * Cada entrada está asociada a un contentId (clave en SharedPreferences) y
 * contiene: título, posición, duración, url e iconos.
 */
public final class WatchProgressStore {
    public static Map<String, String> getAllRawEntries(Context context) {
        Map<String, ?> raw = context
                .getSharedPreferences("WatchProgressPrefs", Context.MODE_PRIVATE)
                .getAll();
        Map<String, String> out = new HashMap<>();
        for (Map.Entry<String, ?> e : raw.entrySet()) {
            // Every value must be a String, as saveProgress writes; any other type stored in this
            // file fails this cast.
            out.put(e.getKey(), (String) e.getValue());
        }
        return out;
    }

    /**
     * Saved position of contentId in ms, read back by the players to resume; 0 when nothing is
     * saved.
     */
    public static long getSavedPosition(Context context, String contentId) {
        String json = context.getSharedPreferences("WatchProgressPrefs", Context.MODE_PRIVATE)
                .getString(contentId, null);
        if (json == null) return 0L;
        Map map = new Gson().fromJson(json, Map.class);
        return Long.parseLong(String.valueOf(map.get("position")));
    }

    public static void removeProgress(Context context, String contentId) {
        context.getSharedPreferences("WatchProgressPrefs", Context.MODE_PRIVATE)
                .edit()
                .remove(contentId)
                .apply();
    }

    public static void saveProgress(
            Context context,
            String contentId,
            long positionMs,
            long durationMs,
            String url,
            String icono,
            String iconoHorizontal
    ) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences("WatchProgressPrefs", Context.MODE_PRIVATE)
                .edit();
        Map<String, String> data = new HashMap<>();
        // The contentId itself is stored as the title, and the numbers go in as decimal strings,
        // e.g. 90000 becomes "90000".
        data.put("title", contentId);
        data.put("position", String.valueOf(positionMs));
        data.put("duration", String.valueOf(durationMs));
        // Null strings become "" so every entry always has all six keys.
        data.put("url", url != null ? url : "");
        data.put("icono", icono != null ? icono : "");
        data.put("iconoHorizontal", iconoHorizontal != null ? iconoHorizontal : "");
        editor.putString(contentId, new Gson().toJson(data));
        editor.apply();
    }
}

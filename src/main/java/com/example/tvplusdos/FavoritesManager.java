/*
 * Persistent list of favourite channels: a Gson JSON array of ChannelItem kept in the
 * SharedPreferences file "favorites" under "favorite_channels". A channel is the same favourite
 * when its name (or, without a name, its URL) matches. Adding a channel already present changes
 * nothing; the list keeps the order in which channels were added.
 */
package com.example.tvplusdos;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;

public final class FavoritesManager {
    private static final String PREFS = "favorites";
    private static final String KEY = "favorite_channels";

    public static ArrayList<ChannelItem> getFavorites(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = prefs.getString(KEY, null);
        if (json == null) return new ArrayList<>();
        ArrayList<ChannelItem> list = new Gson().fromJson(json, new TypeToken<ArrayList<ChannelItem>>(){}.getType());
        return list != null ? list : new ArrayList<>();
    }

    private static void save(Context context, ArrayList<ChannelItem> list) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY, new Gson().toJson(list)).apply();
    }

    private static boolean same(ChannelItem a, ChannelItem b) {
        if (!TextUtils.isEmpty(a.getName()) || !TextUtils.isEmpty(b.getName())) {
            return TextUtils.equals(a.getName(), b.getName());
        }
        return TextUtils.equals(a.getUrl(), b.getUrl());
    }

    public static boolean isFavorite(Context context, ChannelItem item) {
        for (ChannelItem fav : getFavorites(context)) {
            if (same(fav, item)) return true;
        }
        return false;
    }

    public static void addFavorite(Context context, ChannelItem item) {
        if (isFavorite(context, item)) return;
        ArrayList<ChannelItem> list = getFavorites(context);
        list.add(item);
        save(context, list);
    }

    public static void removeFavorite(Context context, ChannelItem item) {
        ArrayList<ChannelItem> list = getFavorites(context);
        Iterator<ChannelItem> it = list.iterator();
        while (it.hasNext()) {
            if (same(it.next(), item)) it.remove();
        }
        save(context, list);
    }
}

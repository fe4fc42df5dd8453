/*
 * Channel list screen of one special category, given as the "category" extra:
 * FAVORITES shows the channels stored by FavoritesManager (refreshed on every resume, so a channel
 * removed with a long press disappears when the screen comes back); a click plays the channel in
 * PlayerActivity with the same extras as ChannelListActivity.
 * ADULTOS first asks for the password (same dialog and key as PasswordDialogListener); only the
 * right one opens AdultosActivity, which shows the channels of the "ADULTOS" category of the
 * categories JSON in SessionStore (getJsonData) and plays them in AdultPlayerActivity.
 */
package com.example.tvplusdos;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PerfilesEdt extends AppCompatActivity {
    public static final String CATEGORY_FAVORITES = "FAVORITES";
    public static final String CATEGORY_ADULTOS = "ADULTOS";
    /** Remote Config key of the adults password (default in remote_config_defaults.xml). */
    public static final String ADULT_PASSWORD_KEY = "adult_password";

    public String category;
    public ArrayList<ChannelItem> channels = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list);
        category = getIntent().getStringExtra("category");

        TextView title = findViewById(R.id.textViewLiveTitle);
        emptyText = findViewById(R.id.textViewLiveEmpty);
        recyclerView = findViewById(R.id.recyclerViewChannels);
        int orientation = getResources().getConfiguration().orientation;
        recyclerView.setLayoutManager(new GridLayoutManager(this, orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 3));

        boolean adults = CATEGORY_ADULTOS.equalsIgnoreCase(category);
        title.setText(adults ? R.string.live_title_adults : R.string.live_title_favorites);
        if (adults && !(this instanceof AdultosActivity)) {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
            showPasswordDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (CATEGORY_ADULTOS.equalsIgnoreCase(category) && !(this instanceof AdultosActivity)) return;
        loadChannels();
    }

    public void loadChannels() {
        channels = CATEGORY_ADULTOS.equalsIgnoreCase(category)
                ? findCategoryChannels(SessionStore.getJsonData(), CATEGORY_ADULTOS)
                : FavoritesManager.getFavorites(this);
        recyclerView.setAdapter(new ChannelAdapter(channels, this::onChannelClick, this::onChannelLongClick));
        emptyText.setText(CATEGORY_ADULTOS.equalsIgnoreCase(category) ? R.string.live_empty_adults : R.string.live_empty_favorites);
        emptyText.setVisibility(channels.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Channels of the category named name (case-insensitive) in a categories JSON array of
     * {"name": ..., "channels": [...]}; empty when the JSON is missing or has no such category.
     */
    public static ArrayList<ChannelItem> findCategoryChannels(String categoriesJson, String name) {
        ArrayList<ChannelItem> result = new ArrayList<>();
        if (categoriesJson == null) return result;
        try {
            JsonArray categories = JsonParser.parseString(categoriesJson).getAsJsonArray();
            for (JsonElement e : categories) {
                JsonObject cat = e.getAsJsonObject();
                if (cat.has("name") && name.equalsIgnoreCase(cat.get("name").getAsString()) && cat.has("channels")) {
                    ArrayList<ChannelItem> list = new Gson().fromJson(cat.get("channels"), new TypeToken<ArrayList<ChannelItem>>(){}.getType());
                    if (list != null) result.addAll(list);
                }
            }
        } catch (Exception ignored) { }
        return result;
    }

    private void showPasswordDialog() {
        EditText editText = new EditText(this);
        MainActivity.passwordDialog(this, "Contenido Adultos", editText)
                .setPositiveButton("OK", (dialog, which) -> onPasswordEntered(this, editText.getText().toString()))
                .setNegativeButton("Cancelar", (dialog, which) -> finish())
                .setOnCancelListener(dialog -> finish())
                .show();
    }

    public static void onPasswordEntered(PerfilesEdt activity, String password) {
        if (FirebaseRemoteConfig.getInstance().getString(ADULT_PASSWORD_KEY).equals(password.trim())) {
            activity.startActivity(new Intent(activity, AdultosActivity.class));
        } else {
            Toast.makeText(activity, "Contrase\u00f1a incorrecta", Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }

    private void onChannelClick(int position) {
        ChannelItem item = channels.get(position);
        if (CATEGORY_ADULTOS.equalsIgnoreCase(category)) {
            SessionStore.setCurrentChannel(item);
            startActivity(new Intent(this, AdultPlayerActivity.class));
            return;
        }
        openInPlayer(this, item);
    }

    private void onChannelLongClick(int position) {
        // The long press itself is handled by ChannelLongClickListener (favourite toggle).
    }

    /**
     * Starts PlayerActivity with the extras ChannelListActivity sends (ChannelListActivity.playerIntent).
     */
    public static void openInPlayer(AppCompatActivity activity, ChannelItem item) {
        String url = item.getUrl();
        if (url == null || url.isEmpty()) {
            Toast.makeText(activity, "El canal no tiene enlace", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(ChannelListActivity.playerIntent(activity, item, url));
    }
}

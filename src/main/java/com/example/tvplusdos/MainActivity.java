/*
 * Main screen. After startup it refuses to go on while a VPN network or a JVM HTTP proxy is
 * detected; otherwise it builds the channel list and action buttons and fetches remote config.
 * onCreate sets fullscreen, registers SessionListener for auth changes and posts a DelayedAction
 * with code 2 after three seconds. checkNetworkSecurity returns early once channelList is set,
 * which limits its setup to one run. Back needs two presses, and a delayed action is posted after
 * the first one. onDestroy unregisters the auth listener.
 */
package com.example.tvplusdos;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    public FirebaseRemoteConfig remoteConfig;
    public FirebaseFirestore firestore;
    public RecyclerView channelList;
    public ProgressBar reloadProgressBar;
    public ImageView reloadButton;
    public SessionListener sessionListener;
    public ConnectivityManager connectivityManager;
    /**
     * This handler is created on the thread that constructs the activity. checkNetworkSecurity
     * clears every pending callback on it before doing its own work.
     */
    public final Handler handler = new Handler();
    public boolean isLoading = false;
    public boolean isUnlocked = false;
    /** Expiry line (tvFechaVencimiento) and status line (tvUpdateStatus) of the layout. */
    public TextView expiryText;
    public TextView statusText;
    public ViewFlipper bannerFlipper;
    /** Channels of the shown categories, ADULTOS only once isUnlocked. */
    public ArrayList<ChannelItem> channels = new ArrayList<>();
    /** Live categories shown in channelList (a row each, by name), ADULTOS only once isUnlocked. */
    public ArrayList<ChannelItem> categories = new ArrayList<>();
    /**
     * The dialog path returns before channelList is assigned, so a later call runs the whole check
     * again. The successful path assigns channelList and makes every later call return at once.
     * The layout is inflated here, not in onCreate, so views exist only after this method reaches
     * that point.
     */
    public final void checkNetworkSecurity() {
    if (channelList != null) return;
    handler.removeCallbacksAndMessages(null);
    setContentView(R.layout.activity_main);
    connectivityManager = (ConnectivityManager) getSystemService("connectivity");
    boolean vpnActive = false;
    if (connectivityManager != null) {
            // The loop stops at the first network reporting transport type 4, which is what sets
            // vpnActive.
            for (Network network : connectivityManager.getAllNetworks()) {
                NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);
                if (caps != null && caps.hasTransport(4)) {
                    vpnActive = true;
                    break;
                }
            }
        }
    String proxyHost = System.getProperty("http.proxyHost");
    String proxyPort = System.getProperty("http.proxyPort");
    // A proxy counts only when the host is non-empty and a port property exists: a host with no
    // port property is not treated as a proxy.
    boolean proxyActive = proxyHost != null && proxyPort != null && !proxyHost.isEmpty();
    if (vpnActive || proxyActive) {
        // The dialog cannot be cancelled, so the only way to leave it is its button, handled by
        // DialogButtonListener with code 0; setup stops here.
        new AlertDialog.Builder(this).setTitle("\u26a0\ufe0f Seguridad")
            .setMessage("Cerrar tu VPN o aplicaciones de captura\npara el correcto funcionamiento del servicio.")
            .setCancelable(false)
            .setPositiveButton("Salir", new DialogButtonListener(this, 0))
            .show();
            return;
    }
        ImageView imageViewAppIcon = (ImageView) findViewById(R.id.imageViewAppIcon);
        ImageView imageViewFavorites = (ImageView) findViewById(R.id.imageViewFavorites);
        ImageView imageViewAdultos = (ImageView) findViewById(R.id.imageViewAdultos);
        reloadButton = (ImageView) findViewById(R.id.imageViewReload);
        TextView tvFechaVencimiento = (TextView) findViewById(R.id.tvFechaVencimiento);
        reloadProgressBar = (ProgressBar) findViewById(R.id.progressBarReload);
        TextView tvUpdateStatus = (TextView) findViewById(R.id.tvUpdateStatus);
        LinearLayout layoutMovies = (LinearLayout) findViewById(R.id.layoutMovies);
        LinearLayout layoutSeries = (LinearLayout) findViewById(R.id.layoutSeries);
        channelList = (RecyclerView) findViewById(R.id.recyclerViewChannels);
        channelList.setLayoutManager(new LinearLayoutManager(this));
        LinearLayout actionFavorites = (LinearLayout) findViewById(R.id.actionFavorites);
        LinearLayout actionAdults = (LinearLayout) findViewById(R.id.actionAdults);
        LinearLayout actionReload = (LinearLayout) findViewById(R.id.actionReload);
        LinearLayout actionSelection = (LinearLayout) findViewById(R.id.actionSelection);
        // Each action view is optional in the layout. Every ActionClickListener receives this
        // activity and a code from 0 to 3 that sets which action it runs.
        if (actionFavorites != null) {
            actionFavorites.setOnClickListener(new ActionClickListener(this, 2));
        }
        if (actionAdults != null) {
            actionAdults.setOnClickListener(new ActionClickListener(this, 3));
        }
        if (actionReload != null) {
            actionReload.setOnClickListener(new ActionClickListener(this, 0));
        }
        if (actionSelection != null) {
            actionSelection.setOnClickListener(new ActionClickListener(this, 1));
        }
        expiryText = tvFechaVencimiento;
        statusText = tvUpdateStatus;
        bannerFlipper = (ViewFlipper) findViewById(R.id.viewFlipperBanners);
        layoutMovies.setOnClickListener(new EpisodeClickListener(this, 4));
        layoutSeries.setOnClickListener(new EpisodeClickListener(this, 3));
        imageViewFavorites.setOnClickListener(new EpisodeClickListener(this, 6));
        imageViewAdultos.setOnClickListener(new ActionClickListener(this, 3));
        imageViewAppIcon.setOnClickListener(new EpisodeClickListener(this, 5));
        tvUpdateStatus.setOnClickListener(new EpisodeClickListener(this, 7));
        tvFechaVencimiento.setOnClickListener(new EpisodeClickListener(this, 8));
        bannerFlipper.setOnClickListener(new EpisodeClickListener(this, 0));
        findViewById(R.id.buttonBannerNext).setOnClickListener(new EpisodeClickListener(this, 1));
        findViewById(R.id.buttonBannerPrev).setOnClickListener(new EpisodeClickListener(this, 2));
        loadUserData(this);
        // Fetch results are reused for at least 120 seconds. Defaults come from the XML resource,
        // and ConfigFetchListener gets the outcome of fetchAndActivate.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(120L)
            .build();
        remoteConfig.setConfigSettingsAsync(configSettings).addOnCompleteListener(new EpisodeCallbacks(this, 0));
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener(new EpisodeCallbacks(this, 1));
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(new ConfigFetchListener(this))
            .addOnCompleteListener(new CallbackDispatcher(0, remoteConfig, this))
            .addOnFailureListener(new EpisodeCallbacks(this, 3));
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        this.firestore = FirebaseFirestore.getInstance();
        // From API 30 the system bars are hidden through WindowInsetsController. Older versions
        // use the fullscreen window flag with immersive-sticky visibility flags.
        if (Build.VERSION.SDK_INT >= 30) {
            compat.WindowUiCompat.configureWindow(getWindow());
            WindowInsetsController controller = getWindow().getDecorView().getWindowInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                compat.WindowUiCompat.configureInsetsController(controller);
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView()
                .setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // The listener is kept in a field so onDestroy can remove this same instance.
        this.sessionListener = new SessionListener(this);
        auth.addAuthStateListener(sessionListener);
        handler.postDelayed(new DelayedAction(this, 2), 3000L);
    }
    /**
     * Non-cancellable dialog whose only button goes through DialogButtonListener with code 1.
     */
    public final void showAccountSuspended() {
    new AlertDialog.Builder(this).setTitle("Cuenta suspendida")
        .setMessage("Tu cuenta se encuentra suspendida. Contactá al administrador.")
        .setCancelable(false)
        .setPositiveButton("Salir", new DialogButtonListener(this, 1))
        .show();
    }
    /**
     * Set by the first back press; a second press while it is still true performs the normal back
     * action.
     */
    public boolean backPressedOnce = false;
    @Override
    public void onBackPressed() {
        if (!this.backPressedOnce) {
            this.backPressedOnce = true;
            Toast.makeText(this, "Presione nuevamente para salir.", Toast.LENGTH_SHORT).show();
            // This pending action is posted on a new Handler, not the field handler, so
            // removeCallbacksAndMessages in checkNetworkSecurity does not cancel it.
            new Handler().postDelayed(new DelayedAction(this, 1), 2000L);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public final void onDestroy() {
        // Removing the listener and clearing the field means FirebaseAuth no longer refers to this
        // activity through it after destruction.
        super.onDestroy();
        if (this.sessionListener != null) {
            FirebaseAuth.getInstance().removeAuthStateListener(this.sessionListener);
            this.sessionListener = null;
        }
    }

    // ================= User document =================

    /**
     * Reads Users/{uid} of the signed-in user; with no session it does nothing (SessionListener
     * sends the user to LoginActivity).
     */
    public static void loadUserData(MainActivity a) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return;
        a.firestore.collection("Users").document(user.getUid()).get()
            .addOnSuccessListener(new EpisodeCallbacks(a, 2))
            .addOnFailureListener(new CallbackDispatcher(1, a.expiryText, a.statusText))
            .addOnFailureListener(new EpisodeCallbacks(a, 2));
    }

    /**
     * Users document read: the expiry line shows Vencimiento; a document that no longer exists
     * means the account was suspended.
     */
    public static void onDataLoaded(MainActivity a, DocumentSnapshot doc) {
        if (doc == null || !doc.exists()) {
            a.showAccountSuspended();
            return;
        }
        String vencimiento = doc.getString("Vencimiento");
        a.expiryText.setText(vencimiento != null
            ? "Vencimiento: " + vencimiento
            : "Vencimiento: fecha no disponible");
    }

    /** Failure of the Users document read: both text lines tell so. */
    public static void showLoadError(TextView expiryText, TextView statusText, Exception e) {
        expiryText.setText("Vencimiento: error al obtener fecha");
        statusText.setText("Error de conexi\u00f3n: " + e.getMessage());
    }

    /** Failure of a Firestore request (the Users document read). */
    public static void onRequestFailed(MainActivity a, Exception e) {
        Toast.makeText(a, "No se pudieron cargar los datos de la cuenta", Toast.LENGTH_SHORT).show();
    }

    // ================= Remote config =================

    /** Remote config settings stored (setConfigSettingsAsync). */
    public static void onSaveComplete(MainActivity a, Task task) {
        if (!task.isSuccessful()) {
            onOtherFailure(a, task.getException());
        }
    }

    /** Remote config defaults applied (setDefaultsAsync); a failure is shown like the settings one. */
    public static void onDeleteComplete(MainActivity a, Task task) {
        if (!task.isSuccessful()) {
            onOtherFailure(a, task.getException());
        }
    }

    /** Remote config defaults or settings could not be applied. */
    public static void onOtherFailure(MainActivity a, Exception e) {
        a.statusText.setText("Error de configuraci\u00f3n: " + (e != null ? e.getMessage() : ""));
    }

    /** fetchAndActivate failed: the cached / default values are used. */
    public static void onLoadFailed(MainActivity a, Exception e) {
        a.statusText.setText("No se pudo actualizar la configuraci\u00f3n");
    }

    /**
     * Outcome of fetchAndActivate (fetched, cached or default values): loads the channel list
     * (channels_plus2) and the banners (banners_plus2).
     */
    public static void onConfigFetched(MainActivity a, Task<Boolean> task) {
        onReloadClick(a);
        new BackgroundTask(a, a.bannerFlipper, a.remoteConfig.getString("banners_plus2"), 4).run();
    }

    // ================= Banners (BackgroundTask 4 -> 6 -> 7, 5) =================

    /**
     * Downloads the banner list off the main thread (BackgroundTask 6, which posts 7); with no URL
     * the flipper is shown empty.
     */
    public static void loadBanners(MainActivity a, String url, ViewFlipper flipper) {
        if (url == null || url.trim().isEmpty()) {
            a.runOnUiThread(new BackgroundTask(a, flipper, new ArrayList<String>(), 5));
            return;
        }
        new Thread(new BackgroundTask(a, flipper, url, 6)).start();
    }

    /** Fills the flipper with the banner images (BackgroundTask 7). */
    public static void showBanners(MainActivity a, ViewFlipper flipper, ArrayList<String> banners) {
        new BackgroundTask(a, flipper, banners, 7).run();
    }

    // ================= Channel list =================

    /** Reload action: reloads the channel list unless a load is running. */
    public static void onReloadClick(MainActivity a) {
        if (a.isLoading) return;
        a.isLoading = true;
        resetState(a);
        new Thread(new EpisodeActionTask(a, 0)).start();
    }

    /** Before a load: the old list is cleared and the progress shown instead of the button. */
    public static void resetState(MainActivity a) {
        a.channels = new ArrayList<>();
        a.channelList.setAdapter(null);
        a.reloadProgressBar.setVisibility(View.VISIBLE);
        a.reloadButton.setVisibility(View.GONE);
    }

    /**
     * Worker thread: downloads the categories JSON (channels_plus2), keeps it in SessionStore
     * (categories and the shown channels, for PerfilesEdt / the player) and posts the result.
     */
    public static void loadEpisodes(MainActivity a) {
        try {
            String json = SearchActivityVertical.downloadText(a.remoteConfig.getString("channels_plus2").trim());
            if (json == null) throw new IOException("channels_plus2 not downloaded");
            ArrayList<ChannelItem> shown = new ArrayList<>();
            ArrayList<ChannelItem> shownCategories = new ArrayList<>();
            JsonArray categories = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement e : categories) {
                JsonObject cat = e.getAsJsonObject();
                if (!cat.has("channels")) continue;
                ArrayList<ChannelItem> list = new Gson().fromJson(cat.get("channels"), new TypeToken<ArrayList<ChannelItem>>(){}.getType());
                // Adult channels stay behind the unlock password (isUnlocked).
                if (a.isUnlocked || !(cat.has("name") && PerfilesEdt.CATEGORY_ADULTOS.equalsIgnoreCase(cat.get("name").getAsString()))) {
                    shown.addAll(list);
                    shownCategories.add(new Gson().fromJson(cat, ChannelItem.class));
                }
            }
            SessionStore.setJsonData(json);
            // Only the shown channels: the player's next / previous walk this list.
            SessionStore.setGlobalChannelsJson(new Gson().toJson(shown));
            a.channels = shown;
            a.categories = shownCategories;
            a.runOnUiThread(new EpisodeActionTask(a, 1));
        } catch (Exception e) {
            a.runOnUiThread(new EpisodeActionTask(a, 3));
        } finally {
            a.runOnUiThread(new EpisodeActionTask(a, 2));
        }
    }

    /** Shows the loaded categories; a click opens one. No long-click callback: a category is no favourite. */
    public static void refreshList(MainActivity a) {
        a.channelList.setAdapter(new ChannelAdapter(a.categories, new EpisodeCallbacks(a, 4), null));
    }

    public static void hideLoading(MainActivity a) {
        a.isLoading = false;
        a.reloadProgressBar.setVisibility(View.GONE);
        a.reloadButton.setVisibility(View.VISIBLE);
    }

    public static void showError(MainActivity a) {
        Toast.makeText(a, "No se pudo cargar la lista de canales", Toast.LENGTH_SHORT).show();
    }

    /** Category select: ChannelListActivity shows the category's channels (SessionStore). */
    public static void selectChannel(MainActivity a, int categoryIndex) {
        String name = a.categories.get(categoryIndex).getName();
        SessionStore.setCategoryChannelsJson(new Gson().toJson(PerfilesEdt.findCategoryChannels(SessionStore.getJsonData(), name)));
        a.startActivity(new Intent(a, ChannelListActivity.class).putExtra("categoryName", name));
    }

    /** Category long press: refreshList installs none, as a category is not added to favourites. */
    public static void longPressChannel(MainActivity a, int categoryIndex) {
    }

    // ================= Clicks (EpisodeClickListener, ActionClickListener) =================

    /** Banner click: plays the first channel of the shown categories. */
    public static void onPlayClick(MainActivity a, View v) {
        if (!a.channels.isEmpty()) PerfilesEdt.openInPlayer(a, a.channels.get(0));
    }

    public static void onNextClick(MainActivity a, View v) {
        a.bannerFlipper.showNext();
    }

    public static void onPrevClick(MainActivity a, View v) {
        a.bannerFlipper.showPrevious();
    }

    /** Series tile: the vertical family (SelectionActivity opens the other one). */
    public static void onSeasonClick(MainActivity a, View v) {
        a.startActivity(new Intent(a, SeriesVertical.class));
    }

    /** Movies tile: the vertical family (SelectionActivity opens the other one). */
    public static void onEpisodeClick(MainActivity a, View v) {
        a.startActivity(new Intent(a, PeliSeriesVertical.class));
    }

    /** App icon: password dialog that unlocks the adult channels of the list (PasswordDialogListener kind 0). */
    public static void onMoreClick(MainActivity a, View v) {
        showPasswordDialog(a, "Desbloquear canales", 0);
    }

    /** Unlock password confirmed: the right one sets isUnlocked and reloads the list with the ADULTOS channels. */
    public static void onDialogConfirm(MainActivity a, EditText input, DialogInterface dialog, int which) {
        if (a.remoteConfig.getString(PerfilesEdt.ADULT_PASSWORD_KEY).equals(input.getText().toString().trim())) {
            a.isUnlocked = true;
            onReloadClick(a);
        } else {
            Toast.makeText(a, "Contrase\u00f1a incorrecta", Toast.LENGTH_SHORT).show();
        }
    }

    public static void onFavoriteClick(MainActivity a, View v) {
        openFavorites(a);
    }

    /** Status line: checks for an update again (fetch, then the update prompt listener). */
    public static void onDownloadClick(MainActivity a, View v) {
        a.remoteConfig.fetchAndActivate().addOnCompleteListener(new CallbackDispatcher(0, a.remoteConfig, a));
    }

    /** Expiry line: reads the user document again. */
    public static void onSubtitleClick(MainActivity a, View v) {
        loadUserData(a);
    }

    public static void openSelection(MainActivity a) {
        a.startActivity(new Intent(a, SelectionActivity.class));
    }

    public static void openFavorites(MainActivity a) {
        Intent intent = new Intent(a, PerfilesEdt.class);
        intent.putExtra("category", PerfilesEdt.CATEGORY_FAVORITES);
        a.startActivity(intent);
    }

    /** Adults: password dialog, checked by PasswordDialogListener kind 3. */
    public static void showAdultsPasswordDialog(MainActivity a) {
        showPasswordDialog(a, "Contenido Adultos", 3);
    }

    /** Password dialog whose OK goes to PasswordDialogListener of the given kind. */
    private static void showPasswordDialog(MainActivity a, String title, int kind) {
        EditText input = new EditText(a);
        passwordDialog(a, title, input)
            .setPositiveButton("OK", new PasswordDialogListener(a, input, kind))
            .setNegativeButton("Cancelar", null)
            .show();
    }

    /** The masked numeric field and the dialog around it; the caller adds the buttons. */
    static AlertDialog.Builder passwordDialog(Activity a, String title, EditText input) {
        input.setHint("Contrase\u00f1a");
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        return new AlertDialog.Builder(a).setTitle(title)
            .setMessage("Ingrese la contrase\u00f1a:")
            .setView(input);
    }

    // ================= Dialogs and session =================

    /** VPN / proxy refusal "Salir": leaves the app. */
    public static void onSecurityExit(MainActivity a, DialogInterface dialog) {
        dialog.dismiss();
        a.finishAffinity();
    }

    /** Account suspended "Salir": signs out and leaves the app. */
    public static void onSuspendedExit(MainActivity a, DialogInterface dialog) {
        dialog.dismiss();
        FirebaseAuth.getInstance().signOut();
        a.finishAffinity();
    }

    /** Auth state change: with no signed-in user the screen goes back to LoginActivity. */
    public static void onAuthChanged(MainActivity a, FirebaseAuth auth) {
        if (auth.getCurrentUser() == null && !a.isFinishing()) {
            a.startActivity(new Intent(a, LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            a.finish();
        }
    }
}

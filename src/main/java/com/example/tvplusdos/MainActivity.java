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

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class MainActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;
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
        // Fetch results are reused for at least 120 seconds. Defaults come from the XML resource,
        // and ConfigFetchListener gets the outcome of fetchAndActivate.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(120L)
            .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(new ConfigFetchListener(this));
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
            WindowInsetsController controller = getWindow().getInsetsController();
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
}

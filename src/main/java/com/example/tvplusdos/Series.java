package com.example.tvplusdos;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.List;

import listeners.SeriesEpisodeClickListener;

public class Series extends AppCompatActivity {

    // Sidebar
    public LinearLayout leftNavMenu;
    public LinearLayout menuOpcionMovies, menuOpcionSeries, menuOpcionSearch;

    public ImageView backgroundImage;
    public ImageView imageHeroIconPng;
    public TextView textHeroInfo;
    public TextView textHeroSinopsis;
    public LinearLayout layoutAllCategories;

    public String lastUrl = null;
    public String lastTitle = null;
    public boolean menuExpanded = false;
    public View lastFocusedView;

    // cache
    public final HashMap<String, List<com.example.tvplusdos.MovieItem>> itemCache = new HashMap<>();

    public FirebaseRemoteConfig remoteConfig;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_horizontal);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // Sidebar
        leftNavMenu = findViewById(R.id.leftNavMenu);
        menuOpcionMovies = findViewById(R.id.menuOpcion1);
        menuOpcionSeries = findViewById(R.id.menuOpcion2);
        menuOpcionSearch = findViewById(R.id.menuOpcion3);

        backgroundImage = findViewById(R.id.imageViewBackgroundWide);
        imageHeroIconPng = findViewById(R.id.imageHeroIconPng);
        textHeroInfo = findViewById(R.id.textHeroInfo);
        textHeroSinopsis = findViewById(R.id.textHeroSinopsis);
        layoutAllCategories = findViewById(R.id.layoutAllCategories);

        // focos
        menuOpcionMovies.setOnFocusChangeListener(new FocusHighlightListener(3));
        menuOpcionSeries.setOnFocusChangeListener(new FocusHighlightListener(3));
        menuOpcionSearch.setOnFocusChangeListener(new FocusHighlightListener(3));

        menuOpcionMovies.setOnClickListener(new SeriesNavClickListener(this, 0));

        menuOpcionSeries.setOnClickListener(new SeriesNavClickListener(this, 1));

        menuOpcionSearch.setOnClickListener(new SeriesNavClickListener(this, 2));

        // --- Navegación por teclas (Mando) ---
        ChannelKeyListener menuKeyListener = new ChannelKeyListener(this, 7);


        // Asigna el listener a los 3 items del menú
        menuOpcionMovies.setOnKeyListener(menuKeyListener);
        menuOpcionSeries.setOnKeyListener(menuKeyListener);
        menuOpcionSearch.setOnKeyListener(menuKeyListener);
        // --- Fin Navegación ---

        // Remote Config
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(120)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new SeriesEpisodeClickListener(this, 15));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 1. Lógica para expandir el menú
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !menuExpanded) {
            View currentFocused = getCurrentFocus();
            if (currentFocused != null && currentFocused.getParent() instanceof RecyclerView) {
                RecyclerView rv = (RecyclerView) currentFocused.getParent();
                int position = rv.getChildAdapterPosition(currentFocused);
                if (position == 0) {
                    setMenuExpanded(true);
                    menuOpcionSeries.requestFocus();
                    return true; // Consumimos el evento
                }
            }
        }
        // 2. Lógica para contraer el menú
        else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && menuExpanded) {
            setMenuExpanded(false);
            // Devuelve el foco a la última vista enfocada
            if (lastFocusedView != null) {
                lastFocusedView.requestFocus();
            }
            return true; // Consumimos el evento
        }

        return super.onKeyDown(keyCode, event);
    }
    public final void setMenuExpanded(boolean expanded) {
        menuExpanded = expanded;
        int vis = expanded ? View.VISIBLE : View.GONE;


        // Obtenemos los TextViews
        TextView t1 = menuOpcionMovies.findViewById(R.id.textOpcionMenu1);
        TextView t2 = menuOpcionSeries.findViewById(R.id.textOpcionMenu2);
        TextView t3 = menuOpcionSearch.findViewById(R.id.textOpcionMenu3);

// Establecemos el texto que queremos mostrar
        t1.setText("Películas");
        t2.setText("Series");
        t3.setText("Buscar");

        t1.setVisibility(vis);
        t2.setVisibility(vis);
        t3.setVisibility(vis);

        ViewGroup.LayoutParams lp = leftNavMenu.getLayoutParams();
        lp.width = (int) getResources().getDimension(
                expanded ? R.dimen.menu_expanded_width : R.dimen.menu_collapsed_width);
        leftNavMenu.setLayoutParams(lp);
        leftNavMenu.requestLayout();


    }
}

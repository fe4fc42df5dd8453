/*
 * Shows the main menu after sign-in. It displays the account's expiry date from the Firestore
 * document Users/<uid>, field "Vencimiento", and opens the movies, series, favorites or adult
 * activities on click. Favorites and adult content open the same activity and differ only by the
 * "category" extra. A missing session is reported in the expiry text instead of closing the
 * screen.
 */
package com.example.tvplusdos;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

public class SelectionActivity extends AppCompatActivity {

    private static final String TAG = "SelectionActivity";

    public LinearLayout layoutMovies, layoutSeries;
    public TextView expirationText;
    public ImageView favoritesIcon; // Icono de Favoritos
    public ImageView adultsIcon; // Icono de Adultos
    public FirebaseAuth auth;
    public FirebaseFirestore firestore;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        auth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        layoutMovies = findViewById(R.id.layoutMovies);
        layoutSeries = findViewById(R.id.layoutSeries);
        expirationText = findViewById(R.id.tvFechaVencimiento);
        favoritesIcon = findViewById(R.id.imageViewFavorites); // Vincular icono de Favoritos
        adultsIcon = findViewById(R.id.imageViewAdultos);     // Vincular icono de Adultos

        FirebaseUser currentUser = auth.getCurrentUser();
        // With no signed-in user, Firestore is never queried, but the click handlers below are
        // still attached.
        if (currentUser == null) {
            // sin sesión → no cerramos, solo mensaje
            if (expirationText != null) {
                expirationText.setText("Vencimiento: sesión no válida");
            }
        } else {
            String uid = currentUser.getUid();
            // The read is asynchronous. Its completion listener, registered without an executor,
            // runs on the main thread, so it may set the TextView directly.
            firestore.collection("Users").document(uid).get()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            // A missing field or a document that does not exist gives null here.
                            // That case shows the "not available" text rather than the error text.
                            String fechaVencimiento = task.getResult().getString("Vencimiento");
                            if (expirationText != null) {
                                expirationText.setText(fechaVencimiento != null
                                        ? "Vencimiento: " + fechaVencimiento
                                        : "Vencimiento: fecha no disponible");
                            }
                            if (BuildConfig.DEBUG) {
                                Log.d(TAG, "Fecha de vencimiento mostrada: " + fechaVencimiento);
                            }
                        } else {
                            if (BuildConfig.DEBUG) {
                                Log.e(TAG, "Error leyendo vencimiento: ", task.getException());
                            }
                            // expirationText is checked for null because the layout may lack the
                            // view. The click targets below are used without that check.
                            if (expirationText != null) {
                                expirationText.setText("Vencimiento: error al obtener fecha");
                            }
                        }
                    });
        }

        // Clicks
        layoutMovies.setOnClickListener(v -> {
            Intent intent = new Intent(SelectionActivity.this, PeliSeriesNetflixActivity.class);
            startActivity(intent);
        });

        layoutSeries.setOnClickListener(v -> {
            Intent intent = new Intent(SelectionActivity.this, Series.class);
            startActivity(intent);
        });

        // Icono de Favoritos (corazón)
        favoritesIcon.setOnClickListener(v -> {
            Intent intent = new Intent(SelectionActivity.this, PerfilesEdt.class);
            // The receiving activity tells favorites from adult content only by this "category"
            // value.
            intent.putExtra("category", "FAVORITES");
            startActivity(intent);
            if (BuildConfig.DEBUG) Log.d(TAG, "Icono de Favoritos clickeado");
        });

        // Icono de Adultos (clasificación)
        adultsIcon.setOnClickListener(v -> {
            Intent intent = new Intent(SelectionActivity.this, PerfilesEdt.class);
            intent.putExtra("category", "ADULTOS");
            startActivity(intent);
            if (BuildConfig.DEBUG) Log.d(TAG, "Icono de Adultos clickeado");
        });

        // Posted so the log fires after the first layout pass, when the screen is ready.
        layoutMovies.post(() -> {
            if (BuildConfig.DEBUG) Log.d(TAG, "Activity de selección lista");
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

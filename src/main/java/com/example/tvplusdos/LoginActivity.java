/*
 * Signs a user in with Firebase email and password, then admits this device only if it holds, or
 * can take, one of three slots. The slots live in the user's Firestore document under
 * dispositivo.p1 to p3. onStart either resumes an existing session by reading that document from
 * the server or shows the login form. Both paths meet in handleDevices, which enters when the
 * device ID is already listed, writes it into the first free slot, or asks to replace the oldest.
 * Entering clears the task and opens MainActivity.
 */
package com.example.tvplusdos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.core.splashscreen.SplashScreen;

import com.example.tvplusdos.security.BaseSecureActivity;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Activity de login
 */
@Keep
public class LoginActivity extends BaseSecureActivity {

    private final static String DEVICE_PREF = "device_uuid_store";
    private final static String DEVICE_KEY = "uuid";
    /**
     * Sets how many slots, p1 up to this number, handleDevices scans; replaceOldest hardcodes p1
     * to p3, so the two must change together.
     */
    private final static int MAX_DEVICES = 3;

    private EditText emailInput;
    private EditText passwordInput;
    private ImageView eyeButton;
    /**
     * These views stay null on the auto-login path because the layout is never inflated there,
     * which is why showProgress checks for null.
     */
    private ProgressBar progressBar;
    /**
     * Records which input type togglePasswordVisibility last applied; starts hidden.
     */
    private boolean passwordVisible = false;

    private FirebaseAuth mAuth;
    private FirebaseFirestore mFirestore;

    /**
     * Kept so showReplaceDialog can skip opening a second copy while one is still showing.
     */
    private AlertDialog deviceDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Instalar Splash Screen
        SplashScreen.installSplashScreen(this);

        // onStart relies on mAuth being set here before it runs.
        mAuth = FirebaseAuth.getInstance();
        mFirestore = FirebaseFirestore.getInstance();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A cached Firebase user skips the form entirely; setContentView is only called when no
        // one is signed in, and only once, so what was typed survives leaving and coming back.
        if (mAuth.getCurrentUser() != null) {
            checkAutoLogin();
        } else if (emailInput == null) {
            showForm();
        }
    }

    // ================= INIT =================

    private void showForm() {
        setContentView(R.layout.activity_login);
        initViews();
        showVersion();
    }

    private void initViews() {
        emailInput = findViewById(R.id.email_input);
        passwordInput = findViewById(R.id.password_input);
        eyeButton = findViewById(R.id.btn_eye);
        progressBar = findViewById(R.id.progress_bar);

        eyeButton.setOnClickListener(v -> togglePasswordVisibility());
        findViewById(R.id.login_button).setOnClickListener(v -> manualLogin());
        findViewById(R.id.forgot_password_text).setOnClickListener(v -> forgotPassword());

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
    }

    // ================= USER LOAD =================

    private void loadUser() {
        // Runs after a successful manual sign-in and reads the user document from the server
        // rather than from cache.
        FirebaseUser u = mAuth.getCurrentUser();
        if (u == null) return;

        mFirestore.collection("Users")
                .document(u.getUid())
                .get(Source.SERVER)
                .addOnSuccessListener(new LoginResultListener(this, 2))
                .addOnFailureListener(new LoginResultListener(this, 2));
    }

    private void checkAutoLogin() {
        FirebaseUser u = mAuth.getCurrentUser();
        if (u == null) return;
        showProgress(true);
        // Source.SERVER forces a network read, so slot changes made from other devices are seen.
        mFirestore.collection("Users")
                .document(u.getUid())
                .get(Source.SERVER)
                .addOnSuccessListener(new LoginResultListener(this, 5))
                .addOnFailureListener(new LoginResultListener(this, 5));
    }

    private void handleAutoLoginSnapshot(DocumentSnapshot d) {
        showProgress(false);
        // A signed-in account with no Users document is signed out and stays on this screen, now
        // showing the login form.
        if (!d.exists()) {
            FirebaseAuth.getInstance().signOut();
            Toast.makeText(this, "Usuario no registrado", Toast.LENGTH_LONG).show();
            showForm();
            return;
        }
        handleDevices(d);
    }

    private void enterApp() {
        showProgress(false);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the next screen cannot
        // return to login.
        startActivity(new Intent(this, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    // ================= DEVICES =================

    private void handleDevices(DocumentSnapshot user) {

        Map<String, Object> devicesMap;
        // Any other type for dispositivo, or none at all, is treated as all slots empty.
        if (user.getData() != null && user.getData().get("dispositivo") instanceof Map) {
            devicesMap = (Map<String, Object>) user.getData().get("dispositivo");
        } else {
            devicesMap = new HashMap<>();
        }

        String deviceID = getDeviceID();

        // 1️⃣ Ya registrado
        for (int i = 1; i <= MAX_DEVICES; i++) {
            // String.valueOf turns a missing slot into the text null, which never equals a real
            // ID. Example: with {p1: A, p2: B} and ID B, the match comes at i = 2 and the app
            // opens at once.
            if (deviceID.equals(String.valueOf(devicesMap.get("p" + i)))) {
                enterApp();
                return;
            }
        }

        // 2️⃣ Registrar nuevo si hay slot libre
        for (int i = 1; i <= MAX_DEVICES; i++) {

            Object value = devicesMap.get("p" + i);

            // A slot is free when absent or holding 0, the same placeholder replaceOldest writes.
            // Example: with {p1: A, p2: 0} and new ID C, this writes dispositivo.p2 = C.
            if (value == null || "0".equals(String.valueOf(value))) {

                Map<String, Object> update = new HashMap<>();
                // The dotted field path updates one nested slot without overwriting the rest of
                // the map.
                update.put("dispositivo.p" + i, deviceID);

                user.getReference()
                        .update(update)
                        .addOnSuccessListener(new LoginResultListener(this, 3))
                        .addOnFailureListener(new LoginResultListener(this, 3));

                // Returning after the first free slot means only one slot is claimed per login.
                return;
            }
        }

        // 3️⃣ Todos ocupados → diálogo
        showReplaceDialog(user);
    }

    private void replaceOldest(DocumentSnapshot user) {

        Map<String, Object> devicesMap;
        if (user.getData() != null && user.getData().get("dispositivo") instanceof Map) {
            devicesMap = (Map<String, Object>) user.getData().get("dispositivo");
        } else {
            devicesMap = new HashMap<>();
        }

        // Absent slots become 0, and the next three lines also map the text null to 0, so every
        // slot is a non-null string before the shift.
        String p1 = devicesMap.get("p1") == null ? "0" : String.valueOf(devicesMap.get("p1"));
        String p2 = devicesMap.get("p2") == null ? "0" : String.valueOf(devicesMap.get("p2"));
        String p3 = devicesMap.get("p3") == null ? "0" : String.valueOf(devicesMap.get("p3"));

        if ("null".equals(p1)) p1 = "0";
        if ("null".equals(p2)) p2 = "0";
        if ("null".equals(p3)) p3 = "0";

        String deviceID = getDeviceID();

        // Si ya está registrado, entrar
        if (deviceID.equals(p1) || deviceID.equals(p2) || deviceID.equals(p3)) {
            enterApp();
            return;
        }

        // Desplazar devices
        Map<String, Object> update = new HashMap<>();
        // p1 is taken as the oldest and dropped, and the others move up. Example: {A, B, C} with
        // new ID D becomes {B, C, D}.
        update.put("dispositivo.p1", p2);
        update.put("dispositivo.p2", p3);
        update.put("dispositivo.p3", deviceID);

        user.getReference()
                .update(update)
                .addOnSuccessListener(new LoginResultListener(this, 1))
                // On failure the session is kept and nothing is retried.
                .addOnFailureListener(new LoginResultListener(this, 1));
    }

    private void showReplaceDialog(DocumentSnapshot user) {

        // Evitar diálogos duplicados
        if (deviceDialog != null && deviceDialog.isShowing()) return;

        deviceDialog = new AlertDialog.Builder(this)
                .setTitle("Reemplazar dispositivo")
                .setMessage(
                        "Se alcanzó el límite de dispositivos.\n\n" +
                                "Al continuar se reemplazará el dispositivo más antiguo."
                )
                .setCancelable(false) // 🔥 evita cerrar con back
                // Passes the snapshot that hit the limit, so the shift uses the values read
                // then rather than reading the document again.
                .setPositiveButton("REEMPLAZAR", new PasswordDialogListener(this, user, 2))
                .setNegativeButton("CANCELAR", new DialogClickListener(this, 0))
                .create();

        deviceDialog.show();
    }

    // ================= AUTH =================

    private void manualLogin() {
        // Both fields are trimmed, so leading or trailing spaces in a password are not sent.
        String e = emailInput.getText().toString().trim();
        String p = passwordInput.getText().toString().trim();

        if (TextUtils.isEmpty(e) || TextUtils.isEmpty(p)) {
            Toast.makeText(this, R.string.login_error_empty_fields, Toast.LENGTH_SHORT).show();
            return;
        }

        showProgress(true);

        // Success only starts loadUser; the progress bar stays visible until the device check
        // enters the app or shows the dialog.
        mAuth.signInWithEmailAndPassword(e, p)
                .addOnSuccessListener(new LoginResultListener(this, 0))
                .addOnFailureListener(new LoginResultListener(this, 4));
    }

    // ================= RESET =================

    private void forgotPassword() {
        EditText e = new EditText(this);
        e.setHint("Correo electrónico");

        new AlertDialog.Builder(this)
                .setTitle(R.string.forgot_password_title)
                .setView(e)
                .setPositiveButton(R.string.forgot_password_send, new PasswordDialogListener(this, e, 1))
                .setNegativeButton(R.string.forgot_password_cancel, null)
                .show();
    }

    private void sendPasswordReset(EditText e) {

                    // Validation failures only show a toast; the dialog has already closed, so the
                    // user must reopen it to try again.
                    String email = e.getText() == null ? "" : e.getText().toString().trim();
                    if (email.isEmpty()) {
                        Toast.makeText(this, "Ingresá tu correo", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        Toast.makeText(this, "Correo inválido", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The outcome is reported either way, and the sign-in state is left as it was.
                    FirebaseAuth.getInstance()
                            .sendPasswordResetEmail(email)
                            .addOnCompleteListener(new LoginResultListener(this, 0));

    }

    // ================= UTILS =================

    private String getDeviceID() {
        // ANDROID_ID is the identity stored in the slots. When it is missing or blank, every call
        // returns a new random UUID, which will not match a stored slot on later logins.
        String a = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        return (a == null || a.trim().isEmpty()) ? UUID.randomUUID().toString() : a;
    }

    private void showProgress(boolean s) {
        // Null on the auto-login path, where initViews never ran.
        if (progressBar != null)
            progressBar.setVisibility(s ? View.VISIBLE : View.GONE);
    }

    /** Hides the progress and shows the form where auto-login never showed it. */
    private void stopWaiting() {
        showProgress(false);
        if (emailInput == null) showForm();
    }

    private void showVersion() {
        TextView v = findViewById(R.id.app_version_text);

        if (v == null) return;

        try {
            // versionName may be null, which shows as Versión null; a lookup exception leaves the
            // existing text in place.
            String version =
                    getPackageManager()
                            .getPackageInfo(getPackageName(), 0)
                            .versionName;

            v.setText("Versión " + version);

        } catch (Exception e) {
            // ignorar
        }
    }

    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        // Both modes combine TYPE_CLASS_TEXT with the visible or hidden password variation.
        passwordInput.setInputType(
                passwordVisible
                        ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
        );
        // Changing the input type moves the cursor, so it is put back at the end of the text.
        passwordInput.setSelection(passwordInput.length());
    }

    /**
     * No player exists on this screen, so this always returns null.
     */
    @Override
    public ExoPlayer getActivePlayer() { return null; }

    // ================= LISTENER ENTRY POINTS =================
    // LoginResultListener (by type) and PasswordDialogListener (kinds 1 and 2) call these.

    public static void onManualLoginSuccess(LoginActivity a, AuthResult result) {
        a.loadUser();
    }

    public static void onManualLoginFailed(LoginActivity a, Exception err) {
        a.showProgress(false);
        Toast.makeText(a, R.string.login_error_auth_failed, Toast.LENGTH_SHORT).show();
    }

    public static void onUserLoaded(LoginActivity a, DocumentSnapshot d) {
        if (d.exists()) {
            a.handleDevices(d);
        }
    }

    public static void onAutoLoginSnapshot(LoginActivity a, DocumentSnapshot d) {
        a.handleAutoLoginSnapshot(d);
    }

    public static void onHandleDevicesSuccess(LoginActivity a, Void unused) {
        a.enterApp();
    }

    public static void onReplaceOldestSuccess(LoginActivity a, Void unused) {
        a.enterApp();
    }

    public static void onReplaceOldestFailed(LoginActivity a, Exception e) {
        Toast.makeText(a, "Error al reemplazar dispositivo", Toast.LENGTH_LONG).show();
        a.stopWaiting();
    }

    /** The Users document could not be read (manual or auto-login), e.g. without network. */
    public static void onUserLoadFailed(LoginActivity a, Exception e) {
        Toast.makeText(a, "Error al cargar el usuario", Toast.LENGTH_LONG).show();
        a.stopWaiting();
    }

    /** Claiming a free slot failed. */
    public static void onHandleDevicesFailed(LoginActivity a, Exception e) {
        Toast.makeText(a, "Error al registrar dispositivo", Toast.LENGTH_LONG).show();
        a.stopWaiting();
    }

    public static void signOutFromReplaceDialog(LoginActivity a, DialogInterface d, int w) {
        FirebaseAuth.getInstance().signOut();   // 🔐 cerrar sesión
        a.stopWaiting();
    }

    public static void onReplaceDialogPositive(LoginActivity a, DocumentSnapshot user, DialogInterface d, int w) {
        a.replaceOldest(user);
    }

    public static void onForgotPasswordSendClick(LoginActivity a, EditText e, DialogInterface d, int w) {
        a.sendPasswordReset(e);
    }

    public static void onForgotPasswordResult(LoginActivity a, Task t) {
        Toast.makeText(a,
                t.isSuccessful() ? "Correo enviado" : "Error al enviar correo",
                Toast.LENGTH_LONG).show();
    }
}

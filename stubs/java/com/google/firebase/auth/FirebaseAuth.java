// Stand-in for the Firebase SDK (Firebase Auth): a local sign-in service. Accounts (email,
// password, uid) come from auth-users.json in the stand-in data folder, given by the system
// property "tvplusdos.stubs" (default "stubs", relative to the working directory). The signed-in
// user is kept in memory for as long as the instance lives.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    private final JsonElement accounts;
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth(JsonElement accounts) {
        this.accounts = accounts;
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            File file = new File(System.getProperty("tvplusdos.stubs", "stubs"), "auth-users.json");
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                instance = new FirebaseAuth(JsonParser.parseReader(reader));
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read " + file.getAbsolutePath(), e);
            }
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        FirebaseUser user = currentUser;
        return user == null ? null : user.getUid();
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        JsonObject account = findAccount(email);
        if (account == null || !account.get("password").getAsString().equals(password)) {
            return Tasks.forException(new Exception(
                    "The password is invalid or the user does not have a password."));
        }
        FirebaseUser user = new FirebaseUser(account.get("uid").getAsString());
        currentUser = user;
        notifyListeners();
        return Tasks.forResult(new AuthResult());
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (findAccount(email) == null) {
            return Tasks.forException(new Exception(
                    "There is no user record corresponding to this identifier."));
        }
        return Tasks.forResult(null);
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    // Like Firebase, a listener is also called once right after it is added.
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    // Listeners run on the main thread, after the call that changed the state has returned.
    private void notifyListeners() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AuthStateListener listener : listeners) listener.onAuthStateChanged(this);
        });
    }

    private JsonObject findAccount(String email) {
        for (JsonElement element : accounts.getAsJsonArray()) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("email").getAsString().equalsIgnoreCase(email)) return account;
        }
        return null;
    }
}

/*
 * Auth state listener MainActivity keeps registered while it lives; a sign-out sends the user
 * back to LoginActivity.
 */
package com.example.tvplusdos;

import com.google.firebase.auth.FirebaseAuth;

public final class SessionListener implements FirebaseAuth.AuthStateListener {

    public final MainActivity activity;

    public SessionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthStateChanged(FirebaseAuth auth) {
        MainActivity.onAuthChanged(activity, auth);
    }
}

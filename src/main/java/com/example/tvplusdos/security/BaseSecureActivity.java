/*
 * Base of the app's screens that may hold a player: each subclass says which ExoPlayer, if any,
 * is active on it (LoginActivity has none and returns null).
 */
package com.example.tvplusdos.security;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;

public abstract class BaseSecureActivity extends AppCompatActivity {

    public abstract ExoPlayer getActivePlayer();
}

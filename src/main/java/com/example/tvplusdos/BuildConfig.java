package com.example.tvplusdos;

/** What the Android build would generate: a release build, so debug logging stays off. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}

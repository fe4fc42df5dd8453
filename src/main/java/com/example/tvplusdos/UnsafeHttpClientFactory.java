/*
 * Each call builds a new OkHttpClient with the builder's default settings; any exception during
 * construction is wrapped in a RuntimeException and rethrown.
 */
package com.example.tvplusdos;

import okhttp3.OkHttpClient;

public final class UnsafeHttpClientFactory {

    public static OkHttpClient getUnsafeOkHttpClient() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            return builder.build();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

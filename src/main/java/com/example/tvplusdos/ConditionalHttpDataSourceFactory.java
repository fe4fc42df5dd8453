package com.example.tvplusdos;

import androidx.annotation.Keep;

import i2.E_2;

import java.util.HashMap;
import java.util.Map;

@Keep
public class ConditionalHttpDataSourceFactory implements i2.D_2 {

    private final i2.Q_2 httpFactoryWithHeaders;
    private final i2.Q_2 httpFactoryWithoutHeaders;
    private final boolean alwaysApplyHeaders;

    public static boolean shouldApplyHeaders(ConditionalHttpDataSourceFactory factory) {
        return factory.alwaysApplyHeaders;
    }

    public static i2.Q_2 getFactoryWithHeaders(ConditionalHttpDataSourceFactory factory) {
        return factory.httpFactoryWithHeaders;
    }

    public static i2.Q_2 getFactoryWithoutHeaders(ConditionalHttpDataSourceFactory factory) {
        return factory.httpFactoryWithoutHeaders;
    }

    @Override
    public E_2 createDataSource() {
        return new ConditionalDataSource(this);
    }

    public ConditionalHttpDataSourceFactory(Map<String, String> headers) {
        String userAgent = "ExoPlayer";
        if (headers != null && headers.containsKey("User-Agent")) {
            userAgent = headers.get("User-Agent");
        }

        Map<String, String> customHeaders = new HashMap<>();
        if (headers != null) {
            customHeaders.putAll(headers);
            customHeaders.remove("User-Agent");
        }

        this.httpFactoryWithHeaders = new i2.Q_2()
                .setUserAgent(userAgent)
                .setDefaultRequestProperties(customHeaders);

        this.httpFactoryWithoutHeaders = new i2.Q_2()
                .setUserAgent("ExoPlayer");

        this.alwaysApplyHeaders = !customHeaders.isEmpty() || !"ExoPlayer".equals(userAgent);
    }
}

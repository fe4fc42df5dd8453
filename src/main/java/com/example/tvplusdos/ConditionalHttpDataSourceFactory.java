/*
 * Builds two ExoPlayer HTTP factories from a header map: one sends the caller's User-Agent and
 * other headers, the other sends only the "ExoPlayer" agent. Each data source it creates is a
 * ConditionalDataSource given this factory, which can reach both factories and the flag through
 * the static accessors. The flag is true whenever there is more to send than the default agent.
 */
package com.example.tvplusdos;

import androidx.annotation.Keep;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.HashMap;
import java.util.Map;

@Keep
public class ConditionalHttpDataSourceFactory implements DataSource.Factory {

    private final DefaultHttpDataSource.Factory httpFactoryWithHeaders;
    private final DefaultHttpDataSource.Factory httpFactoryWithoutHeaders;
    private final boolean alwaysApplyHeaders;

    public static boolean shouldApplyHeaders(ConditionalHttpDataSourceFactory factory) {
        return factory.alwaysApplyHeaders;
    }

    public static DefaultHttpDataSource.Factory getFactoryWithHeaders(ConditionalHttpDataSourceFactory factory) {
        return factory.httpFactoryWithHeaders;
    }

    public static DefaultHttpDataSource.Factory getFactoryWithoutHeaders(ConditionalHttpDataSourceFactory factory) {
        return factory.httpFactoryWithoutHeaders;
    }

    @Override
    public DataSource createDataSource() {
        return new ConditionalDataSource(this);
    }

    public ConditionalHttpDataSourceFactory(Map<String, String> headers) {
        String userAgent = "ExoPlayer";
        // The key match is case-sensitive, so a "user-agent" entry stays among the custom headers.
        if (headers != null && headers.containsKey("User-Agent")) {
            userAgent = headers.get("User-Agent");
        }

        // The copy leaves the caller's map untouched when the User-Agent entry is removed.
        Map<String, String> customHeaders = new HashMap<>();
        if (headers != null) {
            customHeaders.putAll(headers);
            customHeaders.remove("User-Agent");
        }

        this.httpFactoryWithHeaders = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setDefaultRequestProperties(customHeaders);

        this.httpFactoryWithoutHeaders = new DefaultHttpDataSource.Factory()
                .setUserAgent("ExoPlayer");

        // For example, {"User-Agent":"X","Referer":"r"} gives agent X, properties {Referer=r} and
        // true, while {"User-Agent":"ExoPlayer"} or a null map gives false.
        this.alwaysApplyHeaders = !customHeaders.isEmpty() || !"ExoPlayer".equals(userAgent);
    }
}

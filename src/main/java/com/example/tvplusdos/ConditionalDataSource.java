/*
 * Wraps a media data source and, on each open, picks one of two HTTP data sources from
 * ConditionalHttpDataSourceFactory: the one with headers or the one without. Headers are used
 * either always, when the factory says so, or when the request path looks like an HLS, DASH or
 * media segment file. Read, URI lookup and close go to whichever delegate the last open created,
 * so open must come before read.
 */
package com.example.tvplusdos;

import android.net.Uri;

import i2.E_2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

// DataSource que delega en un factory condicional
public final class ConditionalDataSource implements E_2 {
    public final ConditionalHttpDataSourceFactory factory;
    /**
     * Created anew by every open and set back to null by close; null means the source is not open.
     */
    public i2.U_2 delegate;

    public ConditionalDataSource(ConditionalHttpDataSourceFactory factory) {
        this.factory = factory;
    }

    @Override
    public long open(i2.J_2 dataSpec) throws h1.W0_2, i2.F_2, UnsupportedEncodingException {
        boolean shouldUseHeaders = ConditionalHttpDataSourceFactory.getAlwaysApplyHeaders(factory);
        if (!shouldUseHeaders && dataSpec.uri != null) {
            String path = dataSpec.uri.getPath();
            // getPath can be null for opaque URIs, so the full URI string is used instead; for
            // "…/index.m3u8?x=1" the path alone already matches.
            if (path == null) path = dataSpec.uri.toString();
            if (path != null) {
                String lowerCase = path.toLowerCase();
                // These are substring tests, not suffix tests, so a path such as "/video.tsx" also
                // takes the header-carrying source.
                shouldUseHeaders = lowerCase.contains(".m3u8") || lowerCase.contains(".ts") ||
                        lowerCase.contains(".m4s") || lowerCase.contains(".aac") ||
                        lowerCase.contains(".mpd");
            }
        }
        delegate = shouldUseHeaders ? 
                ConditionalHttpDataSourceFactory.getHttpFactoryWithHeaders(factory).createDataSource() :
                ConditionalHttpDataSourceFactory.getHttpFactoryWithoutHeaders(factory).createDataSource();
        return delegate.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (delegate == null) throw new IllegalStateException("DataSource is not open");
        return delegate.read(buffer, offset, length);
    }

    @Override
    public Uri getUri() {
        return delegate != null ? delegate.getUri() : null;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return i2.C_2.a(this);
    }

    @Override
    public void close() throws i2.X_2, i2.c0_2, i2.d_2, i2.v_2, i2.z0_2 {
        if (delegate != null) {
            delegate.close();
            // Clearing delegate after close makes read throw IllegalStateException and getUri
            // return null until the next open.
            delegate = null;
        }
    }

    @Override
    public void addTransferListener(i2.E0_2 transferListener) {
        if (delegate != null) delegate.addTransferListener(transferListener);
    }
}

/*
 * Wraps a media data source and, on each open, picks one of two HTTP data sources from
 * ConditionalHttpDataSourceFactory: the one with headers or the one without. Headers are used
 * either always, when the factory says so, or when the request path looks like an HLS, DASH or
 * media segment file. Read, URI lookup and close go to whichever delegate the last open created,
 * so open must come before read.
 */
package com.example.tvplusdos;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// DataSource que delega en un factory condicional
public final class ConditionalDataSource implements DataSource {
    public final ConditionalHttpDataSourceFactory factory;
    /**
     * Created anew by every open and set back to null by close; null means the source is not open.
     */
    public HttpDataSource delegate;
    /** Every transfer listener added so far, handed to each delegate that open creates. */
    public final List<TransferListener> transferListeners = new ArrayList<>();

    public ConditionalDataSource(ConditionalHttpDataSourceFactory factory) {
        this.factory = factory;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        boolean shouldUseHeaders = ConditionalHttpDataSourceFactory.shouldApplyHeaders(factory);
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
                ConditionalHttpDataSourceFactory.getFactoryWithHeaders(factory).createDataSource() :
                ConditionalHttpDataSourceFactory.getFactoryWithoutHeaders(factory).createDataSource();
        for (TransferListener transferListener : transferListeners) delegate.addTransferListener(transferListener);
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
        return DataSource.super.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        if (delegate != null) {
            delegate.close();
            // Clearing delegate after close makes read throw IllegalStateException and getUri
            // return null until the next open.
            delegate = null;
        }
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        transferListeners.add(transferListener);
        if (delegate != null) delegate.addTransferListener(transferListener);
    }
}

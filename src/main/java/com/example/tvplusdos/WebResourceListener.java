/*
 * Callbacks for a captured m3u8 URL and for each intercepted web request.
 */
package com.example.tvplusdos;

import android.webkit.WebResourceRequest;

public interface WebResourceListener {
    void onM3u8UrlCaptured(String url);
    void onShouldInterceptRequest(WebResourceRequest request);
}

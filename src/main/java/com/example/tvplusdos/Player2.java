/*
 * Web-view player: loads the page of the "STREAM_URL" extra in a WebView (JavaScript, media
 * without a user gesture). When the main page fails to load, the content is hidden and the error
 * view with "Reintentar" is shown; the button (ClickDispatcher case 11) shows the content again
 * and reloads the page.
 */
package com.example.tvplusdos;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.ClickDispatcher;

public class Player2 extends AppCompatActivity {
    public View errorView;
    public View contentView;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player2);
        errorView = findViewById(R.id.layoutPlayer2Error);
        contentView = findViewById(R.id.layoutPlayer2Content);
        webView = findViewById(R.id.webViewPlayer2);
        findViewById(R.id.buttonPlayer2Retry).setOnClickListener(new ClickDispatcher(this, 11));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    showError();
                }
            }
        });

        String url = getIntent().getStringExtra("STREAM_URL");
        if (url == null || url.isEmpty()) {
            showError();
            return;
        }
        webView.loadUrl(url);
    }

    private void showError() {
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}

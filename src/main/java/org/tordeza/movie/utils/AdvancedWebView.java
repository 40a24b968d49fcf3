/*
 * Extends WebView with a geolocation switch and a way for the hosting activity to see page events.
 * When the view's context implements Listener, setWebViewClient wraps the given client so that
 * each page start and finish reaches the listener first and the client second. Otherwise the
 * client is installed as given. The check happens on each setWebViewClient call, so a client set
 * before the view sits in a listening context is never wrapped.
 */
package org.tordeza.movie.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with a geolocation switch. Listener is the page-event interface its hosts implement; a
 * host activity that implements it gets the page events before the client set on the view.
 */
public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, String contentDisposition, long contentLength);

        void onExternalPageRequest(String url);
    }

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Writes the flag straight into this view's WebSettings; it has no other state.
     */
    public void setGeolocationEnabled(boolean enabled) {
        getSettings().setGeolocationEnabled(enabled);
    }

    @Override
    public void setWebViewClient(final WebViewClient client) {
        if (!(getContext() instanceof Listener)) {
            super.setWebViewClient(client);
            return;
        }
        // The listener is the context captured at this call and held by the wrapper for as long as
        // the view keeps this client.
        final Listener listener = (Listener) getContext();
        // Only the three callbacks overridden here reach the given client. Every other
        // WebViewClient callback runs the default WebViewClient behaviour, not the client's.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(url, favicon);
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url);
                client.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                client.onReceivedError(view, request, error);
            }
        });
    }
}

/*
 * Opens the URL from the "url" intent extra in an AdvancedWebView with JavaScript and storage
 * turned on, and watches navigation for a return to the app's own server domain. The progress bar
 * is shown in onPageStarted and hidden by both the WebViewClient and the listener callbacks.
 * Errors replace the page with noConnectionLayout. Once the view has history and a page starts on
 * the same last-two-label domain as the stored SERVER_URL, it shows a toast and restarts at the
 * splash screen. Back steps through the web history before it leaves.
 */
package org.tordeza.movie;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.appcompat.app.AppCompatActivity;

import java.net.URL;

import org.tordeza.movie.utils.AdvancedWebChromeClient;
import org.tordeza.movie.utils.AdvancedWebView;
import org.tordeza.movie.utils.MyAppClass;
import org.tordeza.movie.utils.PrefsStore;
import org.tordeza.movie.utils.ToastHelper;

public class AdsWebViewActivity extends AppCompatActivity implements AdvancedWebView.Listener {

    public AdvancedWebView webView;
    ProgressBar progressBar;
    LinearLayout noConnectionLayout;

    public static String getDomain(String url) {
        try {
            URL netUrl = new URL(url);
            String host = netUrl.getHost(); // example.com یا sub.example.com

            String[] parts = host.split("\\.");
            if (parts.length >= 2) {
                return parts[parts.length - 2] + "." + parts[parts.length - 1]; // example.com
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progress_bar);
        String url = getIntent().getStringExtra("url");
        noConnectionLayout = findViewById(R.id.noconnection);

        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setGeolocationEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A failed image or script of a page that loaded leaves the page shown.
                if (!request.isForMainFrame()) return;
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                noConnectionLayout.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.back).setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        });

        findViewById(R.id.img_back).setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        });

        AdvancedWebChromeClient client = new AdvancedWebChromeClient(webView, progressBar);
        webView.setWebChromeClient(client);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);

        // Returning to the app's own domain after navigating means the gift subscription was activated
        if (webView.canGoBack()) {
            PrefsStore prefs = new PrefsStore(getApplicationContext());
            String domain_setting = getDomain(prefs.getString("SERVER_URL"));
            String domain_url = getDomain(url);
            if (domain_setting.equals(domain_url)) {
                new ToastHelper(MyAppClass.getAppContext()).showSuccessToast("اشتراک هدیه برای شما فعال شد!");

                Intent mainIntent = new Intent(AdsWebViewActivity.this, SplashScreenActivity.class);
                startActivity(mainIntent);
                finishAffinity();
            }
        }
    }

    @Override
    public void onPageFinished(String url) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        noConnectionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadRequested(String s, String s1, String s2, String s3, long l) {
    }

    @Override
    public void onExternalPageRequest(String s) {
    }

    @Override
    public void onBackPressed() {
        // Back moves through the pages visited inside the view first, and leaves the activity only
        // when no history remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}

/*
 * JavaScript and DOM storage are enabled before the page loads. The WebViewClient hides the
 * progress bar when a page finishes. The back button walks the page history before it closes the
 * activity.
 */
package org.tordeza.movie;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.appcompat.app.AppCompatActivity;

import org.tordeza.movie.utils.AdvancedWebView;

/**
 * Opens the "url" extra in the web view layout, keeping links inside it. A plain page: no gift
 * check as on AdsWebViewActivity.
 */
public class WebViewActivity extends AppCompatActivity {

    AdvancedWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        webView = findViewById(R.id.webView);
        View progressBar = findViewById(R.id.progress_bar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hidden after the first finished page and never shown again for later
                // navigations.
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));

        // The back image always closes the activity, skipping the web history that the system back
        // button walks.
        findViewById(R.id.img_back).setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}

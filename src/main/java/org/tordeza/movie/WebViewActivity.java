package org.tordeza.movie;

/**
 * Opens the "url" extra in the web view screen that AdsWebViewActivity provides.
 */
public class WebViewActivity extends AdsWebViewActivity {
}

/*
 * Checks WebViewActivity and AdsWebViewActivity by playing page events through Robolectric's
 * ShadowWebView: the test pushes history entries and calls the installed WebViewClient and
 * WebChromeClient directly, as a loading page would. It then reads what the screen did: the URL it
 * loaded from the url extra, any toast, the activity it started and whether it finished. The two
 * screens differ in what happens when navigation reaches the app's own server, and the ads page
 * also swaps in a no-connection layout when its main page fails.
 */
package org.tordeza.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The plain web page screen and the ads/gift page; the web view's page events are played by the test. */
public class WebPagesTest extends AppTestBase {

    private static Intent page(Class<?> screen, String url) {
        // Both screens load the url extra when they are created.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", url);
    }

    /** The user follows a link to url: the page joins the history and starts loading. */
    private static void navigate(WebView web, String url) {
        // The clients come from the shadow, so the screen must have installed them during setup
        // before this is called.
        ShadowWebView shadow = shadowOf(web);
        shadow.pushEntryToHistory(url);
        shadow.getWebViewClient().onPageStarted(web, url, null);
    }

    @Test
    public void plainPageHasNoGiftCheck() {
        started();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, page(WebViewActivity.class, BASE + "terms")).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        assertEquals(BASE + "terms", shadowOf(web).getLastLoadedUrl());
        // With the start page and a second entry in history, back has a page to return to.
        shadowOf(web).pushEntryToHistory(BASE + "terms");
        navigate(web, BASE + "terms#privacy");
        // On the plain screen, reaching the app's own server gives no toast and starts nothing.
        assertNull(Views.toast());
        assertNull(next(activity));

        activity.onBackPressed();
        // Back steps through the web view's history rather than leaving the screen.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void adsPageGiftCheck() {
        started();
        AdsWebViewActivity activity = Robolectric.buildActivity(AdsWebViewActivity.class, page(AdsWebViewActivity.class, "https://ads.example.net/watch")).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        assertEquals("https://ads.example.net/watch", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("https://ads.example.net/watch");
        navigate(web, "https://ads.example.net/next");
        assertNull(next(activity));

        // a video on the page enters and leaves full screen
        boolean[] hidden = {false};
        // hidden records whether the screen called the callback it got on entering full screen
        // once full screen ends.
        shadowOf(web).getWebChromeClient().onShowCustomView(new View(activity), () -> hidden[0] = true);
        shadowOf(web).getWebChromeClient().onHideCustomView();
        assertTrue(hidden[0]);

        // the ad done, the page returns to the app's own server
        navigate(web, BASE + "ads/done");
        assertEquals("اشتراک هدیه برای شما فعال شد!", Views.toast());
        assertEquals(SplashScreenActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsPageWithoutConnection() {
        started();
        AdsWebViewActivity activity = Robolectric.buildActivity(AdsWebViewActivity.class, page(AdsWebViewActivity.class, "https://ads.example.net/watch")).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        boolean[] page = {false};
        // isForMainFrame reads page[0], so the same request serves first as a failed resource of
        // the page and then as the failed page itself.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://ads.example.net/watch"); }
            public boolean isForMainFrame() { return page[0]; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
        // an image of the page fails: the page stays
        shadowOf(web).getWebViewClient().onReceivedError(web, request, null);
        assertEquals(View.VISIBLE, web.getVisibility());
        // the page itself fails
        page[0] = true;
        shadowOf(web).getWebViewClient().onReceivedError(web, request, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        // A failed main page replaces the web view with the noconnection layout, whose back view
        // finishes the screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noconnection).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}

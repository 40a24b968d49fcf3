/*
 * Checks that one action type leads to the same place from three adapters: the image slider, the
 * trailer pager and a notification's dialog. tap builds a single item whose action fields come
 * from the given type. It binds that item in a new view on the shared host activity, clicks the
 * action control and returns the next started intent from the application's shadow. target reduces
 * that intent to a plain string, so assertions compare names or actions. host must be assigned
 * before tap runs, and each test does this after started().
 */
package org.tordeza.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import app.adapters.NotificationAdapter;
import app.adapters.SlideAdapter;
import app.adapters.VideoAdapter;
import org.tordeza.movie.models.VideoAct;
import org.tordeza.movie.models.home_content.Slide;

/** Where a banner, a trailer's button and a notification's button lead, by action type. */
public class BannerTest extends AppTestBase {

    /**
     * Activity that the adapters inflate into and start from; each test assigns it before calling
     * tap, because tap does no setup of its own.
     */
    Activity host;

    /** Taps the action of one item of the given type in the slider (0), the trailer pager (1) or a notification (2). */
    Intent tap(int adapter, String type) {
        // Only the play type gets a package id, because its expected result is a store link built
        // from that id; every other type gets a web page URL.
        String url = type.equals("play") ? "org.example.app" : "http://example.org/page";
        // The slide is parsed from JSON, so Slide's fields are filled through Gson; action_id 7
        // and title T are the values the assertions later look for.
        Slide slide = new Gson().fromJson("{\"id\":\"9\",\"title\":\"T\",\"description\":\"D\",\"image_link\":\"\",\"action_type\":\""
                + type + "\",\"action_id\":\"7\",\"action_url\":\"" + url + "\"}", Slide.class);
        if (adapter == 0) {
            SliderView slider = new SliderView(host);
            // The list is wrapped in a mutable ArrayList rather than passed as the immutable
            // singleton.
            slider.setSliderAdapter(new SlideAdapter(new ArrayList<>(Collections.singletonList(slide))));
            // The slide's image is the tap target inside the slider.
            slider.findViewById(R.id.iv_auto_image_slider).performClick();
        } else {
            RecyclerView list = new RecyclerView(host);
            list.setLayoutManager(new LinearLayoutManager(host));
            if (adapter == 1) {
                // VideoAdapter takes a VideoAct instead of a Slide, so the same action fields are
                // copied onto one by hand; empty strings fill the media fields the test does not
                // check.
                VideoAct v = new VideoAct();
                v.ActionType = type;
                v.ActionId = "7";
                v.ActionUrl = url;
                v.videoTitle = "T";
                v.ImageUrl = "";
                v.videoURL = "";
                list.setAdapter(new VideoAdapter(new ArrayList<>(Collections.singletonList(v)), host));
                // watch_now_bt is the trailer row's action button.
                list.findViewById(R.id.watch_now_bt).performClick();
            } else {
                list.setAdapter(new NotificationAdapter(host, new ArrayList<>(Collections.singletonList(slide))));
                list.findViewById(R.id.tv_replay).performClick();
                // A notification's reply control opens a dialog, and that dialog's goinapp button
                // runs the action, so the click goes to the latest dialog rather than to the row.
                ShadowDialog.getLatestDialog().findViewById(R.id.goinapp).performClick();
            }
        }
        // The intent is popped from the queue of started activities, so each tap in a row sees
        // only its own result.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String target(Intent i) {
        // An explicit intent reduces to the text after the last dot of its class name, so a
        // component ending in .DetailsActivity gives DetailsActivity; an implicit intent falls
        // back to its action, such as ACTION_VIEW.
        return i.getComponent() == null ? i.getAction() : i.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    @Test
    public void eachActionTypeRoutes() {
        started();
        // The share text is expected to end with this landing page value.
        Hawk.put("LANDING_PAGE", BASE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The counter a runs over all three adapters, so every action type is checked to route the
        // same way from each of them.
        for (int a = 0; a < 3; a++) {
            Intent i = tap(a, "movie");
            assertEquals("DetailsActivity", target(i));
            assertEquals("movie", i.getStringExtra("vType"));
            assertEquals("7", i.getStringExtra("id"));
            i = tap(a, "webview");
            assertEquals("WebViewActivity", target(i));
            assertEquals("http://example.org/page", i.getStringExtra("url"));
            i = tap(a, "external_browser");
            assertEquals(Intent.ACTION_VIEW, target(i));
            assertEquals("http://example.org/page", i.getDataString());
            for (String kind : new String[]{"genre", "country"}) {
                i = tap(a, kind);
                assertEquals("ItemMovieActivity", target(i));
                assertEquals("7", i.getStringExtra("id"));
                assertEquals("T", i.getStringExtra("title"));
                assertEquals(kind, i.getStringExtra("type"));
            }
            // As a guest, sub leads to LoginActivity; loginGatesDetailsAndSubscription shows it
            // reaching SubscriptionActivity once logged in.
            assertEquals("LoginActivity", target(tap(a, "sub")));
            // play turns the item's url into a store details link.
            assertEquals("market://details?id=org.example.app", tap(a, "play").getDataString());
            i = tap(a, "share");
            assertEquals(Intent.ACTION_CHOOSER, i.getAction());
            // The chooser wraps the real send intent in EXTRA_INTENT; its text must end with
            // share_body directly followed by the landing page.
            String text = ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.endsWith(host.getString(R.string.share_body) + BASE));
        }
    }

    @Test
    public void loginGatesDetailsAndSubscription() {
        started();
        // With mandatory login on, tvseries items from all three adapters lead to LoginActivity
        // until loggedIn() is called.
        prefs().putBoolean("CONFIG_COLUMN_MANDATORY_LOGIN", true);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        for (int a = 0; a < 3; a++) {
            assertEquals("LoginActivity", target(tap(a, "tvseries")));
        }
        loggedIn();
        for (int a = 0; a < 3; a++) {
            Intent i = tap(a, "tvseries");
            assertEquals("DetailsActivity", target(i));
            assertEquals("tvseries", i.getStringExtra("vType"));
            assertEquals("SubscriptionActivity", target(tap(a, "sub")));
        }
    }
}

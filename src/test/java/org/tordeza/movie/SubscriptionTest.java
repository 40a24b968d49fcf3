/*
 * Exercises SubscriptionActivity and the static helpers of SubscriptionUtils against the local
 * server, for a signed-in user with preferences seeded as the start would leave them. Screens are
 * built with Robolectric and then polled with waitUntil, because the status and history answers
 * arrive only after setup returns. Texts and visibility are read by id through the two helpers
 * below and through Views. A test keeps the controller when it must send the screen through stop
 * and start to see values stored in the meantime.
 */
package org.tordeza.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

import org.tordeza.movie.utils.PrefsStore;
import org.tordeza.movie.utils.SubscriptionUtils;

/** My subscription screen, and the subscription rules of SubscriptionUtils, against the server. */
public class SubscriptionTest extends AppTestBase {

    private ActivityController<SubscriptionActivity> open(Intent intent) {
        // what the start leaves: the purchase link from the configuration and the stored status
        prefs().putString("SUB_LINK", BASE + "subscribe?user=");
        prefs().putString("SUBS_COLUMN_PACKAGE_TITLE", "Free");
        return Robolectric.buildActivity(SubscriptionActivity.class, intent).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        // Only VISIBLE counts: both INVISIBLE and GONE give false.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void noSubscriptionAndBuying() {
        loggedIn();
        SubscriptionActivity a = open(null).get();
        waitUntil(() -> shown(a, R.id.swipe_layout));
        assertTrue(shown(a, R.id.no_history_tv_active));
        assertTrue(shown(a, R.id.no_history_tv));
        assertEquals("demo", text(a, R.id.active_user_name));
        assertEquals("بدون اشتراک", text(a, R.id.active_active_plan));

        // The upgrade button opens SUB_LINK with the user id appended, here 1 after loggedIn,
        // which gives BASE + subscribe?user=1.
        a.findViewById(R.id.upgrade_bt).performClick();
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals(BASE + "subscribe?user=1", buy.getDataString());
        // The status request ends after the screen is shown, and for a user with no plan it stores
        // inactive.
        waitUntil(() -> "inactive".equals(prefs().getString("SUBS_COLUMN_STATUS")));
    }

    @Test
    public void activePlanRenewAndCancelDialog() {
        loggedIn();
        server.subscribe("1", "Gold", 30);
        ActivityController<SubscriptionActivity> c = open(null);
        SubscriptionActivity a = c.get();
        // Active plans are rows of this list, and each row's plan_tv holds the plan title.
        View active = a.findViewById(R.id.inactive_sub_rv_active);
        waitUntil(() -> !Views.all(active, R.id.plan_tv).isEmpty());
        assertEquals(Collections.singletonList("Gold"), Views.texts(active, R.id.plan_tv));
        assertEquals("تمدید اشتراک", text(a, R.id.upgrade_bt));
        assertTrue(shown(a, R.id.no_history_tv));

        // the plan card shows what the status check stored, on the next return to the screen
        waitUntil(() -> "active".equals(prefs().getString("SUBS_COLUMN_STATUS")));
        // stop then start replays onStop and onStart, and only then does the plan card reread the
        // stored title, so the Free title seeded by open becomes Gold.
        c.stop().start();
        assertEquals("Gold", text(a, R.id.active_active_plan));

        ((View) Views.all(active, R.id.plan_tv).get(0).getParent()).performClick();
        assertEquals("آیا می خواهید این اشتراک را لغو کنید؟", Views.answer(Views.YES));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void pastSubscriptionsNoLinkAndBack() {
        loggedIn();
        // With -1, Silver appears only in the past list, while the active list shows its empty
        // message.
        server.subscribe("1", "Silver", -1);
        prefs().putString("SUB_LINK", "");
        // Built without open so that the empty SUB_LINK stays, which hides the upgrade button.
        SubscriptionActivity a = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        View past = a.findViewById(R.id.inactive_sub_rv);
        waitUntil(() -> !Views.all(past, R.id.plan_tv).isEmpty());
        assertEquals(Arrays.asList("1", "Silver"), Arrays.asList(Views.texts(past, R.id.serial_no_tv).get(0), Views.texts(past, R.id.plan_tv).get(0)));
        assertTrue(shown(a, R.id.no_history_tv_active));
        assertEquals(View.GONE, a.findViewById(R.id.upgrade_bt).getVisibility());
        // Back from a normal open only finishes; opened with from=push, back also starts
        // MainActivity.
        a.onBackPressed();
        assertNull(next(a));
        assertTrue(a.isFinishing());

        SubscriptionActivity fromPush = open(new Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity.class).putExtra("from", "push")).get();
        fromPush.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(fromPush).getComponent().getClassName());
        assertTrue(fromPush.isFinishing());
    }

    @Test
    public void offlineThenBackAndHistoryErrors() {
        loggedIn();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back after offline removes it.
        NetworkInfo online = cm.getActiveNetworkInfo();
        ListingsTest.offline();
        ActivityController<SubscriptionActivity> c = open(null);
        SubscriptionActivity a = c.get();
        assertFalse(shown(a, R.id.sub_root_layout));

        // the connection back, the next return to the screen shows it again
        shadowOf(cm).setActiveNetworkInfo(online);
        // Restoring the network alone changes nothing; the screen shows its layout again only on
        // its next start.
        c.stop().start();
        waitUntil(() -> shown(a, R.id.swipe_layout));
        assertTrue(shown(a, R.id.sub_root_layout));

        // a server that answers 404 (an old address), then none: the loading shimmer gives way each time
        prefs().putString("SERVER_URL", BASE + "old/");
        Views.pull(a.findViewById(R.id.swipe_layout));
        assertTrue(shown(a, R.id.shimmer_view_container));
        waitUntil(() -> shown(a, R.id.swipe_layout));
        assertFalse(shown(a, R.id.shimmer_view_container));
        // With the server stopped, the request fails outright with the same result, and the stored
        // status remains inactive.
        server.stop();
        prefs().putString("SERVER_URL", BASE);
        Views.pull(a.findViewById(R.id.swipe_layout));
        waitUntil(() -> shown(a, R.id.swipe_layout));
        assertFalse(shown(a, R.id.shimmer_view_container));
        assertEquals("inactive", prefs().getString("SUBS_COLUMN_STATUS"));
    }

    @Test
    public void activeAndExpiryRules() {
        loggedIn();
        // A plain Activity serves as the context the helpers take.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsStore p = prefs();
        // fetchSubscriptionStatus returns before its answer arrives, so the wait ends once any
        // status is stored. With no plan, both helpers return false.
        SubscriptionUtils.fetchSubscriptionStatus(a);
        waitUntil(() -> !p.getString("SUBS_COLUMN_STATUS").isEmpty());
        assertFalse(SubscriptionUtils.isSubscriptionActive(a));
        assertFalse(SubscriptionUtils.isSubscriptionExpired(a));

        server.subscribe("1", "Gold", 2);
        SubscriptionUtils.fetchSubscriptionStatus(a);
        waitUntil(() -> p.getString("SUBS_COLUMN_STATUS").equals("active"));
        assertEquals("Gold", p.getString("SUBS_COLUMN_PACKAGE_TITLE"));
        // For an active plan whose stored expiry is still ahead, both helpers return true.
        assertTrue(SubscriptionUtils.isSubscriptionActive(a));
        assertTrue(SubscriptionUtils.isSubscriptionExpired(a));

        // the stored expiry passes: no longer valid, though the status still reads active
        p.putInt("SUBS_COLUMN_EXPIRE_TIME_INT", p.getInt("SUBS_COLUMN_EXPIRE_TIME_INT") - 2 * 8640 - 1);
        assertFalse(SubscriptionUtils.isSubscriptionExpired(a));

        // After clearSubscriptionCache, isSubscriptionActive returns false again.
        SubscriptionUtils.clearSubscriptionCache(a);
        assertFalse(SubscriptionUtils.isSubscriptionActive(a));
    }
}

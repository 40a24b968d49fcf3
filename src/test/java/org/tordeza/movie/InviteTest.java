/*
 * Drives InviteActivity as a logged-in user. The @Before method seeds Hawk and waits until the
 * use_invite_code control shows and the code text is filled, so every test starts from a loaded
 * screen. The controller is kept so a test can stop and restart the activity.
 * assertStillUnsubscribed clears the cached status, fetches it again and expects "inactive",
 * proving that no path granted a subscription on the server side.
 */
package org.tordeza.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.tordeza.movie.utils.SubscriptionUtils;

/** The invite screen: code, count, copy and share, the two tabs, eligibility, redeeming and the free offers; none grants a subscription. */
public class InviteTest extends AppTestBase {

    /**
     * Kept for the stop and restart in socialOffersAndWatchAd.
     */
    private ActivityController<InviteActivity> controller;
    private InviteActivity activity;

    @Before
    public void open() {
        loggedIn();
        Hawk.put("SHARE_VISIBLE", "true");
        Hawk.put("free_sub_video", BASE + "media/free-sub.mp4");
        Hawk.put("AD_URL", BASE + "ads");
        Hawk.put("LANDING_PAGE", BASE);
        controller = Robolectric.buildActivity(InviteActivity.class).setup();
        activity = controller.get();
        // The invite code text stays empty until the server replies, so the control's visibility
        // alone is not enough.
        waitUntil(() -> activity.findViewById(R.id.use_invite_code).getVisibility() == View.VISIBLE && !text(R.id.invite_code).isEmpty());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the application's queue of started activities, used for a start that the activity
     * queue does not return.
     */
    private Intent appStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void assertStillUnsubscribed() {
        // Removing the key first lets the wait below detect a fresh write; otherwise an old
        // "inactive" would satisfy it at once.
        prefs().remove("SUBS_COLUMN_STATUS");
        SubscriptionUtils.fetchSubscriptionStatus(activity);
        waitUntil(() -> !prefs().getString("SUBS_COLUMN_STATUS").isEmpty());
        assertEquals("inactive", prefs().getString("SUBS_COLUMN_STATUS"));
    }

    @Test
    public void codeCountCopyAndShare() {
        assertEquals("کد دعوت شما : INV1", text(R.id.invite_code));
        assertEquals(" کاربران دعوت شده توسط شما : 0 نفر ", text(R.id.you_invited));

        activity.findViewById(R.id.invite_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the bare code "INV1", without the label shown on screen.
        assertEquals("INV1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("کپی شد", Views.toast());

        activity.findViewById(R.id.share_code).performClick();
        // Sharing goes through a chooser, so the actual share intent is its EXTRA_INTENT extra.
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("کد دعوت من : INV1"));
    }

    @Test
    public void tabsSwitchAndRedeemingACode() {
        View enter = activity.findViewById(R.id.submiy_intive_code), own = activity.findViewById(R.id.get_invite_code);
        assertEquals(View.GONE, enter.getVisibility());
        activity.findViewById(R.id.e_inv).performClick();
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals(View.GONE, own.getVisibility());

        // an empty field sends nothing
        activity.findViewById(R.id.use).performClick();
        // No dialog means no request was started; a dialog is shown only while a request is
        // pending.
        assertNull(ShadowDialog.getLatestDialog());

        ((TextView) activity.findViewById(R.id.enter_invite_code)).setText("INV1");
        activity.findViewById(R.id.use).performClick();
        waitUntil(() -> "invalid_invite_code".equals(Views.toast()));

        ((TextView) activity.findViewById(R.id.enter_invite_code)).setText("INV2");
        activity.findViewById(R.id.use).performClick();
        waitUntil(() -> "free_subscription_unavailable".equals(Views.toast()));
        // The unavailable answer starts no screen, and the check below confirms nothing was
        // granted.
        assertNull(next(activity));
        assertStillUnsubscribed();

        // a server that answers 404 (an old address): the wait closes with an error
        prefs().putString("SERVER_URL", BASE + "old/");
        activity.findViewById(R.id.use).performClick();
        waitUntil(() -> "خطا در دریافت اطلاعات".equals(Views.toast()));
        // After the 404 the pending dialog is dismissed, not left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Restored so later requests in this test reach the server again.
        prefs().putString("SERVER_URL", BASE);

        activity.findViewById(R.id.g_inv).performClick();
        assertEquals(View.GONE, enter.getVisibility());
        assertEquals(View.VISIBLE, own.getVisibility());
    }

    @Test
    public void socialOffersAndWatchAd() {
        activity.findViewById(R.id.gotoinsta).performClick();
        Views.answer(Views.YES);
        // Under Robolectric the external app is absent, so the confirmed offer ends in a toast
        // instead of an intent.
        assertEquals("اینستاگرام نصب نیست", Views.toast());

        activity.findViewById(R.id.gototel).performClick();
        assertEquals("اشتراک زمانی برای شما فعال خواهد شد که عضو کانال شده باشید.", Views.answer(Views.YES));
        assertEquals("https://t.me/+INVITE_LINK_PLACEHOLDER", next(activity).getDataString());
        // After opening the link, the app asks the server for the free subscription, and the
        // server answers unavailable.
        waitUntil(() -> "free_subscription_unavailable".equals(Views.toast()));

        // The toast's text is not asserted, only that one more toast was shown after the share.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.shareapp).performClick();
        Views.answer(Views.YES);
        assertEquals(Intent.ACTION_CHOOSER, next(activity).getAction());
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);

        // back from the other app: nothing was granted, so no restart
        controller.stop().restart();
        assertNull(next(activity));
        assertStillUnsubscribed();

        activity.findViewById(R.id.watch_ads).performClick();
        // The ad link is opened through the application, carrying user id 1 and the AD_URL setting
        // as its url parameter.
        assertEquals("https://0.1/wp-admin/admin-post.php?action=subscribe_action_app&id=1&url=" + BASE + "ads", appStarted().getDataString());
    }
}

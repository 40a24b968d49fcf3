/*
 * Drives the main screen's account tab against the local AppServer under Robolectric. Each test
 * first writes the stored state the app would have after start or log-in, using AppTestBase and
 * the Hawk flags set in configure, and may store a subscription. It then builds MainActivity,
 * switches to the account tab and checks texts, visibilities and which screen each entry starts.
 * Started activities are read from the shadow's queue through next, so openTab empties that queue
 * first. Network answers only arrive while waitUntil idles the main looper.
 */
package org.tordeza.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.tordeza.movie.nav_fragments.Activitywhatch;
import org.tordeza.movie.nav_fragments.FavoriteFragment;
import org.tordeza.movie.utils.SubscriptionUtils;


/** The account tab of the main screen: header, entries, gates, movie request, sign out and profile. */
public class AccountTest extends AppTestBase {

    /**
     * Rebuilt by every openTab, so views taken from an earlier build are stale after a second
     * call.
     */
    private MainActivity main;
    /**
     * The first child of the pager, which holds the account page; view looks ids up under it only.
     */
    private View tab;

    @Before
    public void configure() {
        // Sets the device id to phone-a, the same name signOut passes to
        // LoginTest.signInElsewhere.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-a");
        started();
        prefs().putString("VERSION_CODE", "167");
        Hawk.put("COUNTRY_VISIBLE", "true");
        Hawk.put("IP_CHECK", "false");
        // on lets every logged-in user reach the request entries; requestAccessGate switches it to
        // off and then only_vip.
        Hawk.put("RQ_ACCESS", "on");
        // guestView turns this off before building its tab.
        Hawk.put("FREE_SUB_ENABLE", "true");
        Hawk.put("COPYRIGHT", "All rights reserved");
        // inapp with this link makes the support entry start WebViewActivity with the link as its
        // url extra, as signedInHeaderAndEntries checks.
        Hawk.put("SUPPORT_TYPE", "inapp");
        Hawk.put("SUPPORT_LINK", BASE + "support");
    }

    /** Opens the main screen and selects the account tab through the bottom bar. */
    private void openTab() {
        prefs().remove("SUBS_COLUMN_EXPIRE_TIME_ST"); // stored again by the main screen's own status check
        // setup runs the whole start of the activity lifecycle, so the tabs build and fire their
        // network calls at once.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.bottomify_nav);
        Menu menu = nav.getMenu();
        // Finds the account item's position in the menu and clicks the bar child at the same
        // index, which relies on the bar's children following menu order.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == R.id.acc_nav) {
                nav.getChildAt(i).performClick();
            }
        }
        tab = ((ViewGroup) main.findViewById(R.id.vp_horizontal_ntb)).getChildAt(0);
        assertEquals(View.VISIBLE, tab.getVisibility());
        // Guests pass at once. For a logged-in user, the loop idles until the expiry text cleared
        // above is stored again, so the header is built from the current answer;
        // PrefsStore.getString gives an empty string for a missing key.
        waitUntil(() -> !prefs().getBoolean("LOGGED") || !prefs().getString("SUBS_COLUMN_EXPIRE_TIME_ST").isEmpty());
        // Emptying the queue here means the first click in a test reads the intent it started
        // itself.
        while (next(main) != null) {
            // drops what the other tabs started
        }
    }

    /** Stores the subscription as the app reads it after a start or log-in. */
    private void subscribed(int days) {
        // The days left count calendar days: the tab is not built across a midnight.
        waitUntil(() -> java.time.LocalTime.now().isBefore(java.time.LocalTime.of(23, 59, 50)));
        // Has the server record a subscription for user 1, titled Gold, of this many days; the
        // app's status request then fetches it and stores the expiry.
        server.subscribe("1", "Gold", days);
        SubscriptionUtils.fetchSubscriptionStatus(RuntimeEnvironment.getApplication());
        // The stored expiry (in tens of seconds) is this one's, not that of an earlier answer still on its way.
        long expiry = (System.currentTimeMillis() / 1000 + days * 86400L) / 10;
        // The tolerance is 100 units, about 1000 s. For 30 days the expected value is (now +
        // 2,592,000) / 10, and an answer for another length differs by at least one day, 8640
        // units, so a stale answer never passes.
        waitUntil(() -> Math.abs(prefs().getInt("SUBS_COLUMN_EXPIRE_TIME_INT") - expiry) < 100);
    }

    private View view(int id) {
        return tab.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Returns the next activity the click started, or null when it started none, as happens when a
     * gate only shows a toast.
     */
    private Intent click(int id) {
        view(id).performClick();
        return next(main);
    }

    /**
     * Reduces an intent to a comparable string: the target class name for explicit intents, the
     * data URI for implicit ones such as the store and Instagram links, and null when nothing
     * started.
     */
    private String opened(int id) {
        Intent i = click(id);
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    @Test
    public void signedInHeaderAndEntries() {
        loggedIn();
        // 30 days stored now is what the days-left line below reports.
        subscribed(30);
        openTab();
        assertEquals(View.VISIBLE, view(R.id.layoutnams).getVisibility());
        assertEquals("demo", text(R.id.title));
        assertEquals("اشتراک باقی مانده : 30 روز", text(R.id.subscribe_date));
        assertEquals("تمدید اشتراک", text(R.id.subscr));
        assertEquals(View.VISIBLE, view(R.id.subscriber).getVisibility());
        assertEquals("All rights reserved", text(R.id.code_team));

        assertEquals(ProfileActivity.class.getName(), opened(R.id.profile));
        assertEquals(InviteActivity.class.getName(), opened(R.id.invite));
        assertEquals(Activitywhatch.class.getName(), opened(R.id.conwhch));
        assertEquals(DownloadsActivity.class.getName(), opened(R.id.dls));
        assertEquals(SettingsActivity.class.getName(), opened(R.id.settings));
        assertEquals(FavoriteFragment.class.getName(), opened(R.id.fav));
        assertEquals(BoxOfficeActivity.class.getName(), opened(R.id.box));
        assertEquals(ReportsActivity.class.getName(), opened(R.id.reports));
        // The entry was relabelled above, yet it still opens the subscription screen.
        assertEquals(SubscriptionActivity.class.getName(), opened(R.id.subscr));
        // The support type inapp routes the configured link into the in-app web view rather than
        // an implicit intent.
        Intent support = click(R.id.support);
        assertEquals(WebViewActivity.class.getName(), support.getComponent().getClassName());
        assertEquals(BASE + "support", support.getStringExtra("url"));
        // Rate and Instagram start implicit intents, so opened returns their data strings.
        assertEquals("market://details?id=org.tordeza.movie", opened(R.id.rate));
        assertEquals("https://www.instagram.com/", opened(R.id.insta));
    }

    @Test
    public void daysLeft() {
        loggedIn();
        // A plan of 2000 days is shown as unlimited rather than as a count of days.
        subscribed(2000);
        openTab();
        assertEquals("اشتراک نامحدود", text(R.id.subscribe_date));

        // The expiry check in subscribed makes sure the 1-day answer, not the earlier 2000-day
        // one, is what the rebuilt tab reads.
        subscribed(1);
        openTab();
        assertEquals("اشتراک باقی مانده : 1 روز", text(R.id.subscribe_date));

        // With the cached subscription cleared, the tab hides both the days-left line and the
        // subscriber view.
        SubscriptionUtils.clearSubscriptionCache(RuntimeEnvironment.getApplication());
        openTab();
        assertEquals(View.GONE, view(R.id.subscribe_date).getVisibility());
        assertEquals(View.GONE, view(R.id.subscriber).getVisibility());
    }

    @Test
    public void guestView() {
        // With no log-in stored and free subscriptions off, the tab is built for a guest.
        Hawk.put("FREE_SUB_ENABLE", "false");
        openTab();
        assertEquals(View.GONE, view(R.id.layoutnams).getVisibility());
        for (int id : new int[]{R.id.shareapp, R.id.profile, R.id.invite, R.id.reports, R.id.subscr, R.id.fav}) {
            assertEquals(View.GONE, view(id).getVisibility());
        }
        assertEquals(View.VISIBLE, view(R.id.settings).getVisibility());
        // For a guest the sign-out view carries the log-in label and opens LoginActivity instead.
        assertEquals("ورود / ثبت نام", text(R.id.sign_out));
        assertEquals(LoginActivity.class.getName(), opened(R.id.sign_out));
        // The subscription entry asks for a log-in first.
        assertEquals(LoginActivity.class.getName(), opened(R.id.subscr));
        // Compared against the login_first resource, so the check follows the string as
        // translated.
        assertEquals(main.getString(R.string.login_first), Views.toast());
    }

    @Test
    public void requestAccessGate() {
        loggedIn();
        openTab();
        // The flag changes after the tab is built, so the gate must read RQ_ACCESS at click time,
        // not when the tab was set up.
        Hawk.put("RQ_ACCESS", "off");
        // null means the click only showed a toast and started nothing.
        assertNull(click(R.id.reports));
        assertEquals("در حال حاضر این بخش غیرفعال است!", Views.toast());
        // The movie request dialog behind shareapp is gated the same way, so no dialog opens.
        view(R.id.shareapp).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // only_vip refuses a user with no stored subscription.
        Hawk.put("RQ_ACCESS", "only_vip");
        assertNull(click(R.id.reports));
        assertEquals("برای دسترسی به این بخش باید اشتراک خریداری کنید.", Views.toast());
        view(R.id.shareapp).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // A one-day plan is still refused, with its own message; the 30-day plan below is let
        // through.
        subscribed(1);
        // Rebuilt so the tab reads the subscription just stored.
        openTab();
        assertNull(click(R.id.reports));
        assertEquals("این بخش مخصوص کاربرانی است که بیشتر از یک روز اشتراک دارند!", Views.toast());

        subscribed(30);
        openTab();
        assertEquals(ReportsActivity.class.getName(), opened(R.id.reports));
        view(R.id.shareapp).performClick();
        // With access granted, the same entry now opens the request dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void movieRequest() throws Exception {
        loggedIn();
        openTab();
        view(R.id.shareapp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.nameEditText)).setText("Demo");
        ((TextView) dialog.findViewById(R.id.emailEditText)).setText("demo@example.com");
        // This first send has a name and an e-mail but no movie name, so the dialog stays open.
        dialog.findViewById(R.id.sendButton).performClick();
        // Runs what the click posted before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.buttns).getVisibility());

        ((TextView) dialog.findViewById(R.id.movieNameEditText)).setText("Blue Lake");
        dialog.findViewById(R.id.sendButton).performClick();
        // The second send, now with a movie name, closes the dialog once the server has answered.
        waitUntil(() -> !dialog.isShowing());
        assertEquals("درخواست ارسال شد.", Views.toast());
        // Reads user 1's stored reports straight from the server, as another client would.
        String reports = call("gettuserreport?userId=1", null);
        assertTrue(reports, reports.contains("Blue Lake") && reports.contains("demo@example.com"));
        // Counts occurrences of the name key: splitting on it gives one more part than there are
        // matches. One match shows the first, incomplete send stored nothing.
        assertEquals(1, reports.split("\"name\"").length - 1);
    }

    @Test
    public void signOut() throws Exception {
        // Registers phone-a as an active device of user 1 on the server, so the final wait can see
        // the device list emptied.
        LoginTest.signInElsewhere("phone-a");
        loggedIn();
        subscribed(30);
        openTab();
        view(R.id.sign_out).performClick();
        // Sign-out asks for confirmation first, and the positive button confirms it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After signing out, the app restarts at the splash screen.
        assertEquals(SplashScreenActivity.class.getName(), next(main).getComponent().getClassName());
        assertFalse(prefs().getBoolean("LOGGED"));
        assertEquals("", prefs().getString("USER_COLUMN_USER_ID"));
        assertEquals("", prefs().getString("USER_COLUMN_NAME"));
        assertEquals("", prefs().getString("SUBS_COLUMN_STATUS"));
        assertEquals("", prefs().getString("SUBS_COLUMN_EXPIRE_DATE"));
        // Read with a default of true, so a missing key would fail the check just as a stale true
        // would.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("login_status", 0).getBoolean("login_status", true));
        // Device removal goes over the network, so the test waits for the server's list to be
        // empty. The checked exception from call is rethrown unchecked because BooleanSupplier
        // cannot throw one.
        waitUntil(() -> {
            try {
                return call("gettuseractivedevice?userId=1", null).equals("[]");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void signOutWhenTheServerAnswersWithAnError() throws Exception {
        loggedIn();
        openTab();
        // Points the app at a path the server does not serve, so the sign-out request gets an
        // error answer.
        prefs().putString("SERVER_URL", BASE + "gone/");
        view(R.id.sign_out).performClick();
        Views.answer(Views.YES);
        // The splash screen starts without waiting for the failed answer.
        assertEquals(SplashScreenActivity.class.getName(), next(main).getComponent().getClassName());
        // The error answer arrives with no body; the app goes on without it.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A second after the error answer, the local sign-out still stands.
        assertFalse(prefs().getBoolean("LOGGED"));
    }

    @Test
    public void profile() {
        loggedIn();
        openTab();
        // The intent the entry sent is reused to build ProfileActivity, so the profile gets
        // exactly what the tab passes.
        Intent intent = click(R.id.profile);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // Name and e-mail are the values loggedIn stored.
        assertEquals("demo", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("demo@example.com", ((TextView) profile.findViewById(R.id.email)).getText().toString());
    }
}

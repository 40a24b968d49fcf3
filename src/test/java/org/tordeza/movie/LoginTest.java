/*
 * Drives the login screen under Robolectric against the shared in-process server: helpers type
 * into fields, click buttons and wait for the card or the started activity that the server's
 * answer leads to, and each test then checks the stored prefs. Setup fixes this phone's device id
 * and a login limit of 2 before the activity is built, and the device-limit tests depend on both.
 * A small relay server stands between the app and the real server, so one chosen call can fail
 * with an error code or a dropped connection while every other call passes through. Tests that
 * need a fresh screen reassign the activity field, and the helpers always act on the latest one.
 */
package org.tordeza.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Log in, register, forgotten password and the device-limit recovery, against the in-process server. */
public class LoginTest extends AppTestBase {

    /**
     * The screen under test; tests that need to start again from the check card rebuild it and
     * store the new one here.
     */
    private LoginActivity activity;

    @Before
    public void open() {
        // The device id is written before the activity exists, so the log-in goes out as phone-a,
        // which deviceLimitAccountCheckFailing counts as one of the two allowed phones.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-a");
        started();
        // A limit of 2 is what two sign-ins elsewhere fill up in deviceLimitRecovery, and what the
        // device list's dialog ends with as " : 2".
        prefs().putString("LOGIN_LIMIT", "2");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Sets the text directly, with no key events involved.
     */
    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
     */
    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Types the name or email on the check card and waits for the card the server's answer opens. */
    private void identify(String login, int card) {
        type(R.id.email, login);
        click(R.id.signin);
        // The server answers later, so the test waits for the expected card, e.g. layoutregister
        // for an email the server does not know.
        waitUntil(() -> shown(card));
    }

    /**
     * Always goes through the demo email; only the password decides whether the server accepts it,
     * and demopass1 is the demo user's.
     */
    private void logIn(String password) {
        identify("demo@example.com", R.id.layoutlogin);
        type(R.id.password, password);
        click(R.id.login);
    }

    private Intent waitForStart() {
        // A one-element array lets the lambda keep the intent it found, since a local it captures
        // must be effectively final; next(activity) is asked on each check, so the first started
        // intent is the one returned.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = next(activity)) != null);
        return started[0];
    }

    @Test
    public void logIn() {
        logIn("demopass1");
        // A good log-in leads to the splash screen, not straight to the main one.
        assertEquals(SplashScreenActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertTrue(prefs().getBoolean("LOGGED"));
        // The prefs hold the server's view of the demo user: id 1, and an inactive subscription
        // that comes from the account check after the log-in.
        assertEquals("1", prefs().getString("USER_COLUMN_USER_ID"));
        assertEquals("Demo User", prefs().getString("USER_COLUMN_NAME"));
        assertEquals("demo@example.com", prefs().getString("USER_COLUMN_EMAIL"));
        assertEquals("inactive", prefs().getString("SUBS_COLUMN_STATUS"));
    }

    @Test
    public void identifyAndWrongPassword() {
        type(R.id.email, "nobody");
        click(R.id.signin);
        // An unknown name gives a toast and leaves the check card up, so the same screen can
        // identify again.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("نام کاربری پیدا نشد", Views.toast());
        assertTrue(shown(R.id.layoutcheck));

        // An email the server does not know opens the register card and not the login card.
        identify("new@example.com", R.id.layoutregister);
        assertFalse(shown(R.id.layoutlogin));

        // A fresh screen, because this one now shows the register card and logIn has to start from
        // the check card.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn("wrongpass");
        // The text is matched as well, because the earlier not-found toast is still the latest one
        // until the new toast shows.
        waitUntil(() -> ShadowToast.getLatestToast() != null && Views.toast().equals("wrong_username_or_password"));
        assertFalse(prefs().getBoolean("LOGGED"));
        // A failed log-in starts no activity.
        assertEquals(null, next(activity));
    }

    @Test
    public void register() {
        identify("new@example.com", R.id.layoutregister);
        type(R.id.username, "newbie");
        type(R.id.name, "New User");
        type(R.id.password1, "newpass12");
        type(R.id.password2, "newpass12");
        click(R.id.register);
        assertEquals(SplashScreenActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertTrue(prefs().getBoolean("LOGGED"));
        assertEquals("New User", prefs().getString("USER_COLUMN_NAME"));
        assertEquals("new@example.com", prefs().getString("USER_COLUMN_EMAIL"));
        // The server picks the id, so only that one is there is checked.
        assertFalse(prefs().getString("USER_COLUMN_USER_ID").isEmpty());
        // The new account logs in with its password.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Identifying by the new user name now opens the login card, which shows that the server
        // stored the account.
        identify("newbie", R.id.layoutlogin);
    }

    @Test
    public void registerChecks() {
        // Each row holds user name, name, password, repeat and the expected toast, and breaks one
        // rule while the rules checked before it hold. The rows show the minimums: three
        // characters for the user name and the name ("ab" and "Na" fail, "abc" passes) and eight
        // for the password, so pass123 with seven is refused.
        String[][] cases = {
                {"", "Name", "password1", "password1", "لطفا نام کاربری خود را وارد کنید."},
                {"ab", "Name", "password1", "password1", "نام کاربری شما بسیار کوتاه است."},
                {"abc", "", "password1", "password1", "لطفا نام خود را وارد کنید."},
                {"abc", "Na", "password1", "password1", "نام شما بسیار کوتاه است."},
                {"abc", "Name", "", "password1", "لطفا رمز عبور را وارد کنید."},
                {"abc", "Name", "password1", "", "لطفا تکرار رمز عبور را وارد کنید."},
                {"abc", "Name", "pass123", "pass123", "رمز عبور باید حد اقل هشت کاراکتر باشد."},
                {"abc", "Name", "password1", "password2", "رمز عبور و تکرار رمز عبور مطابقت ندارد."}};
        identify("new@example.com", R.id.layoutregister);
        // The same card is refilled for every row, because a rejected form stays on screen.
        for (String[] c : cases) {
            type(R.id.username, c[0]);
            type(R.id.name, c[1]);
            type(R.id.password1, c[2]);
            type(R.id.password2, c[3]);
            click(R.id.register);
            // The toast is read straight after the click with no wait, so these checks happen on
            // the click itself, before any server call.
            assertEquals(c[4], Views.toast());
        }
        // Runs whatever the clicks posted to the main thread before the test checks that nothing
        // logged in or started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(prefs().getBoolean("LOGGED"));
        assertEquals(null, next(activity));
    }

    /**
     * A server on port (0: any) that hands each request on to the one at to, save the named call,
     * which it answers with code (0: it drops the connection). Its answers name itself in place of to.
     */
    static HttpServer relay(int port, String to, String call, int code) throws IOException {
        // Binds to the loopback address only; with port 0 the system picks a free port, which
        // base() reads back.
        HttpServer relay = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        relay.createContext("/", ex -> {
            // Only the path is compared, so a query string does not stop the match, e.g.
            // .../getActiveStatus?x=1 is still caught.
            if (ex.getRequestURI().getPath().endsWith("/" + call)) {
                // With code 0 no headers are sent before the close, so the client sees the
                // connection end with no answer.
                if (code > 0) {
                    ex.sendResponseHeaders(code, -1);
                }
                ex.close();
                return;
            }
            // The request URI starts with '/', which is dropped because to must end with '/'; the
            // query string is passed on as it came.
            HttpURLConnection c = (HttpURLConnection) new URL(to + ex.getRequestURI().toString().substring(1)).openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            // Only these two headers are passed on, and any other header the app sends is left
            // out.
            for (String header : new String[]{"API-KEY", "Content-Type"}) {
                if (ex.getRequestHeaders().containsKey(header)) {
                    c.setRequestProperty(header, ex.getRequestHeaders().getFirst(header));
                }
            }
            byte[] form = ex.getRequestBody().readAllBytes();
            // An output stream is opened only when the request carried a body.
            if (form.length > 0) {
                c.setDoOutput(true);
                c.getOutputStream().write(form);
            }
            // Codes of 400 and above carry their body on the error stream, where getInputStream
            // would throw.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            // Every copy of the server's base in the answer is replaced by the relay's own, so any
            // address the app takes from the answer also comes back through the relay.
            byte[] body = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace(to, base(ex.getHttpContext().getServer()))
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", c.getContentType());
            // For HttpServer, -1 means no body, while 0 would mean a chunked body of any length.
            ex.sendResponseHeaders(c.getResponseCode(), body.length > 0 ? body.length : -1);
            ex.getResponseBody().write(body);
            ex.close();
        });
        relay.start();
        return relay;
    }

    /**
     * The relay's base in the same form as the SERVER_URL pref, ending in '/'.
     */
    private static String base(HttpServer relay) {
        return "http://127.0.0.1:" + relay.getAddress().getPort() + "/";
    }

    @Test
    public void failedSignUpOrAccountCheckEndsTheWait() throws Exception {
        String error = activity.getString(R.string.error_toast);
        identify("new@example.com", R.id.layoutregister);
        type(R.id.username, "newbie");
        type(R.id.name, "New User");
        type(R.id.password1, "newpass12");
        type(R.id.password2, "newpass12");
        // The sign-up call answers an error code.
        prefs().putString("SERVER_URL", BASE + "gone/");
        click(R.id.register);
        // The wait dialog is kept so the test can see it close once the failure comes back.
        Dialog wait = ShadowDialog.getLatestDialog();
        waitUntil(() -> !wait.isShowing());
        assertEquals(error, Views.toast());
        assertFalse(prefs().getBoolean("LOGGED"));

        // The account check after a sign-up loses its connection, and after a log-in answers an error code.
        HttpServer dropping = relay(0, BASE, "getActiveStatus", 0);
        HttpServer refusing = relay(0, BASE, "getActiveStatus", 500);
        try {
            prefs().putString("SERVER_URL", base(dropping));
            // The register card is still up after the failed try, so the same form is sent again.
            click(R.id.register);
            waitUntil(() -> !wait.isShowing());
            assertEquals(error, Views.toast());

            activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            prefs().putString("SERVER_URL", base(refusing));
            logIn("demopass1");
            // The dialog must be showing first, so the wait that follows proves it was closed and
            // not that it never opened.
            Dialog again = ShadowDialog.getLatestDialog();
            assertTrue(again.isShowing());
            waitUntil(() -> !again.isShowing());
            assertEquals(error, Views.toast());
            assertEquals(null, next(activity));
            // A failed check leaves no subscription status behind.
            assertEquals("", prefs().getString("SUBS_COLUMN_STATUS"));
        } finally {
            // Both relays are stopped with no delay even when an assertion fails, so their ports
            // are freed for later tests.
            dropping.stop(0);
            refusing.stop(0);
        }
    }

    @Test
    public void forgottenPassword() {
        identify("demo", R.id.layoutlogin);
        // A mirror known by its domain name: the page is on the site's main domain.
        prefs().putString("SERVER_URL", "https://api.example.com/");
        click(R.id.forgetpass);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.com/forget-password/", web.getDataString());
        // After the page opens, the screen is back on the check card.
        assertTrue(shown(R.id.layoutcheck));
        assertFalse(shown(R.id.layoutlogin));
    }

    /** Signs the demo user in on another phone, straight at the server. */
    static void signInElsewhere(String uuid) throws Exception {
        // The uuid is both the device id and part of the model name, with '+' as a form-encoded
        // space, e.g. phone-b gives the model "Phone phone-b".
        call("postLoginStatus", "email=demo&password=demopass1&deviceModel=Phone+" + uuid + "&uuid=" + uuid);
    }

    @Test
    public void deviceLimitRecovery() throws Exception {
        // With phone-b and phone-c signed in, the limit of 2 is full before this phone logs in.
        signInElsewhere("phone-b");
        signInElsewhere("phone-c");
        logIn("demopass1");
        // Instead of the splash, the device list opens, marked as coming from the login for user
        // 1, and nothing is stored as logged in yet.
        Intent devices = waitForStart();
        assertEquals(ActiveDeviceActivity.class.getName(), devices.getComponent().getClassName());
        assertEquals("login", devices.getStringExtra("from"));
        assertEquals("1", devices.getStringExtra("user_id"));
        assertFalse(prefs().getBoolean("LOGGED"));

        // Built from the very intent the login started, so it carries those extras.
        ActiveDeviceActivity list = Robolectric.buildActivity(ActiveDeviceActivity.class, devices).setup().get();
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).endsWith(" : 2"));
        View recycler = list.findViewById(R.id.recyclerView);
        // Rows load from the server later, so the test waits until a sign-out button exists.
        waitUntil(() -> recycler.findViewById(R.id.sign_out) != null);
        // Signing out the first listed device frees a place, and the list then finishes the log-in
        // and moves on to the splash.
        recycler.findViewById(R.id.sign_out).performClick();
        // Any other intent started in between is passed over until the splash one comes.
        waitUntil(() -> {
            Intent i = next(list);
            return i != null && i.getComponent().getClassName().equals(SplashScreenActivity.class.getName());
        });
        assertTrue(prefs().getBoolean("LOGGED"));
        assertEquals("1", prefs().getString("USER_COLUMN_USER_ID"));
        assertEquals("inactive", prefs().getString("SUBS_COLUMN_STATUS"));
    }

    @Test
    public void activeDevices() throws Exception {
        signInElsewhere("b");
        loggedIn();
        ActiveDeviceActivity list = Robolectric.buildActivity(ActiveDeviceActivity.class).setup().get();
        ViewGroup recycler = list.findViewById(R.id.recyclerView);
        waitUntil(() -> recycler.findViewById(R.id.name) != null);
        // The first row names the device signed in elsewhere.
        assertEquals("Phone b", ((TextView) recycler.findViewById(R.id.name)).getText().toString());

        signInElsewhere("c");
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_layout);
        // Both events have the same times, and the 590-pixel drag from y 10 to y 600 is enough to
        // start a refresh.
        swipe.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        swipe.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
        assertTrue(swipe.isRefreshing());
        waitUntil(() -> !swipe.isRefreshing());
        List<String> names = new ArrayList<>();
        // Walks the whole tree, so every bound row name is gathered in child order.
        collect(recycler, names);
        assertEquals(Arrays.asList("Phone b", "Phone c"), names);

        // A reload the server refuses stops the spinner too.
        prefs().putString("SERVER_URL", BASE + "gone/");
        swipe.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        swipe.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
        // Checking that the spinner starts before the wait proves the failed reload is what stops
        // it.
        assertTrue(swipe.isRefreshing());
        waitUntil(() -> !swipe.isRefreshing());
    }

    @Test
    public void deviceLimitAccountCheckFailing() throws Exception {
        // This phone is one of the two the limit allows; the account check after its log-in answers an error code.
        signInElsewhere("phone-a");
        signInElsewhere("phone-b");
        // The stored email and password are what the list uses to log in again when it was opened
        // from the login.
        prefs().putString("EMAIL_LOGIN", "demo");
        prefs().putString("PASS_LOGIN", "demopass1");
        HttpServer refusing = relay(0, BASE, "getActiveStatus", 500);
        try {
            prefs().putString("SERVER_URL", base(refusing));
            // Built by hand with the extras the login would send, since the login itself is not
            // run here.
            Intent devices = new Intent(RuntimeEnvironment.getApplication(), ActiveDeviceActivity.class)
                    .putExtra("from", "login").putExtra("user_id", "1");
            // Toasts are counted from here, so only the ones this list causes are compared.
            int toasts = ShadowToast.shownToastCount();
            ActiveDeviceActivity list = Robolectric.buildActivity(ActiveDeviceActivity.class, devices).setup().get();
            waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(activity.getString(R.string.error_toast), Views.toast());
            // The failed check toasts once, leaves no wait dialog up and starts nothing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(null, next(list));

            // Pulling the list tries the log-in once more, not once for each earlier load.
            SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_layout);
            swipe.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            swipe.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
            waitUntil(() -> ShadowToast.shownToastCount() > toasts + 1);
            // The main looper keeps running for one more second after the second toast, so any
            // extra retry would have time to toast; a total of exactly two then means one try for
            // each load.
            for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            assertEquals(toasts + 2, ShadowToast.shownToastCount());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            refusing.stop(0);
        }
    }

    /**
     * Depth first: a view with the name id is read and its children are not visited, while any
     * other group is walked by child index.
     */
    private static void collect(View v, List<String> names) {
        if (v.getId() == R.id.name) {
            names.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), names);
            }
        }
    }
}

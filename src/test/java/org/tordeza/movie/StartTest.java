/*
 * Drives the splash screen against a local AppServer and checks what each start leaves behind: the
 * screen it opens next, the mirror address saved as SERVER_URL, the values copied into Hawk and
 * the preferences, and any dialog it shows. Each test first changes the server's answers through
 * its setters, or stops it and binds a plain HttpServer to its port, then launches the splash and
 * polls with waitUntil until the splash has started another activity or shown a retry button or
 * dialog. Server settings persist between starts within one test, so later starts in a test see
 * every earlier setter. Tests that bind their own HttpServer stop it in a finally block, so the
 * port is free for the next test.
 */
package org.tordeza.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/** The start: mirrors, country, configuration, update prompt, account check, routing, shared links. */
public class StartTest extends StartBase {

    @Test
    public void startFindsServerAndOpensMain() {
        SplashScreenActivity splash = launch(null);
        // started is assigned inside the lambda, so it must be a field rather than a local; that
        // keeps the intent that ended the wait for the asserts below, since next gives null until
        // the splash has started another activity.
        waitUntil(() -> (started = next(splash)) != null); // waits out the intro video
        assertEquals(MainActivity.class.getName(), screen(started));
        // The default server's configuration is split across two stores: the mirror address, login
        // limit and version code go to the preferences, while the mirror list version, the
        // mirrors, the country and the IP check flag go to Hawk, with BASE as the third mirror.
        assertEquals(BASE, prefs().getString("SERVER_URL"));
        assertEquals("1", Hawk.get("domain_version"));
        assertEquals(BASE, Hawk.get("domain_3"));
        assertEquals("IR", Hawk.get("COUNTRY"));
        assertEquals("2", prefs().getString("LOGIN_LIMIT"));
        assertEquals("false", Hawk.get("IP_CHECK"));
        assertEquals("167", prefs().getString("VERSION_CODE"));
        // With no newer version and no refused login, the start passes straight through and never
        // shows a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstLaunchWithPermissionsGivenKeepsTheMirrorFound() {
        // Probing then starts in onCreate, before onStart's first-launch wipe of the key-value store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant is in place before startApp creates the splash, so the start finds both
        // permissions already held.
        assertEquals(MainActivity.class.getName(), screen(startApp(null)));
        assertEquals(BASE, prefs().getString("SERVER_URL"));
    }

    @Test
    public void routesByConfigurationAndCountry() {
        // Mandatory login outranks country and IP check: with the default IR country the start
        // still goes to LoginActivity.
        server.setMandatoryLogin(true);
        assertEquals(LoginActivity.class.getName(), screen(startApp(null)));
        server.setMandatoryLogin(false);
        // A country other than IR is stored as OUT, not as the code itself; with IP check still
        // off, the start ends in MainActivity.
        server.setCountry("US");
        assertEquals(MainActivity.class.getName(), screen(startApp(null)));
        assertEquals("OUT", Hawk.get("COUNTRY"));
        // Only IP check together with an outside country leads to HomeActivityInternational; the
        // next start, back in IR under the same IP check, returns to MainActivity.
        server.setIpCheck(true);
        assertEquals(HomeActivityInternational.class.getName(), screen(startApp(null)));
        server.setCountry("IR");
        assertEquals(MainActivity.class.getName(), screen(startApp(null)));
    }

    @Test
    public void noMirrorShowsErrorAndRetry() throws Exception {
        // With the only mirror down, every probe fails and the splash shows the retry button and
        // its error text instead of moving on.
        server.stop();
        SplashScreenActivity splash = launch(null);
        View retry = splash.findViewById(R.id.tryagain);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("خطا در اتصال به سرور | از VPN استفاده کنید", ((TextView) splash.findViewById(R.id.serverlog)).getText().toString());
        assertNull(next(splash));
        // Restarting the same server on its port lets the retry succeed; stopping the intro video
        // lets the splash move on without waiting for the video to end.
        server.start();
        splash.videoView.stopPlayback();
        retry.performClick();
        waitUntil(() -> (started = next(splash)) != null);
        assertEquals(MainActivity.class.getName(), screen(started));
    }

    @Test
    public void firstMirrorToAnswerWins() throws Exception {
        // The first mirror in the list answers late; the third, a second server, at once.
        server.stop();
        // The slow server takes the mirror port the stopped server left free and sleeps 3000 ms
        // before each answer, so any probe of it loses the race.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        slow.createContext("/", ex -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                // On interrupt the handler returns without sending a response.
                return;
            }
            // The late answer is still a valid configuration, so only the order of the answers,
            // not a failure, decides which mirror is kept.
            byte[] body = ("{\"status\":\"success\",\"domain_version\":\"1\",\"domain_1\":\"" + BASE + "\"}").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        slow.start();
        // The second AppServer listens on PORT + 2, the third mirror in the list; SERVER_URL must
        // name it even though the first mirror would also have answered.
        server = new AppServer(PORT + 2);
        server.start();
        try {
            startApp(null);
            assertEquals("http://127.0.0.1:" + (PORT + 2) + "/", prefs().getString("SERVER_URL"));
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void storedMirrorsFallBackToBuiltInOnce() {
        launchedBefore();
        Hawk.put("domain_version", "7");
        for (int i = 1; i <= 5; i++) {
            Hawk.put("domain_" + i, "http://127.0.0.1:9/");
        }
        startApp(null);
        assertEquals(BASE, prefs().getString("SERVER_URL"));
        assertEquals("1", Hawk.get("domain_version"));
        assertEquals(BASE, Hawk.get("domain_1"));
    }

    @Test
    public void unreadableOrUnansweredCountryCountsAsOutside() throws Exception {
        // A null country from the server, with IP check on, routes like any outside country.
        server.setCountry(null);
        server.setIpCheck(true);
        assertEquals(HomeActivityInternational.class.getName(), screen(startApp(null)));
        // a mirror that answers the probe and nothing else
        server.stop();
        // Only the probe gets an answer here, so the country lookup fails. A stored IR from an
        // earlier start must then become OUT, even though the splash stops on retry.
        HttpServer mirror = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        mirror.createContext("/", ex -> {
            // Paths ending in /test get the mirror list, with mirrors 2 to 5 empty. Any other
            // request gets 404, and the length -1 passed to sendResponseHeaders marks a response
            // with no body.
            byte[] body = ex.getRequestURI().getPath().endsWith("/test") ? ("{\"status\":\"success\",\"domain_version\":\"1\",\"domain_1\":\"" + BASE
                    + "\",\"domain_2\":\"\",\"domain_3\":\"\",\"domain_4\":\"\",\"domain_5\":\"\"}").getBytes() : new byte[0];
            ex.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            ex.getResponseBody().write(body);
            ex.close();
        });
        mirror.start();
        try {
            Hawk.put("COUNTRY", "IR");
            SplashScreenActivity splash = launch(null);
            waitUntil(() -> splash.findViewById(R.id.tryagain).getVisibility() == View.VISIBLE);
            assertEquals("OUT", Hawk.get("COUNTRY"));
        } finally {
            mirror.stop(0);
        }
    }

    @Test
    public void updatePrompt() {
        // A newer version makes the splash stop on the update dialog, which shows the server's
        // change log and version name; no activity starts until the user picks a button.
        server.setNewerVersion(true);
        SplashScreenActivity splash = launch(null);
        splash.videoView.stopPlayback();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("Bug fixes", ((TextView) update.findViewById(R.id.change_logs)).getText().toString());
        assertEquals("1.6.7", ((TextView) update.findViewById(R.id.dfjhg)).getText().toString());
        assertNull(next(splash));
        // goinapp skips the update and lets the start continue to MainActivity.
        update.findViewById(R.id.goinapp).performClick();
        waitUntil(() -> (started = next(splash)) != null);
        assertEquals(MainActivity.class.getName(), screen(started));

        // When the update cannot be skipped, goinapp is hidden and updateapp is the only way on:
        // it opens the app file under BASE with ACTION_VIEW and finishes the splash.
        server.setUpdateSkippable(false);
        SplashScreenActivity again = launch(null);
        // The wait compares against the earlier dialog, since getLatestDialog keeps returning that
        // one until the new one appears.
        waitUntil(() -> ShadowDialog.getLatestDialog() != update);
        Dialog fixed = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, fixed.findViewById(R.id.goinapp).getVisibility());
        fixed.findViewById(R.id.updateapp).performClick();
        Intent download = next(again);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(BASE + "media/app.apk", download.getDataString());
        assertTrue(again.isFinishing());
    }

    @Test
    public void accountCheckStoresSubscription() {
        launchedBefore();
        loggedIn();
        // The account check at start copies user 1's active Gold plan into the preferences, its
        // status, title and expiry, and leaves LOGGED set.
        server.subscribe("1", "Gold", 30);
        assertEquals(MainActivity.class.getName(), screen(startApp(null)));
        assertEquals("active", prefs().getString("SUBS_COLUMN_STATUS"));
        assertEquals("Gold", prefs().getString("SUBS_COLUMN_PACKAGE_TITLE"));
        assertTrue(prefs().getInt("SUBS_COLUMN_EXPIRE_TIME_INT") > 170000000);
        assertTrue(prefs().getBoolean("LOGGED"));
    }

    @Test
    public void refusedUserIsSignedOut() {
        launchedBefore();
        loggedIn();
        // With login check on, the server refuses the stored user: before the offer dialog
        // appears, the splash has already signed out, clearing LOGGED and the user id.
        server.setLoginCheck(true);
        SplashScreenActivity splash = launch(null);
        splash.videoView.stopPlayback();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(prefs().getBoolean("LOGGED"));
        assertEquals("", prefs().getString("USER_COLUMN_USER_ID"));
        Dialog offer = ShadowDialog.getLatestDialog();
        // login on the offer dialog opens LoginActivity.
        offer.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), screen(next(splash)));

        // Signed in again and refused again, goinapp on the new offer carries the start on to
        // MainActivity.
        loggedIn();
        SplashScreenActivity again = launch(null);
        again.videoView.stopPlayback();
        waitUntil(() -> ShadowDialog.getLatestDialog() != offer);
        ShadowDialog.getLatestDialog().findViewById(R.id.goinapp).performClick();
        assertEquals(MainActivity.class.getName(), screen(next(again)));
    }

    @Test
    public void failedAccountCheckOffersRetry() throws Exception {
        launchedBefore();
        loggedIn();
        // The mirror answers all but the account check, from a server on no mirror's port.
        server.stop();
        // Port 0 makes the system pick a free port; the socket closes at once so AppServer can
        // bind that port.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = new AppServer(port);
        server.start();
        String behind = "http://127.0.0.1:" + port + "/";
        // Per the comments here, relay answers on the mirror port by forwarding to behind, except
        // getActiveStatusappNew, which gets status 500 here and a dropped connection when given 0.
        HttpServer mirror = LoginTest.relay(PORT, behind, "getActiveStatusappNew", 500);
        try {
            SplashScreenActivity splash = launch(null);
            splash.videoView.stopPlayback();
            View retry = splash.findViewById(R.id.tryagain);
            waitUntil(() -> retry.getVisibility() == View.VISIBLE);
            assertEquals("خطا در اتصال به سرور", ((TextView) splash.findViewById(R.id.serverlog)).getText().toString());
            assertNull(next(splash));
            // A retry checks the account again; this time the connection drops.
            mirror.stop(0);
            // mirror is reassigned so that the finally block stops the relay that is running at
            // that point.
            mirror = LoginTest.relay(PORT, behind, "getActiveStatusappNew", 0);
            retry.performClick();
            // The retry button hides as soon as it is pressed and shows again once the second
            // check fails. SUBS_COLUMN_STATUS stays empty, so neither failure stored a status.
            assertEquals(View.GONE, retry.getVisibility());
            waitUntil(() -> retry.getVisibility() == View.VISIBLE);
            assertNull(next(splash));
            assertEquals("", prefs().getString("SUBS_COLUMN_STATUS"));
        } finally {
            mirror.stop(0);
        }
    }

    @Test
    public void sharedLinkOpensDetails() {
        String[][] links = {{"share/movie/5.html", "5", "movie"}, {"share/series/7.html", "7", "tvseries"}};
        for (String[] link : links) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example.org/" + link[0]));
            // The component is resolved through the manifest, so the test fails if no activity
            // declares a filter for these share links.
            view.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.getComponentName());
            LoadingScreenActivity loading = Robolectric.buildActivity(LoadingScreenActivity.class, view).setup().get();
            // LoadingScreenActivity only passes the link on to the splash; startApp then runs the
            // start with that intent. The details screen gets id and vType from the path, with
            // series becoming tvseries, and from set to splash.
            Intent splash = next(loading);
            assertEquals(SplashScreenActivity.class.getName(), screen(splash));
            Intent details = startApp(splash);
            assertEquals(DetailsActivity.class.getName(), screen(details));
            assertEquals(link[1], details.getStringExtra("id"));
            assertEquals(link[2], details.getStringExtra("vType"));
            assertEquals("splash", details.getStringExtra("from"));
        }
    }
}

/*
 * Supplies each job test with a running AppServer on a free local port, helpers that write the
 * stored state the app has after start or log-in, and waits that idle the main looper until
 * network answers arrive. PORT and BASE are static and reassigned in every test, so any helper
 * that builds a URL uses the current test's server. call reaches the server directly, while the
 * app reaches it through SERVER_URL in its stored preferences.
 */
package org.tordeza.movie;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tordeza.movie.utils.PrefsStore;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * Base of the job tests: a fresh app server on the first built-in mirror's port for each test,
 * and a wait that runs the main looper until the network's answers have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static so that the static call can build URLs; startServer resets it in every test.
     */
    protected static int PORT = 18081;
    protected static String BASE = "http://127.0.0.1:" + PORT + "/";
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        // The next port up when another run on this machine holds the first mirror's.
        for (PORT = 18081; ; PORT++) {
            try {
                server = new AppServer(PORT);
                server.start();
                break;
            } catch (java.net.BindException e) {
                // The last try is 18301, the first port past 18300, and its bind failure is
                // rethrown to fail the test.
                if (PORT > 18300) {
                    throw e;
                }
            }
        }
        // Rebuilt from the port that actually bound; the initializer's value only holds until the
        // first test starts.
        BASE = "http://127.0.0.1:" + PORT + "/";
    }

    @After
    public void stopServer() throws InterruptedException {
        server.stop();
        // Answers still on their way (now failing fast) land in this test, not in the next one's start.
        for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected PrefsStore prefs() {
        return new PrefsStore(RuntimeEnvironment.getApplication());
    }

    /** What the start leaves behind: the server found, the country and the configuration read. */
    protected void started() {
        // Pointing SERVER_URL at this test's server is all the start leaves that the tests rely
        // on.
        prefs().putString("SERVER_URL", BASE);
    }

    /** What a log-in leaves behind for the demo user (id 1) of the server's seed. */
    protected void loggedIn() {
        started();
        PrefsStore p = prefs();
        p.putBoolean("LOGGED", true);
        p.putString("USER_COLUMN_USER_ID", "1");
        p.putString("USER_COLUMN_NAME", "demo");
        p.putString("USER_COLUMN_EMAIL", "demo@example.com");
    }

    /**
     * Idles the main looper and then tests the condition, every 20 ms for up to 15 s. Idling first
     * lets callbacks posted from network threads run before each check. On time-out it fails the
     * test rather than returning.
     */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Asks the server directly, as another client would: a GET, or a POST of the form when one is given. */
    protected static String call(String path, String form) throws Exception {
        // Requests go under the rest-api/v130 prefix with an API-KEY header.
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + "rest-api/v130/" + path).openConnection();
        c.setRequestProperty("API-KEY", "YOUR_API_KEY");
        if (form != null) {
            // Enabling output makes HttpURLConnection send a POST instead of the default GET.
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws for error statuses, so a failing path surfaces as an exception
        // rather than an error body.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Adds copies of the server's video at {@code from}: ids 100 up, titled "title 0", "title 1" and so on. */
    protected void addVideos(int from, String title, int count) throws Exception {
        // Reaches the server's private videos array by reflection and appends to it in place, so
        // the server serves the copies from then on.
        java.lang.reflect.Field f = AppServer.class.getDeclaredField("videos");
        f.setAccessible(true);
        com.google.gson.JsonArray videos = (com.google.gson.JsonArray) f.get(server);
        for (int i = 0; i < count; i++) {
            // deepCopy leaves the source untouched when id and title change. For example, from 0,
            // "Blue" and 3 add ids 100, 101 and 102, titled Blue 0, Blue 1 and Blue 2. Ids start
            // at 100 on every call.
            com.google.gson.JsonObject v = videos.get(from).getAsJsonObject().deepCopy();
            v.addProperty("videos_id", String.valueOf(100 + i));
            v.addProperty("title", title + " " + i);
            videos.add(v);
        }
    }

    /** The next page comes back with an error and its spinner goes; the next end of the list asks for it again. */
    protected void failedNextPageIsAskedAgain(android.view.View list, android.view.View progress, int rows) {
        // A path the server does not serve, so the next page request fails.
        prefs().putString("SERVER_URL", BASE + "gone/");
        HomeTest.toEnd(list);
        // The spinner shows as soon as the end of the list asks for the next page.
        org.junit.Assert.assertEquals(android.view.View.VISIBLE, progress.getVisibility());
        waitUntil(() -> progress.getVisibility() == android.view.View.GONE);
        // Restores the working server URL before the second scroll.
        started();
        HomeTest.toEnd(list);
        // Passes once the list holds the expected row count, meaning the failed page was fetched
        // on the second try.
        waitUntil(() -> Views.all(list, R.id.name).size() == rows);
    }

    /**
     * Pops the next started activity from the shadow queue, or returns null when none is left,
     * which lets openTab drain the queue.
     */
    protected Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}

/*
 * Tests the app's push handling by handing messages straight to its messaging service and reading
 * what the notification manager recorded. Each test builds a RemoteMessage from a key/value map,
 * with an optional notification part, and passes it to a newly set-up service through deliver. The
 * test then reads the posted notifications from the manager's shadow. opens recovers the intent a
 * tap on a notification would fire. The data keys "open", "id", "url", "headings" and "contents"
 * pick the kind of push. A false "status" in the "push" preferences stops every kind.
 */
package org.tordeza.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tordeza.movie.utils.MyFirebaseMessagingService;

/** Push messages delivered to the app's messaging service, as the messaging library does. */
public class PushTest extends AppTestBase {

    /**
     * Pairs up alternating arguments as key then value, so data("id", "9") gives {id=9} and data()
     * gives an empty map; an odd count throws at pairs[i + 1], and a repeated key keeps its last
     * value.
     */
    private static Map<String, String> data(String... pairs) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put(pairs[i], pairs[i + 1]);
        }
        return m;
    }

    /**
     * Robolectric creates the service and runs its creation step before onMessageReceived, the way
     * the messaging library delivers a message; every call gets a new instance.
     */
    private static void deliver(RemoteMessage message) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message);
    }

    /**
     * The shadow keeps each posted notification under its id, which getNotification(id) and size()
     * read back.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * A pending intent can save a stack of intents, and the last one is the screen the tap lands
     * on; an empty array would throw here.
     */
    private static Intent opens(Notification n) {
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @Test
    public void plainMessageWithPicture() {
        started();
        // Here the title and text come from the notification part, while the data map carries only
        // the picture address that ends up as EXTRA_PICTURE.
        deliver(new RemoteMessage(data("picture_url", BASE + "media/genre-1.png"), new RemoteMessage.Notification("New film", "Night Shift is here")));
        List<Notification> all = notifications().getAllNotifications();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("channel_id", n.getChannelId());
        assertEquals("New film", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Night Shift is here", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(MainActivity.class.getName(), opens(n).getComponent().getClassName());
        assertTrue("a mutability flag, which API 31 and up require", shadowOf(n.contentIntent).isImmutable());
    }

    @Test
    public void pushKinds() {
        started();
        deliver(new RemoteMessage(data("open", "web", "id", "9", "url", "https://example.org/news", "headings", "News", "contents", "Read",
                "small_icon", BASE + "media/genre-2.png"), null));
        // The web push is read back under id 1, not its data id 9. The later pushes are read under
        // their data ids 2 and 7, and the push without an id under 0.
        Notification web = notifications().getNotification(1);
        assertEquals("News", web.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // A web push opens its url with ACTION_VIEW rather than an app screen.
        assertEquals(Intent.ACTION_VIEW, opens(web).getAction());
        assertEquals("https://example.org/news", opens(web).getDataString());

        deliver(new RemoteMessage(data("open", "movie", "id", "2", "vtype", "movie", "headings", "Night Shift", "contents", "Watch now"), null));
        Intent title = opens(notifications().getNotification(2));
        // A title push goes through the splash screen, and the data key "vtype" arrives as the
        // extra "vType".
        assertEquals(SplashScreenActivity.class.getName(), title.getComponent().getClassName());
        assertEquals("2", title.getStringExtra("id"));
        assertEquals("movie", title.getStringExtra("vType"));

        deliver(new RemoteMessage(data("open", "home", "id", "7", "headings", "Hello", "contents", "New week"), null));
        Intent home = opens(notifications().getNotification(7));
        assertEquals(SplashScreenActivity.class.getName(), home.getComponent().getClassName());
        // A home push passes no id extra even when the data has one.
        assertFalse(home.hasExtra("id"));
        deliver(new RemoteMessage(data("open", "home", "headings", "Hello", "contents", "No id"), null));
        assertEquals(SplashScreenActivity.class.getName(), opens(notifications().getNotification(0)).getComponent().getClassName());
        // The ids 1, 2, 7 and 0 differ, so no push replaced another and four remain.
        assertEquals(4, notifications().size());
    }

    @Test
    public void nothingWhileSwitchedOff() {
        started();
        // commit writes the switch before the deliveries below read it.
        RuntimeEnvironment.getApplication().getSharedPreferences("push", 0).edit().putBoolean("status", false).commit();
        deliver(new RemoteMessage(data(), new RemoteMessage.Notification("New film", "Night Shift is here")));
        deliver(new RemoteMessage(data("open", "home", "id", "7"), null));
        // Both the message with a notification part and the data-only message are dropped.
        assertTrue(notifications().getAllNotifications().isEmpty());
    }
}

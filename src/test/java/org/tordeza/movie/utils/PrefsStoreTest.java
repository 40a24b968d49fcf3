/*
 * Checks that PrefsStore reads never-written keys as an empty string, false and 0, and that remove
 * returns a written key to the empty default.
 */
package org.tordeza.movie.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void missingKeysReadAsEmptyFalseAndZero() {
        // Robolectric gives each test fresh preferences, so none of these keys has been written
        // yet.
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        assertEquals("", prefs.getString("SERVER_URL"));
        assertFalse(prefs.getBoolean("LOGGED"));
        assertEquals(0, prefs.getInt("VIDEO_RESUME"));
        prefs.putString("SERVER_URL", "http://127.0.0.1:18081/");
        assertEquals("http://127.0.0.1:18081/", prefs.getString("SERVER_URL"));
        prefs.remove("SERVER_URL");
        assertEquals("", prefs.getString("SERVER_URL"));
    }
}

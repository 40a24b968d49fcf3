/*
 * Tests the settings screen. The before-method seeds what the start would leave, the configuration
 * in Hawk and the subtitle defaults in PrefsStore, then builds SettingsActivity. The tests click
 * its views and check preferences, started intents, dialogs and toasts. Some tests rebuild the
 * activity to show that a choice or a cleared history persisted.
 */
package org.tordeza.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.data.MediaItem;
import continuewatching.DownloadViewModel;
import org.tordeza.movie.nav_fragments.Activitywhatch;
import org.tordeza.movie.utils.PrefsStore;

/** The settings screen: labels, switches, links, the subtitle and resume dialogs, clearing the history. */
public class SettingsTest extends AppTestBase {

    /**
     * Rebuilt before each test, and replaced inside a test to read what was saved.
     */
    private SettingsActivity activity;

    @Before
    public void open() {
        started();
        // what the start leaves: the configuration in Hawk, the subtitle defaults in PrefsStore
        Hawk.put("SHARE_VISIBLE", "true");
        Hawk.put("CONTACT_US", "support@example.invalid");
        Hawk.put("TERMS", BASE + "terms");
        Hawk.put("LANDING_PAGE", BASE);
        // Three watched entries; the screen's count for them reads 2.
        Hawk.put("poster_watch", new ArrayList<>(Arrays.asList("0", "1", "3")));
        PrefsStore p = prefs();
        p.putInt("TXT_SIZE", 20);
        p.putInt("txt_COLOR_CODE", 6);
        p.putInt("BG_COLOR_CODE", 0);
        // Built only after the seeding, since the screen reads these values when it is created.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * The "push" preferences hold both the notification switch ("status") and the theme ("dark").
     */
    private SharedPreferences push() {
        return activity.getSharedPreferences("push", 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the next activity started at the application level, while next(activity) reads it from
     * the given activity.
     */
    private Intent appStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void labelsSwitchesAndLinks() {
        assertEquals("نسخه برنامه : 1.6.7", text(R.id.app_version));
        assertEquals("support@example.invalid", text(R.id.contact_us));
        assertEquals("فیلم های تماشا شده : 2", text(R.id.mychach1));

        activity.findViewById(R.id.notify_switch).performClick();
        // The default of true makes this pass only if the click really wrote false.
        assertFalse(push().getBoolean("status", true));

        activity.findViewById(R.id.tv_term).performClick();
        Intent terms = appStarted();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(BASE + "terms", terms.getStringExtra("url"));

        activity.findViewById(R.id.share_layout).performClick();
        Intent share = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share chooser wraps a text intent whose message ends with the landing page address.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).endsWith(BASE));

        activity.findViewById(R.id.updatecheck).performClick();
        assertEquals("market://details?id=org.tordeza.movie", next(activity).getDataString());

        // Dark is on at first. The click writes dark=false, reopens MainActivity and finishes
        // settings so the theme applies.
        assertTrue(((Checkable) activity.findViewById(R.id.day_night)).isChecked());
        activity.findViewById(R.id.day_night).performClick();
        assertFalse(push().getBoolean("dark", true));
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // opened again, the switch shows the light theme chosen
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((Checkable) activity.findViewById(R.id.day_night)).isChecked());
    }

    @Test
    public void subtitleAndResumeDialogs() {
        activity.findViewById(R.id.sub_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Size goes 20 + 1 + 1 - 1 = 21.
        dialog.findViewById(R.id.size_plus).performClick();
        dialog.findViewById(R.id.size_plus).performClick();
        dialog.findViewById(R.id.size_neg).performClick();
        dialog.findViewById(R.id.bg_color_spinner).performClick();
        // Picking item 1 stores code 1 and, as BG_COLOR, opaque black 0xFF000000.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        dialog.findViewById(R.id.submit_setting).performClick();
        PrefsStore p = prefs();
        assertEquals(21, p.getInt("TXT_SIZE"));
        assertEquals(1, p.getInt("BG_COLOR_CODE"));
        assertEquals(0xFF000000, p.getInt("BG_COLOR"));

        // close discards the changes
        activity.findViewById(R.id.sub_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.size_plus).performClick();
        // The second dialog raised the size to 22 but is closed without submitting, so 21 stays.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertEquals(21, p.getInt("TXT_SIZE"));

        activity.findViewById(R.id.playingmetod).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.check).performClick();
        // Ticking check and then pressing resume stores 2 and dismisses the dialog.
        dialog.findViewById(R.id.resume).performClick();
        assertEquals(2, p.getInt("VIDEO_RESUME"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void clearingTheHistoryEmptiesContinueWatchingAndKeepsTheRest() {
        // Seeds a continue-watching row, a saved position "m_1" and a download, so the test can
        // show which of them the clear removes.
        new DownloadViewModel().insert(new MediaItem("1", "The Long Road", BASE + "media/poster-1.png", 10f, 5000L, BASE + "v.mp4", "movie", "mp4"));
        Hawk.put("m_1", 5000L);
        Hawk.put("my_downloads_temp", new ArrayList<>(Arrays.asList(DownloadsTest.download("11", "Night Shift", "", "Full movie", "/nowhere/a.mp4"))));
        activity.findViewById(R.id.deletemychach2).performClick();
        // Views.answer confirms the dialog and returns its message.
        assertEquals("تمامی سابقه تماشای شما و همچنین علامت های چشم پاک خواهد شد. آیا اطمینان دارید؟", Views.answer(Views.YES));
        assertEquals("سابقه تماشا با موفقیت پاک سازی شد.", Views.toast());
        assertEquals("سابقه تماشای فیلم ها", text(R.id.mychach1));
        assertNull(Hawk.get("poster_watch"));
        assertNull(Hawk.get("m_1"));

        // the configuration and the downloads stay
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("support@example.invalid", text(R.id.contact_us));
        DownloadsActivity downloads = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        assertEquals(Arrays.asList("Night Shift\nFull movie"), Views.texts(downloads.findViewById(R.id.recyclerView), R.id.name));

        // Continue watching is now empty, and its clear button is hidden.
        Activitywhatch watch = Robolectric.buildActivity(Activitywhatch.class).setup().get();
        assertEquals("چیزی پیدا نشد", ((TextView) watch.findViewById(R.id.tv_noitem)).getText().toString());
        assertEquals(View.INVISIBLE, watch.findViewById(R.id.continue_watching_clear_btn).getVisibility());
    }
}

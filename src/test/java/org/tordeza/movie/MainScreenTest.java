/*
 * Opens MainActivity from the start intent and checks that the pager and the bottom bar follow
 * each other both ways, that back asks before finishing, that the push topic is subscribed, and
 * that the VPN warning matches SecurityCheck's answer when the server turns the IP check on.
 */
package org.tordeza.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.tordeza.movie.utils.SecurityCheck;

/** The main screen: four tabs in step with the bottom bar, the exit prompt, the push topic, the VPN gate. */
public class MainScreenTest extends StartBase {

    /**
     * setup() runs create, start and resume, so a page is already shown when this returns.
     */
    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class, startApp(null)).setup().get();
    }

    /**
     * The page is the index of the first visible child, and -1 means none is visible.
     */
    private static int page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void tabsFollowBottomBarBothWays() {
        MainActivity main = open();
        ViewPager pager = main.findViewById(R.id.vp_horizontal_ntb);
        BottomNavigationView nav = main.findViewById(R.id.bottomify_nav);
        // Index 3, the home page, is the one shown first.
        assertEquals(3, page(pager));
        assertTrue(nav.getMenu().findItem(R.id.home_nav).isChecked());
        // The bar's children are clicked in order, and each must show page i and check items[i],
        // e.g. child 0 shows page 0 and checks acc_nav.
        int[] items = {R.id.acc_nav, R.id.playlist2, R.id.clapperboard, R.id.home_nav};
        for (int i = 0; i < 4; i++) {
            ((ViewGroup) nav).getChildAt(i).performClick();
            assertEquals(i, page(pager));
            assertTrue(nav.getMenu().findItem(items[i]).isChecked());
        }
        pager.setCurrentItem(1); // a swipe to the blog page
        assertTrue(nav.getMenu().findItem(R.id.playlist2).isChecked());
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("filmapp"));
        // No dialog at all has opened: neither the exit prompt nor a warning.
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void backAsksToExit() {
        MainActivity main = open();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // goinapp closes the prompt and keeps the app open; updateapp finishes it.
        exit.findViewById(R.id.goinapp).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.updateapp).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void vpnWarningOnlyWithIpCheck() {
        server.setIpCheck(true);
        MainActivity main = open();
        // the warning's button ends the process, so it is not pressed here
        assertEquals(new SecurityCheck(main).isVpnActive(), ShadowDialog.getLatestDialog() != null);
    }
}

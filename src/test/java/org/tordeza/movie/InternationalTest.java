/*
 * Checks that HomeActivityInternational loads its genre rows and slider title, shows the update
 * banner and hides the empty layout, and that a pull empties the rows and refills them to the same
 * count. VERSION_CODE "168" is set before the build, which is why update_layout is visible, as it
 * is on the home tab. Rows are counted with HomeTest.count.
 */
package org.tordeza.movie;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InternationalTest extends AppTestBase {

    @Test
    public void internationalHomeLoadsAndRefreshes() {
        started();
        prefs().putString("VERSION_CODE", "168");
        HomeActivityInternational home = Robolectric.buildActivity(HomeActivityInternational.class).setup().get();
        View rows = home.findViewById(R.id.recyclerView_by_genre);
        waitUntil(() -> HomeTest.count(rows, R.id.clickd) > 0);
        // Saved so the refresh below must restore exactly this many rows.
        int n = HomeTest.count(rows, R.id.clickd);
        assertEquals("The Long Road", ((TextView) home.findViewById(R.id.imageSlider).findViewById(R.id.textView)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.update_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.coordinator_lyt).getVisibility());

        Views.pull(home.findViewById(R.id.swipe_layout));
        // As on the home tab, the rows are cleared synchronously on pull, before the new response
        // arrives.
        assertEquals(0, HomeTest.count(rows, R.id.clickd));
        waitUntil(() -> HomeTest.count(rows, R.id.clickd) == n);
    }
}

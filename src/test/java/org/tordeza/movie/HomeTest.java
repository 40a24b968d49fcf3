package org.tordeza.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.account.HomeFragment;

public class HomeTest extends AppTestBase {

    MainActivity main;
    View home;

    /** The start's leftovers, then the main screen on its home tab. */
    View openHome(String versionCode) {
        started();
        Hawk.put("IP_CHECK", "false");
        Hawk.put("COUNTRY_VISIBLE", "true");
        Hawk.put("UPDATE_LINK", BASE + "media/app.apk");
        prefs().putString("VERSION_CODE", versionCode);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = f.getView();
            }
        }
        assertNotNull(home);
        return home;
    }

    /** How many views with the id the view holds (a list's items, by an id each item has). */
    static int count(View v, int id) {
        int n = v.getId() == id ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += count(((ViewGroup) v).getChildAt(i), id);
            }
        }
        return n;
    }

    int items(int list, int itemId) {
        return count(home.findViewById(list), itemId);
    }

    @Test
    public void homeFeedLoads() {
        openHome("167");
        waitUntil(() -> items(R.id.recyclerView_by_genre, R.id.clickd) > 0);
        assertEquals(2, items(R.id.trailer_rv, R.id.cast_crew_layout));
        assertEquals(3, items(R.id.country_rv, R.id.genre_name_tv));
        assertEquals(View.VISIBLE, home.findViewById(R.id.scrollView).getVisibility());
        assertEquals("The Long Road", ((TextView) home.findViewById(R.id.imageSlider).findViewById(R.id.textView)).getText().toString());
    }
}

/*
 * Builds the details screen through Robolectric after seeding Hawk with the settings a finished
 * start would leave, and gives subclasses lookups over list views. open writes the flags and
 * region keys before building, because the activity reads them while it is set up. loaded adds a
 * wait on the shared test clock until both the title and at least one lyt_parent row exist.
 * subscribed chains a login, a server-side subscription and the app's own status fetch, so every
 * screen opened afterwards sees the status "active" in prefs.
 */
package org.tordeza.movie;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.tordeza.movie.utils.SubscriptionUtils;

import java.util.List;

/** Opens the details screen as a start leaves it, and finds views in lists. */
public abstract class DetailsBase extends AppTestBase {

    /**
     * Static so that tests which do not extend this class (ListingsTest) can open the screen too;
     * from may be null, as loaded passes it.
     */
    static DetailsActivity open(String type, String id, String from) {
        for (String k : new String[]{"SHARE_VISIBLE", "COUNTING_VISIBLE", "EXTERNAL_PLAYER", "INTERNAL_DOWNLOAD", "EXTERNAL_DOWNLOAD"}) {
            Hawk.put(k, "true");
        }
        Hawk.put("COUNTRY", "IR");
        Hawk.put("IP_CHECK", "false");
        Hawk.put("ADS_MORE_TEXT", "");
        Hawk.put("ADS_TITLE_TEXT", "");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("vType", type).putExtra("id", id).putExtra("from", from);
        return Robolectric.buildActivity(DetailsActivity.class, i).setup().get();
    }

    DetailsActivity loaded(String type, String id) {
        DetailsActivity a = open(type, id, null);
        // Both conditions are needed: an empty or null title counts as not loaded, and a title
        // alone does not prove any list row has been bound yet.
        waitUntil(() -> a.contentTitle != null && !a.contentTitle.isEmpty() && !all(a, R.id.lyt_parent).isEmpty());
        return a;
    }

    /** The user's subscription as the app reads it from the server after server.subscribe. */
    void subscribed() {
        loggedIn();
        server.subscribe("1", "Gold", 30);
        SubscriptionUtils.fetchSubscriptionStatus(RuntimeEnvironment.getApplication());
        // Polls the preference that the fetch writes; without this wait, a screen opened next
        // could still read the old status.
        waitUntil(() -> "active".equals(prefs().getString("SUBS_COLUMN_STATUS")));
    }

    static List<View> all(View root, int id) {
        return Views.all(root, id);
    }

    static List<View> all(Activity a, int id) {
        return Views.all(a.getWindow().getDecorView(), id);
    }

    static String text(View v) {
        // Throws ClassCastException when the view is not a TextView, so callers pass only views
        // known to hold text.
        return ((TextView) v).getText().toString();
    }
}

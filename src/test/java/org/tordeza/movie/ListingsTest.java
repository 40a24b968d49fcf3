package org.tordeza.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Listings (ItemMovieActivity) and the screens that open them: genres tab, countries, collections, genre list. */
public class ListingsTest extends AppTestBase {

    /** Every view with this id under root, in layout order. */
    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : all(root, id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private static void touch(View v, int action, float y) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger pulled down the swipe layout. */
    static void pull(View swipe) {
        touch(swipe, MotionEvent.ACTION_DOWN, 10);
        touch(swipe, MotionEvent.ACTION_MOVE, 400);
        touch(swipe, MotionEvent.ACTION_UP, 800);
    }

    /** A finger dragged up the list, towards its end. */
    static void drag(View list) {
        touch(list, MotionEvent.ACTION_DOWN, 400);
        touch(list, MotionEvent.ACTION_MOVE, 200);
        touch(list, MotionEvent.ACTION_UP, 10);
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private ItemMovieActivity listing(String type, String id, String title) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ItemMovieActivity.class)
                .putExtra("type", type).putExtra("id", id).putExtra("title", title);
        return Robolectric.buildActivity(ItemMovieActivity.class, i).setup().get();
    }

    private List<String> shown(Activity a) {
        View list = a.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getVisibility() == View.VISIBLE || a.findViewById(R.id.coordinator_lyt).getVisibility() == View.VISIBLE);
        return texts(list, R.id.name);
    }

    @Test
    public void genreListingShowsGridPagesRefreshesAndOpensDetails() {
        started();
        ItemMovieActivity a = listing("genre", "1", "Action");
        assertEquals(List.of("The Long Road", "Silent Harbor", "Red Desert"), shown(a));
        View list = a.findViewById(R.id.recyclerView), progress = a.findViewById(R.id.item_progress_bar);
        drag(list);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitUntil(() -> progress.getVisibility() == View.GONE);
        drag(list);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("no request after the empty page", View.GONE, progress.getVisibility());
        assertEquals(3, texts(list, R.id.name).size());
        assertEquals(View.GONE, a.findViewById(R.id.coordinator_lyt).getVisibility());

        pull(a.findViewById(R.id.swipe_layout));
        assertEquals(List.of("The Long Road", "Silent Harbor", "Red Desert"), shown(a));
        all(list, R.id.image).get(2).performClick();
        Intent details = next(a);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("tvseries", details.getStringExtra("vType"));
        assertEquals("5", details.getStringExtra("id"));
    }

    @Test
    public void listingTypeChoosesTheCall() {
        started();
        assertEquals(List.of("The Long Road", "Family Table"), shown(listing("country", "1", "Iran")));
        assertEquals(List.of("Night Shift", "Family Table"), shown(listing("collection", "1", "Classics")));
        assertEquals(List.of("Night Shift", "Family Table"), shown(listing("genrehome", "3", "Comedy")));
        assertEquals(List.of("Night Shift", "Family Table"), shown(listing("meta", "3", "Comedy")));
        assertEquals(List.of("Family Table", "Red Desert"), shown(listing("series", "0", "")));
        assertEquals(List.of("The Long Road", "Night Shift", "Silent Harbor"), shown(listing("genre", null, "")));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ItemMovieActivity.class).putExtra("type", "actor")
                .putExtra("id", "2").putExtra("title", "John Miller").putExtra("image", BASE + "media/star-2.png");
        ItemMovieActivity actor = Robolectric.buildActivity(ItemMovieActivity.class, i).setup().get();
        assertEquals(List.of("Night Shift", "Silent Harbor", "Red Desert"), shown(actor));
        assertEquals(View.VISIBLE, actor.findViewById(R.id.actor_image).getVisibility());
    }

    @Test
    public void emptyAndOfflineListings() {
        started();
        ItemMovieActivity empty = listing("genre", "9", "Nothing");
        assertEquals(List.of(), shown(empty));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.coordinator_lyt).getVisibility());
        offline();
        ItemMovieActivity off = listing("genre", "1", "Action");
        assertEquals(View.VISIBLE, off.findViewById(R.id.coordinator_lyt).getVisibility());
        assertEquals("به اینترنت متصل نیستید", ((TextView) off.findViewById(R.id.tv_noitem)).getText().toString());
    }
}

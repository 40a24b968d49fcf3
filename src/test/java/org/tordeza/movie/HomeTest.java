/*
 * Exercises MainActivity's home tab against the test server: feed rows, banner and card
 * navigation, pull to refresh, offline, the update banner, the country row gate, the more buttons,
 * trailers, notifications and search paging. openHome seeds Hawk and prefs, builds MainActivity
 * and stores the HomeFragment's view in home, which items and visibility then read. Each
 * navigation is checked by taking the next intent from the shadow application's queue with
 * started(Class), so intents are consumed in the order the clicks made them.
 */
package org.tordeza.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.account.HomeFragment;

public class HomeTest extends AppTestBase {

    /**
     * Set by openHome; until it runs, main and home are null and the helpers below throw
     * NullPointerException.
     */
    MainActivity main;
    View home;

    /** The start's leftovers, then the main screen on its home tab. */
    View openHome(String versionCode, String countryVisible) {
        started();
        // Written before the activity is built, because the home screen reads these keys as it is
        // created; COUNTRY_VISIBLE "true" shows country_layout and "false" hides it, as the tests
        // assert.
        for (String[] kv : new String[][]{{"IP_CHECK", "false"}, {"COUNTRY_VISIBLE", countryVisible}, {"FREE_SUB_ENABLE", "false"},
                {"RQ_ACCESS", "on"}, {"SUPPORT_TYPE", "inapp"}, {"COPYRIGHT", ""}, {"LANDING_PAGE", BASE}}) {
            Hawk.put(kv[0], kv[1]);
        }
        Hawk.put("UPDATE_LINK", BASE + "media/app.apk");
        // Under these tests "167" leaves update_layout GONE and "168" makes it VISIBLE.
        prefs().putString("VERSION_CODE", versionCode);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Searches the platform android.app fragment manager; if HomeFragment is not found there,
        // home stays null and the assertion below fails.
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = f.getView();
            }
        }
        assertNotNull(home);
        // Every test starts only after at least one genre row has been bound.
        waitUntil(() -> items(R.id.recyclerView_by_genre, R.id.clickd) > 0);
        return home;
    }

    /** How many views with the id the view holds (a list's items, by an id each item has). */
    static int count(View v, int id) {
        return Views.all(v, id).size();
    }

    int items(int list, int itemId) {
        return count(home.findViewById(list), itemId);
    }

    int visibility(int id) {
        return home.findViewById(id).getVisibility();
    }

    static Intent started(Class<?> target) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one start;
        // an empty queue returns null and fails assertNotNull.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        // Only the target class is compared here; callers check the extras they care about.
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeFeedLoadsAndRefreshes() {
        openHome("167", "true");
        // Remembered so the refresh below can be checked to restore the same number of rows.
        int rows = items(R.id.recyclerView_by_genre, R.id.clickd);
        assertEquals(2, items(R.id.trailer_rv, R.id.cast_crew_layout));
        assertEquals(2, items(R.id.country_rv, R.id.genre_name_tv));
        assertEquals(Arrays.asList("Action", "Drama", "Comedy"), Views.texts(home.findViewById(R.id.collections_rv), R.id.genre_name_tv));
        assertEquals(View.VISIBLE, visibility(R.id.country_layout));
        assertEquals(View.VISIBLE, visibility(R.id.scrollView));
        assertEquals(View.GONE, visibility(R.id.coordinator_lyt));
        assertEquals(View.GONE, visibility(R.id.update_layout));
        assertEquals("The Long Road", ((TextView) home.findViewById(R.id.imageSlider).findViewById(R.id.textView)).getText().toString());

        // The banner opens its title; a featured row's card opens its own.
        home.findViewById(R.id.iv_auto_image_slider).performClick();
        Intent details = started(DetailsActivity.class);
        assertEquals("movie", details.getStringExtra("vType"));
        assertEquals("1", details.getStringExtra("id"));

        Views.pull(home.findViewById(R.id.swipe_layout));
        // The rows are cleared as soon as the pull happens, before the new response arrives, so 0
        // is seen first and the wait then expects the earlier count again.
        assertEquals(0, items(R.id.recyclerView_by_genre, R.id.clickd));
        waitUntil(() -> items(R.id.recyclerView_by_genre, R.id.clickd) == rows);
        assertEquals(2, items(R.id.trailer_rv, R.id.cast_crew_layout));
        assertEquals(2, items(R.id.country_rv, R.id.genre_name_tv));
        assertEquals(3, items(R.id.collections_rv, R.id.genre_name_tv));
        Views.all(home.findViewById(R.id.collections_rv), R.id.card_view).get(1).performClick();
        Intent drama = started(ItemMovieActivity.class);
        assertEquals("genre", drama.getStringExtra("type"));
        assertEquals("Drama", drama.getStringExtra("title"));

        // Offline, a pull shows the no-internet text instead.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app's connectivity check report offline, so the next
        // pull shows no_internet instead of loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        Views.pull(home.findViewById(R.id.swipe_layout));
        assertEquals(View.VISIBLE, visibility(R.id.coordinator_lyt));
        assertEquals(View.GONE, visibility(R.id.scrollView));
        assertEquals(main.getString(R.string.no_internet), ((TextView) home.findViewById(R.id.tv_noitem)).getText().toString());
    }

    @Test
    public void updateBannerAndHiddenCountries() {
        // "168" with "false" gives the opposite of the defaults above: the update banner shows and
        // the country row is hidden.
        openHome("168", "false");
        assertEquals(View.GONE, visibility(R.id.country_layout));
        assertEquals(View.VISIBLE, visibility(R.id.update_layout));
        home.findViewById(R.id.update_btn).performClick();
        // Read directly rather than through started(Class), because this intent is an ACTION_VIEW
        // on the update link and names no component.
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(BASE + "media/app.apk", update.getDataString());
    }

    @Test
    public void moreButtonsAndTrailerRow() {
        openHome("167", "true");
        home.findViewById(R.id.more_countrys).performClick();
        // The same CountryFragment activity serves countries and collections; only its "title"
        // extra tells it which list to load.
        assertEquals("country", started(org.tordeza.movie.nav_fragments.CountryFragment.class).getStringExtra("title"));
        home.findViewById(R.id.more_collections).performClick();
        assertEquals("collection", started(org.tordeza.movie.nav_fragments.CountryFragment.class).getStringExtra("title"));
        home.findViewById(R.id.more_trailers).performClick();
        started(TrailerPageActivity.class);

        // A trailer card opens the trailer pager on it; its button routes the trailer's action.
        home.findViewById(R.id.trailer_rv).findViewById(R.id.cast_crew_layout).performClick();
        Intent trailer = started(TrailerActivity.class);
        // position arrives as the string "0", the index of the first trailer card clicked.
        assertEquals("0", trailer.getStringExtra("position"));
        TrailerActivity pager = Robolectric.buildActivity(TrailerActivity.class, trailer).setup().get();
        pager.findViewById(R.id.watch_now_bt).performClick();
        Intent details = started(DetailsActivity.class);
        assertEquals("movie", details.getStringExtra("vType"));
        assertEquals("3", details.getStringExtra("id"));
    }

    @Test
    public void notificationsBadgeSheetAndAction() throws Exception {
        openHome("167", "true");
        TextView badge = home.findViewById(R.id.unread_messages);
        // The badge appears once the notification fetch returns; the server holds two unread ones.
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        home.findViewById(R.id.notif_btn).performClick();
        // Opening the sheet hides the badge at once, before any notification is opened.
        assertEquals(View.GONE, badge.getVisibility());
        View sheet = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        waitUntil(() -> count(sheet, R.id.tv_replay) == 2);
        sheet.findViewById(R.id.tv_replay).performClick();
        // Opening a notification records its id, here "11", in Hawk's notofocation_watch list,
        // which the next load uses to count unread ones.
        assertEquals(Arrays.asList("11"), Hawk.get("notofocation_watch"));
        // the opened card, reused for the other one, shows it unread
        assertNull(Views.rebind(sheet.findViewById(R.id.recyclerView), 0, 1).itemView.findViewById(R.id.back).getBackground());
        Dialog opened = ShadowDialog.getLatestDialog();
        assertEquals("Welcome", ((TextView) opened.findViewById(R.id.dialog_title)).getText().toString());
        opened.findViewById(R.id.goinapp).performClick();
        Intent details = started(DetailsActivity.class);
        assertEquals("movie", details.getStringExtra("vType"));
        assertEquals("2", details.getStringExtra("id"));

        // The next load counts only the one not yet opened.
        Views.pull(home.findViewById(R.id.swipe_layout));
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        // Two notifications, one id in notofocation_watch: 2 − 1 = 1 unread.
        assertEquals("1", badge.getText().toString());
    }
    /** Scrolls the list back a step, then to its end, as a finger reaching the bottom does. */
    static void toEnd(View list) {
        // The one-pixel step back, followed by a looper idle, gives the large forward scroll its
        // own frame; 1 << 20 is 1,048,576 pixels, far past any list's end, so the scroll stops at
        // the last item.
        list.scrollBy(0, -1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        list.scrollBy(0, 1 << 20);
    }

    @Test
    public void searchPagesClearsAndOpensResults() throws Exception {
        // Fourteen more titles with "Road" in them: 15 hits, one full page of 12 and three more.
        addVideos(0, "Road", 14);
        openHome("167", "true");
        TextView search = home.findViewById(R.id.search_text);
        View list = home.findViewById(R.id.movie_rv);

        search.setText("road");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, visibility(R.id.imageSlider));
        // The first page holds 12 results out of the 15 hits.
        waitUntil(() -> count(list, R.id.lyt_parent) == 12);
        // Page 2 comes back with an error; the next end of the list asks for it again.
        prefs().putString("SERVER_URL", BASE + "gone/");
        toEnd(list);
        waitUntil(() -> visibility(R.id.item_progress_bar) == View.GONE);
        // started() runs again before the retry, and page 2 loads on the next end reached.
        started();
        toEnd(list);
        // The progress bar showing right after reaching the end is the sign that a request was
        // sent.
        assertEquals(View.VISIBLE, visibility(R.id.item_progress_bar));
        // 12 from page 1 plus the remaining 3 makes 15.
        waitUntil(() -> count(list, R.id.lyt_parent) == 15 && visibility(R.id.item_progress_bar) == View.GONE);
        toEnd(list);
        waitUntil(() -> visibility(R.id.item_progress_bar) == View.GONE);
        // The empty third page ends the paging: reaching the end asks no more.
        toEnd(list);
        // No progress bar after reaching the end means no request was made.
        assertEquals(View.GONE, visibility(R.id.item_progress_bar));
        assertEquals(15, count(list, R.id.lyt_parent));

        // A new query replaces the results; a result opens its details.
        search.setText("family");
        waitUntil(() -> count(list, R.id.lyt_parent) == 1);
        list.findViewById(R.id.lyt_parent).performClick();
        Intent details = started(DetailsActivity.class);
        assertEquals("tvseries", details.getStringExtra("vType"));
        assertEquals("4", details.getStringExtra("id"));

        search.setText("nothing like this");
        waitUntil(() -> count(list, R.id.lyt_parent) == 0);
        // A query with no hits shows coordinator_lyt in place of results.
        assertEquals(View.VISIBLE, visibility(R.id.coordinator_lyt));

        home.findViewById(R.id.clear).performClick();
        assertEquals("", search.getText().toString());
        // Clearing empties the field, hides the results and empty text, and brings the slider
        // back.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, visibility(R.id.imageSlider));
        assertEquals(View.GONE, visibility(R.id.coordinator_lyt));
    }
}

/*
 * Covers the listing screens against the test server: GenreFragment inside a MainActivity tab,
 * CountryFragment and the other GenreFragment as activities, ItemMovieActivity for each listing
 * type, the region gate on the details chips, and FavoriteFragment. Helpers drag a list toward its
 * end, cut the network, open a bottom tab and wait for page 1. The paging tests rely on a page
 * size of 12 and on paging stopping after an empty page; failedNextPageIsAskedAgain, from the base
 * class, checks that a failed later page is requested again.
 */
package org.tordeza.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.tordeza.movie.nav_fragments.CountryFragment;
import org.tordeza.movie.nav_fragments.FavoriteFragment;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.FavouriteApi;

import java.util.List;

import app.account.GenreFragment;

/** Genres tab, countries and collections, genre list, listings (ItemMovieActivity), favourites. */
public class ListingsTest extends StartBase {

    /** A finger dragged up a list, towards its end. */
    static void drag(View list) {
        // Each step is an action and a y: down at 400, move to 200, up at 10. Decreasing y moves
        // the finger up, which scrolls the list toward its end; x stays at 10.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 10}}) {
            // The same uptime serves as down time and event time; the last argument is metaState
            // 0.
            MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), step[0], 10, step[1], 0);
            list.dispatchTouchEvent(e);
            // Returns the event to the pool; it must not be touched after this.
            e.recycle();
        }
    }

    static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The main screen as the start leaves it, with the bottom tab of this menu id chosen. */
    static <F extends Fragment> View tab(int menuId, Class<F> type) {
        // Written before the build because MainActivity reads them when created; FREE_SUB_ENABLE
        // is "true" here, unlike in HomeTest.
        Hawk.put("IP_CHECK", "false");
        Hawk.put("COUNTRY_VISIBLE", "true");
        Hawk.put("RQ_ACCESS", "on");
        Hawk.put("FREE_SUB_ENABLE", "true");
        new org.tordeza.movie.utils.PrefsStore(RuntimeEnvironment.getApplication()).putString("VERSION_CODE", "167");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.bottomify_nav);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            if (nav.getMenu().getItem(i).getItemId() == menuId) {
                nav.getChildAt(i).performClick();
            }
        }
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Reached when no fragment of the requested type is in the manager, which fails the
        // calling test.
        throw new AssertionError(type + " not shown");
    }

    private ItemMovieActivity listing(String type, String id, String title) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ItemMovieActivity.class)
                .putExtra("type", type).putExtra("id", id).putExtra("title", title);
        return Robolectric.buildActivity(ItemMovieActivity.class, i).setup().get();
    }

    /** Titles of the grid once page 1 has come (or the empty layout shows). */
    private List<String> shown(Activity a) {
        View list = a.findViewById(R.id.recyclerView);
        // Returns as soon as names appear or the empty layout shows, so an empty listing yields an
        // empty list instead of timing out.
        waitUntil(() -> !Views.all(list, R.id.name).isEmpty() || a.findViewById(R.id.coordinator_lyt).getVisibility() == View.VISIBLE);
        return Views.texts(list, R.id.name);
    }

    private static void assertOpens(Intent i, Class<?> screen, String type, String id, String title) {
        // A null expected id matches an absent extra, because getStringExtra returns null for a
        // missing key.
        assertEquals(screen.getName(), i.getComponent().getClassName());
        assertEquals(type, i.getStringExtra("type"));
        assertEquals(id, i.getStringExtra("id"));
        assertEquals(title, i.getStringExtra("title"));
    }

    @Test
    public void genresTabLoadsWhenShownSwitchesRefreshesAndOpensListings() {
        startApp(null); // the start writes the tab's title and texts
        View root = tab(R.id.clapperboard, GenreFragment.class);
        Activity main = (Activity) root.getContext();
        assertEquals("Genres", main.getTitle().toString());
        View genres = root.findViewById(R.id.recyclerView), collections = root.findViewById(R.id.recyclerView_collection);
        // Three genres and two collections, both lists bound before the sections are switched.
        waitUntil(() -> Views.all(genres, R.id.genre_name_tv).size() == 3 && Views.all(collections, R.id.genre_name_tv).size() == 2);
        assertEquals(List.of("Action", "Drama", "Comedy"), Views.texts(genres, R.id.genre_name_tv));
        // The collection section starts hidden; the actors_cast control swaps it in and hides the
        // genre section.
        assertEquals(View.GONE, root.findViewById(R.id.collection_section).getVisibility());

        root.findViewById(R.id.actors_cast).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.collection_section).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.genre_section).getVisibility());
        Views.pull(root.findViewById(R.id.swipe_layout_collection));
        waitUntil(() -> collections.getVisibility() == View.VISIBLE && Views.all(collections, R.id.genre_name_tv).size() == 2);
        Views.all(collections, R.id.card_view).get(1).performClick();
        // Card index 1 is the second collection, id "2", whose name is passed as the title.
        assertOpens(next(main), ItemMovieActivity.class, "collection", "2", "New Releases");

        root.findViewById(R.id.play_movie_series).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.genre_section).getVisibility());
        Views.all(genres, R.id.backcolors).get(0).performClick();
        assertOpens(next(main), ItemMovieActivity.class, "genre", "1", "Action");

        // Each list's pull answered with an error: the shared spinner goes with the toast.
        View spinner = root.findViewById(R.id.item_progress_bar);
        prefs().putString("SERVER_URL", BASE + "gone/");
        for (int swipe : new int[]{R.id.swipe_layout_collection, R.id.swipe_layout}) {
            Views.pull(root.findViewById(swipe));
            // The spinner showing right after the pull proves the request was sent.
            assertEquals(View.VISIBLE, spinner.getVisibility());
            waitUntil(() -> spinner.getVisibility() == View.GONE);
        }
        started();

        // the server stops answering: the error toast over the no-item text; then a pull offline
        server.stop();
        View down = tab(R.id.clapperboard, GenreFragment.class);
        // The failed fetch shows the toast first; the no-item text stays beneath it.
        waitUntil(() -> "Could not load data".equals(Views.toast()));
        assertEquals(View.VISIBLE, down.findViewById(R.id.coordinator_lyt).getVisibility());
        assertEquals("No item found", ((TextView) down.findViewById(R.id.tv_noitem)).getText().toString());
        offline();
        Views.pull(down.findViewById(R.id.swipe_layout));
        // The offline pull replaces the no-item text rather than adding a second message.
        assertEquals("No internet connection", ((TextView) down.findViewById(R.id.tv_noitem)).getText().toString());
    }

    @Test
    public void countriesAndCollectionsByTitle() {
        started();
        // Each row holds the title extra that picks the list, then the two names expected in
        // order.
        for (String[] c : new String[][]{{"country", "Iran", "USA"}, {"collection", "Classics", "New Releases"}}) {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), CountryFragment.class).putExtra("title", c[0]);
            CountryFragment a = Robolectric.buildActivity(CountryFragment.class, i).setup().get();
            View list = a.findViewById(R.id.recyclerView);
            waitUntil(() -> Views.all(list, R.id.genre_name_tv).size() == 2);
            assertEquals(List.of(c[1], c[2]), Views.texts(list, R.id.genre_name_tv));
            Views.pull(a.findViewById(R.id.swipe_layout));
            waitUntil(() -> Views.all(list, R.id.genre_name_tv).size() == 2);
            Views.all(list, R.id.card_view).get(0).performClick();
            // The first card opens id "1" with its own name as title, and the type is the same
            // title extra.
            assertOpens(next(a), ItemMovieActivity.class, c[0], "1", c[1]);
        }
    }

    @Test
    public void genreListOpensListing() {
        started();
        // Built from a class-name string because the imported GenreFragment is app.account's, not
        // the nav_fragments one opened here.
        Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(), "org.tordeza.movie.nav_fragments.GenreFragment");
        Activity a = Robolectric.buildActivity(org.tordeza.movie.nav_fragments.GenreFragment.class, start).setup().get();
        View list = a.findViewById(R.id.recyclerView);
        waitUntil(() -> Views.all(list, R.id.genre_name_tv).size() == 3);
        // Item 1 is Drama; its second text shows the genre's description.
        assertEquals("Stories of people and choices", ((TextView) Views.all(list, R.id.genre_name_tv2).get(1)).getText().toString());
        Views.all(list, R.id.backcolors).get(2).performClick();
        assertOpens(next(a), ItemMovieActivity.class, "genre", "3", "Comedy");
    }

    @Test
    public void listingPagesRefreshesAndOpensDetails() {
        started();
        ItemMovieActivity a = listing("genre", "1", "Action");
        assertEquals(List.of("The Long Road", "Silent Harbor", "Red Desert"), shown(a));
        assertEquals(View.GONE, a.findViewById(R.id.actor_image).getVisibility());
        View list = a.findViewById(R.id.recyclerView), progress = a.findViewById(R.id.item_progress_bar);
        drag(list);
        // Three results are fewer than 12, yet page 2 is still requested.
        assertEquals("page 2 asked", View.VISIBLE, progress.getVisibility());
        waitUntil(() -> progress.getVisibility() == View.GONE);
        drag(list);
        // Page 2 came back empty, so the second drag asks for nothing more.
        assertEquals("no request after the empty page", View.GONE, progress.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // The empty page added no rows.
        assertEquals(3, Views.all(list, R.id.name).size());
        assertEquals(View.GONE, a.findViewById(R.id.coordinator_lyt).getVisibility());

        Views.pull(a.findViewById(R.id.swipe_layout));
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(List.of("The Long Road", "Silent Harbor", "Red Desert"), Views.texts(list, R.id.name));
        Views.all(list, R.id.image).get(2).performClick();
        Intent details = next(a);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("tvseries", details.getStringExtra("vType"));
        assertEquals("5", details.getStringExtra("id"));
    }

    @Test
    public void aFailedLaterPageIsAskedForAgain() throws Exception {
        // The plain genre listing shows 3 titles (see listingTypeChoosesTheCall); 10 more make 13,
        // a full page of 12 plus 1, which the retry must bring.
        addVideos(1, "Night Shift", 10);
        started();
        ItemMovieActivity a = listing("genre", null, "");
        assertEquals(12, shown(a).size());
        View list = a.findViewById(R.id.recyclerView), progress = a.findViewById(R.id.item_progress_bar);
        failedNextPageIsAskedAgain(list, progress, 13);
    }

    @Test
    public void listingTypeChoosesTheCall() {
        started();
        assertEquals(List.of("The Long Road", "Family Table"), shown(listing("country", "1", "Iran")));
        assertEquals(List.of("Night Shift", "Family Table"), shown(listing("collection", "1", "Classics")));
        assertEquals(List.of("Night Shift", "Family Table"), shown(listing("genrehome", "3", "Comedy")));
        assertEquals(List.of("Night Shift", "Family Table"), shown(listing("meta", "3", "Comedy")));
        // The "series" type lists only the two series.
        assertEquals(List.of("Family Table", "Red Desert"), shown(listing("series", "0", "")));
        assertEquals(List.of("The Long Road", "Night Shift", "Silent Harbor"), shown(listing("genre", null, "")));
        // The actor listing also takes an image extra, and with it actor_image is visible, unlike
        // in the genre listing.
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
        // Genre 9 has no titles, so shown returns an empty list once tv_noitem shows.
        assertEquals(List.of(), shown(empty));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_noitem).getVisibility());
        offline();
        ItemMovieActivity off = listing("genre", "1", "Action");
        assertEquals(View.VISIBLE, off.findViewById(R.id.coordinator_lyt).getVisibility());
        assertEquals("به اینترنت متصل نیستید", ((TextView) off.findViewById(R.id.tv_noitem)).getText().toString());
    }

    @Test
    public void regionGateOnGenreAndActorChips() {
        started();
        // Opened through the static DetailsBase.open, because this class does not extend
        // DetailsBase.
        DetailsActivity d = DetailsBase.open("movie", "1", null);
        View genres = d.findViewById(R.id.recycle_view_activity_movie_genres), cast = d.findViewById(R.id.cast_rv);
        waitUntil(() -> Views.all(genres, R.id.text_view_item_genre_title).size() == 2 && Views.all(cast, R.id.cast_crew_layout).size() == 2);
        Application app = RuntimeEnvironment.getApplication();
        // Empties the queue of starts left over from building the screen, so the asserts below see
        // only the starts the chip clicks make.
        while (shadowOf(app).getNextStartedActivity() != null) {
            shadowOf(app).getNextStartedActivity();
        }
        // With COUNTRY "OUT" and IP_CHECK "true", neither chip opens anything.
        Hawk.put("COUNTRY", "OUT");
        Hawk.put("IP_CHECK", "true");
        Views.all(genres, R.id.text_view_item_genre_title).get(0).performClick();
        Views.all(cast, R.id.cast_crew_layout).get(0).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        // With the check off, a chip opens even while the country is "OUT".
        Hawk.put("IP_CHECK", "false");
        Views.all(genres, R.id.text_view_item_genre_title).get(1).performClick();
        assertOpens(shadowOf(app).getNextStartedActivity(), ItemMovieActivity.class, "genre", "2", "Drama");
        // With the check on and COUNTRY "IR", the gate lets the actor chip through.
        Hawk.put("COUNTRY", "IR");
        Hawk.put("IP_CHECK", "true");
        Views.all(cast, R.id.cast_crew_layout).get(1).performClick();
        Intent actor = shadowOf(app).getNextStartedActivity();
        assertOpens(actor, ItemMovieActivity.class, "actor", "3", "Ali Rahimi");
        assertEquals(BASE + "media/star-3.png", actor.getStringExtra("image"));
    }

    @Test
    public void favouritePageThatFailsIsAskedAgain() throws Exception {
        // Thirteen favourites: a full page of 12 and one more.
        addVideos(0, "Saved", 13);
        loggedIn();
        FavouriteApi api = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        for (int i = 0; i < 13; i++) {
            // Adds ids 100 to 112 as favourites for user "1".
            api.addToFavorite("YOUR_API_KEY", "1", String.valueOf(100 + i)).execute();
        }
        FavoriteFragment a = Robolectric.buildActivity(FavoriteFragment.class).setup().get();
        assertEquals(12, shown(a).size());
        View list = a.findViewById(R.id.recyclerView), progress = a.findViewById(R.id.item_progress_bar);

        failedNextPageIsAskedAgain(list, progress, 13);
        // Index 12 is the 13th row, the one the retried page brought.
        assertEquals("Saved 12", Views.texts(list, R.id.name).get(12));
    }

    @Test
    public void favouritesPageRefreshAndGuest() throws Exception {
        loggedIn();
        FavouriteApi api = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        api.addToFavorite("YOUR_API_KEY", "1", "2").execute();
        api.addToFavorite("YOUR_API_KEY", "1", "4").execute();
        FavoriteFragment a = Robolectric.buildActivity(FavoriteFragment.class).setup().get();
        assertEquals(List.of("Night Shift", "Family Table"), shown(a));
        View list = a.findViewById(R.id.recyclerView), progress = a.findViewById(R.id.item_progress_bar);
        drag(list);
        // Even with only two favourites, page 2 is requested when the list is dragged.
        assertEquals("page 2 asked", View.VISIBLE, progress.getVisibility());
        waitUntil(() -> progress.getVisibility() == View.GONE);
        Views.pull(a.findViewById(R.id.swipe_layout));
        waitUntil(() -> Views.all(list, R.id.name).size() == 2);
        Views.all(list, R.id.image).get(1).performClick();
        Intent details = next(a);
        assertEquals("tvseries", details.getStringExtra("vType"));
        assertEquals("4", details.getStringExtra("id"));

        // With the user id removed and LOGGED false, the next screen opens as a guest and shows
        // the login message instead of a list.
        prefs().remove("USER_COLUMN_USER_ID");
        prefs().putBoolean("LOGGED", false);
        FavoriteFragment guest = Robolectric.buildActivity(FavoriteFragment.class).setup().get();
        assertEquals(View.VISIBLE, guest.findViewById(R.id.coordinator_lyt).getVisibility());
        assertEquals(guest.getString(R.string.please_login_first_to_see_favorite_list),
                ((TextView) guest.findViewById(R.id.tv_noitem)).getText().toString());
    }
}

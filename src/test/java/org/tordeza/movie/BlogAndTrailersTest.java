/*
 * Exercises list screens that page their data from the test server: the blog tab, the trailer list
 * with its full-screen viewer, and the box office chart. Each test calls started(), builds the
 * screen and waits with waitUntil for the background load to show rows. It then reads row texts
 * through the Views helpers and clicks rows to check the next started intent. Failures are caused
 * either by stopping the server or by pointing SERVER_URL at a path under BASE that returns an
 * error status. The tests then check that spinners end and empty layouts show.
 */
package org.tordeza.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.account.BlogListFragment;

/** Blog tab, trailers (list and full-screen pages) and the box office. */
public class BlogAndTrailersTest extends AppTestBase {

    /**
     * Reads a TextView's text under any view root; it is used both on dialog decor views and on
     * pager pages.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void blogTabShowsPostsRefreshesAndOpensPost() {
        started();
        View root = ListingsTest.tab(R.id.playlist2, BlogListFragment.class);
        View list = root.findViewById(R.id.recyclerView), progress = root.findViewById(R.id.item_progress_bar);
        // Rows are read only after the list turns visible, which marks the end of the first load.
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(List.of("Five films for the weekend", "Behind Family Table"), Views.texts(list, R.id.name));
        assertEquals(View.GONE, root.findViewById(R.id.loading_progress).getVisibility());
        // Dragging to the end would ask for another page if one were expected; the two seeded
        // posts form a short page, so the bottom spinner stays gone.
        ListingsTest.drag(list);
        assertEquals("a short page is the last", View.GONE, progress.getVisibility());

        // The pager takes the tab's view down and builds it again: the kept posts show at once.
        android.app.FragmentManager fm = ((android.app.Activity) root.getContext()).getFragmentManager();
        // The blog fragment is looked up through the id of the container that holds its view.
        android.app.Fragment blog = fm.findFragmentById(((View) root.getParent()).getId());
        // commitNow runs each transaction at once, so detach destroys the view before attach
        // builds it again and blog.getView() returns the new view.
        fm.beginTransaction().detach(blog).commitNow();
        fm.beginTransaction().attach(blog).commitNow();
        View again = blog.getView();
        assertEquals(View.VISIBLE, again.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.loading_progress).getVisibility());
        // The rebuilt list is checked with no waitUntil, so these two rows must come from data the
        // fragment already holds.
        assertEquals(2, Views.all(again.findViewById(R.id.recyclerView), R.id.name).size());
        root = again;

        // Pull-to-refresh loads from the first page again; the count stays at two, so refreshed
        // posts replace the old rows instead of being appended.
        Views.pull(root.findViewById(R.id.swipe_layout));
        View relist = root.findViewById(R.id.recyclerView);
        waitUntil(() -> relist.getVisibility() == View.VISIBLE);
        assertEquals(2, Views.all(relist, R.id.name).size());
        // The second row's more control opens that post in a dialog; its title and description are
        // read from the dialog's decor view.
        Views.all(relist, R.id.more).get(1).performClick();
        Dialog post = ShadowDialog.getLatestDialog();
        assertEquals("Behind Family Table", text(post.getWindow().getDecorView(), R.id.blog_title));
        assertEquals("How the series was made in one restaurant.", text(post.getWindow().getDecorView(), R.id.desc));
        // The close image must dismiss the post dialog.
        post.findViewById(R.id.image_view_comment_dialog_close).performClick();
        assertFalse(post.isShowing());
    }

    @Test
    public void blogPageThatFailsIsAskedAgainAndAFailedFirstPageEndsTheSpinner() throws Exception {
        // Fourteen more posts: a full page of 15 and one more.
        java.lang.reflect.Field f = server.AppServer.class.getDeclaredField("seed");
        // The server's private seed field is reached by reflection; posts added to its blog array
        // here are served once the app starts.
        f.setAccessible(true);
        com.google.gson.JsonArray posts = ((com.google.gson.JsonObject) f.get(server)).getAsJsonArray("blog");
        for (int i = 0; i < 14; i++) {
            // Each copy of the first post gets a new id from 100 upward and a title from Post 0 to
            // Post 13, so the last row can be recognised; the two seeded posts plus 14 copies make
            // 16.
            com.google.gson.JsonObject post = posts.get(0).getAsJsonObject().deepCopy();
            post.addProperty("id", String.valueOf(100 + i));
            post.addProperty("post_title", "Post " + i);
            posts.add(post);
        }
        started();
        View root = ListingsTest.tab(R.id.playlist2, BlogListFragment.class);
        View list = root.findViewById(R.id.recyclerView), progress = root.findViewById(R.id.item_progress_bar);
        // The first page fills exactly 15 rows, and the sixteenth post is left for page two.
        waitUntil(() -> Views.all(list, R.id.name).size() == 15);

        // The target of 16 rows is the full first page plus the single post on page two.
        failedNextPageIsAskedAgain(list, progress, 16);
        // The row at index 15 is the last copy, Post 13, which shows that page two was appended
        // after page one.
        assertEquals("Post 13", Views.texts(list, R.id.name).get(15));

        // The first page fails: the empty layout shows, and the spinner goes.
        server.stop();
        // This tab is built after the server stops, so its very first request fails.
        View down = ListingsTest.tab(R.id.playlist2, BlogListFragment.class);
        waitUntil(() -> down.findViewById(R.id.coordinator_lyt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, down.findViewById(R.id.loading_progress).getVisibility());
    }

    @Test
    public void trailersOpenFullScreenPages() {
        started();
        // TrailerPageActivity is built with no extras and loads the trailer list itself.
        TrailerPageActivity page = Robolectric.buildActivity(TrailerPageActivity.class).setup().get();
        View list = page.findViewById(R.id.recyclerView), progress = page.findViewById(R.id.item_progress_bar);
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(List.of("Silent Harbor", "Red Desert"), Views.texts(list, R.id.crew_name_tv));
        assertEquals(List.of("2024-04-20", "2024-04-21"), Views.texts(list, R.id.release_date_tv));
        ListingsTest.drag(list);
        assertEquals("a short page is the last", View.GONE, progress.getVisibility());
        // Clicking the second trailer row must start TrailerActivity; that intent is then used to
        // build the viewer.
        Views.all(list, R.id.cast_crew_layout).get(1).performClick();
        Intent open = next(page);
        assertEquals(TrailerActivity.class.getName(), open.getComponent().getClassName());

        TrailerActivity trailer = Robolectric.buildActivity(TrailerActivity.class, open).setup().get();
        // Opening the second row shows Red Desert, the second title, rather than the first.
        assertEquals("Red Desert", text(trailer.findViewById(R.id.MainViewPager), R.id.VideoTitle));
        assertEquals("Details", text(trailer.findViewById(R.id.MainViewPager), R.id.play_text));
        trailer.findViewById(R.id.watch_now_bt).performClick();
        Intent details = next(trailer);
        // Red Desert opens as a tvseries with id 5, and the details intent must carry both values.
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("tvseries", details.getStringExtra("vType"));
        assertEquals("5", details.getStringExtra("id"));

        // Mandatory login is switched on after the viewer is built and still gates the next click,
        // so the setting is read when the button is clicked.
        prefs().putBoolean("CONFIG_COLUMN_MANDATORY_LOGIN", true);
        trailer.findViewById(R.id.watch_now_bt).performClick();
        assertEquals("a guest must log in first", LoginActivity.class.getName(), next(trailer).getComponent().getClassName());
        // The close control must finish the viewer.
        trailer.findViewById(R.id.close).performClick();
        assertTrue(trailer.isFinishing());
    }

    @Test
    public void boxOfficeRanksAndOpensTitles() {
        started();
        BoxOfficeActivity a = Robolectric.buildActivity(BoxOfficeActivity.class).setup().get();
        View list = a.findViewById(R.id.recyclerView);
        // Waits until four rank rows exist, the whole seeded chart.
        waitUntil(() -> Views.all(list, R.id.tab2).size() == 4);
        assertEquals(List.of("Silent Harbor", "The Long Road", "Red Desert", "Desert Kings"), Views.texts(list, R.id.tab2));
        // tab1 holds each row's rank, counted from 1 in row order.
        assertEquals(List.of("1", "2", "3", "4"), Views.texts(list, R.id.tab1));
        // The first title's gross is shown in millions with one decimal, such as $48.0M.
        assertTrue(Views.texts(list, R.id.desc).get(0).contains("$48.0M"));
        Views.all(list, R.id.topbar).get(2).performClick();
        Intent details = next(a);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("tvseries", details.getStringExtra("vType"));
        assertEquals("5", details.getStringExtra("id"));
        // The fourth title has nothing to open: no activity starts, and a fixed toast text appears
        // instead.
        Views.all(list, R.id.topbar).get(3).performClick();
        assertNull(next(a));
        assertEquals("فیلم هنوز آپلود نشده", Views.toast());

        // the server answers with an error status: loading ends with the empty state and a message
        prefs().putString("SERVER_URL", BASE + "gone/");
        BoxOfficeActivity down = Robolectric.buildActivity(BoxOfficeActivity.class).setup().get();
        waitUntil(() -> "Could not load data".equals(Views.toast()));
        // On failure the shimmer placeholder must be hidden rather than left running, and the
        // empty layout takes its place.
        assertEquals(View.GONE, down.findViewById(R.id.shimmer_view_container).getVisibility());
        assertEquals(View.VISIBLE, down.findViewById(R.id.coordinator_lyt).getVisibility());
    }
}

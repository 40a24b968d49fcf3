/*
 * Tests the user's reports screen against the test server. Reports and requests are seeded through
 * the same Retrofit APIs the app uses. The test then opens ReportsActivity and reads its list rows
 * with the Views helpers, and waitUntil polls until the asynchronous load has filled the list. The
 * first test follows a report from pending to answered, including pull-to-refresh and rows reused
 * by the recycler. The second covers an empty list, an HTTP error and a stopped server.
 */
package org.tordeza.movie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.MovieRequestApi;
import org.tordeza.movie.network.apis.ReportApi;

/** My reports: the user's reports and requests from the server with status and reply; show opens the title. */
public class ReportsTest extends AppTestBase {

    /**
     * Submits a "movie" report for contentId as userId and blocks on execute(), so the server has
     * it before the screen loads; the other fields are left blank.
     */
    private void report(String userId, String contentId, String message) throws Exception {
        RetrofitClient.getRetrofitInstance().create(ReportApi.class)
                .submitReport("YOUR_API_KEY", "movie", contentId, "", "", "", message, userId).execute();
    }

    @Test
    public void reportsWithStatusAndReply() throws Exception {
        loggedIn();
        RetrofitClient.getRetrofitInstance().create(MovieRequestApi.class)
                .submitRequest("YOUR_API_KEY", "1", "demo", "demo@example.com", "Old Film").execute();
        report("1", "2", "No sound");
        // Made by user "2", so this report must not show up: the list below has only the two rows
        // of user "1".
        report("2", "3", "Someone else's");
        ReportsActivity activity = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        View list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> !Views.all(list, R.id.name).isEmpty());
        // The reported title comes first, then the request, which names its film but no content
        // id.
        assertEquals(Arrays.asList("Night Shift", "Old Film"), Views.texts(list, R.id.name));
        // a request that names no title has no open button
        assertEquals(View.VISIBLE, Views.all(list, R.id.show).get(0).getVisibility());
        assertEquals(View.GONE, Views.all(list, R.id.show).get(1).getVisibility());
        // The app puts a fixed label before the message text, and a new report shows the pending
        // status.
        assertEquals("متن درخواست : No sound", Views.texts(list, R.id.message).get(0));
        assertEquals("در حال بررسی", Views.texts(list, R.id.status).get(0));
        assertEquals(View.GONE, Views.all(list, R.id.admin_reply).get(0).getVisibility());

        // Tapping show opens the reported title's details, passing its content id and type.
        Views.all(list, R.id.show).get(0).performClick();
        Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("2", show.getStringExtra("id"));
        assertEquals("movie", show.getStringExtra("vType"));
        // the row scrolled off and reused for the request hides the button
        View reused = Views.rebind(list, 0, 1).itemView;
        assertEquals(View.GONE, reused.findViewById(R.id.show).getVisibility());

        // the admin answers, a report without text comes after; a pull reloads
        server.answerReports("1", "confirmed", "Fixed");
        report("1", "3", "");
        Views.pull(activity.findViewById(R.id.swipe_layout));
        // Waits until a row shows the answered status text, so the reload has finished.
        waitUntil(() -> Views.texts(list, R.id.status2).contains("قرار گرفت"));
        // The new empty report comes first with no reply, and the two answered rows show the reply
        // after a fixed label.
        assertEquals(Arrays.asList("", "پاسخ پشتیبانی : Fixed", "پاسخ پشتیبانی : Fixed"), Views.texts(list, R.id.admin_reply));
        // the row without text or reply, reused for an answered report, shows both
        reused = Views.rebind(list, 0, 1).itemView;
        assertEquals(View.VISIBLE, reused.findViewById(R.id.message).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.admin_reply).getVisibility());
    }

    @Test
    public void noReportsErrorAndServerDown() {
        loggedIn();
        ReportsActivity activity = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        // With no reports, the empty-state layout becomes visible once loading ends.
        waitUntil(() -> activity.findViewById(R.id.coordinator_lyt).getVisibility() == View.VISIBLE);
        assertEquals(" چیزی پیدا نشد", ((TextView) activity.findViewById(R.id.tv_noitem)).getText().toString());

        // a server that answers 404 (an old address): the loading shimmer goes, the message shows
        prefs().putString("SERVER_URL", BASE + "old/");
        ReportsActivity error = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        waitUntil(() -> "Not Found".equals(Views.toast()));
        assertEquals(View.GONE, error.findViewById(R.id.shimmer_view_container).getVisibility());
        // Restored, so the last case fails only because the server is down.
        prefs().putString("SERVER_URL", BASE);

        // With the server stopped the request fails to connect, a toast appears and the empty
        // state still shows.
        server.stop();
        ReportsActivity offline = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        waitUntil(() -> Views.toast() != null);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.coordinator_lyt).getVisibility());
    }
}

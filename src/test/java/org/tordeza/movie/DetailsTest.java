/*
 * Runs DetailsActivity against the test server for a paid movie and a two-season series. The movie
 * test opens the same title three times, as guest, logged in and subscribed, and expects buyLayout
 * visible until the subscription is active. The series test expands a season, rebinds a row to
 * check that the expanded state outlives view reuse, then stops the server to check the failure
 * path.
 */
package org.tordeza.movie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

/** Movie and series details: fields, rows, the buy banner by gate, seasons opening to episodes. */
public class DetailsTest extends DetailsBase {
    @Test
    public void movieDetailsLoadAndPaidContentShowsTheBuyBannerUnlessSubscribed() {
        started();
        DetailsActivity a = loaded("movie", "1");
        assertEquals("The Long Road", text(a.titleText));
        assertTrue(text(a.descriptionText).startsWith("A driver crosses"));
        assertEquals("2021", text(a.releaseDateText));
        assertEquals("118", text(a.qualityText));
        assertEquals("7.4", text(a.imdbText));
        assertEquals("+1k", text(a.viewCountText));
        assertEquals("Action , Drama", a.genreText);
        assertEquals("Iran", a.productionText);
        assertEquals(2, a.castList.size());
        assertEquals(1, a.relatedList.size());
        assertEquals(2, a.videoSources.size());
        assertEquals(2, all(a.findViewById(R.id.rv_server_list2), R.id.play_episode).size());
        assertEquals(1, a.subtitleList.size());
        assertEquals(View.VISIBLE, a.watchNowCard.getVisibility());
        // buyLayout is read as a static field, so it reflects whichever DetailsActivity bound it
        // last; each check therefore follows a fresh loaded call.
        assertEquals(View.VISIBLE, DetailsActivity.buyLayout.getVisibility());

        loggedIn();
        DetailsActivity b = loaded("movie", "1");
        // The favourite and like controls appear only after the logged-in requests return, so the
        // banner is checked once they are visible.
        waitUntil(() -> b.findViewById(R.id.add_fav).getVisibility() == View.VISIBLE
                && b.findViewById(R.id.likes).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, DetailsActivity.buyLayout.getVisibility());

        subscribed();
        loaded("movie", "1");
        assertEquals(View.GONE, DetailsActivity.buyLayout.getVisibility());
    }

    @Test
    public void seriesDetailsListSeasonsThatOpenToTheirEpisodes() throws Exception {
        started();
        DetailsActivity a = loaded("tvseries", "4");
        View seasons = a.findViewById(R.id.rv_server_list2);
        List<View> names = all(seasons, R.id.tv_name);
        assertEquals(2, names.size());
        assertEquals("Season 1", text(names.get(0)));
        assertEquals(1, all(seasons, R.id.play_episode).size());
        // another title's details leave this one's seasons alone
        loaded("tvseries", "5");
        // Before the click one play_episode is bound in this list; after it there are three, so
        // opening the first season added two episode rows.
        all(seasons, R.id.more).get(0).performClick();
        assertEquals(3, all(seasons, R.id.play_episode).size());
        // the last season, closed as the first opened, shows its episodes when its row is bound again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Rebinding position 1 checks state kept per season rather than per reused view; a zero
        // height would mean the episode list stayed collapsed.
        View last = Views.rebind(seasons, 1, 1).itemView.findViewById(R.id.sesonepisodes);
        assertEquals(View.VISIBLE, last.getVisibility());
        assertNotEquals(0, last.getLayoutParams().height);
        assertEquals(1, a.relatedList.size());
        assertEquals("Red Desert", ((org.tordeza.movie.models.CommonModels) a.relatedList.get(0)).getTitle());

        // the server unreachable: the placeholder goes and the fetch error shows
        server.stop();
        // open rather than loaded, because loaded would wait for a title that never arrives while
        // the server is down.
        DetailsActivity down = open("tvseries", "4", null);
        waitUntil(() -> "Could not load data".equals(Views.toast()));
        assertEquals(View.GONE, down.shimmerLayout.getVisibility());
    }
}

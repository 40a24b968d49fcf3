/*
 * Seeds three watch-history entries through DownloadViewModel, then checks the Activitywhatch
 * screen. It must list them newest first, open the details screen for a row, delete one row, and
 * clear everything after a confirm dialog. The entries are inserted before the activity is built,
 * so they are present when the list first binds. A second DownloadViewModel instance sees the same
 * items, which lets the final line check what the clear left behind.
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

import app.data.MediaItem;
import continuewatching.DownloadViewModel;
import org.tordeza.movie.nav_fragments.Activitywhatch;

/** The continue-watching screen: newest first, open, remove one, clear all after confirming. */
public class ContinueWatchingTest extends AppTestBase {

    @Test
    public void listOpenRemoveAndClear() {
        started();
        // what playing three titles leaves, the last played newest
        DownloadViewModel played = new DownloadViewModel();
        // Entries go in this order; Night Shift is inserted last and is expected at the top of the
        // list.
        played.insert(new MediaItem("1", "The Long Road", BASE + "media/p1.png", 10f, 1000L, BASE + "1.mp4", "movie", "mp4"));
        played.insert(new MediaItem("4", "Family Table", BASE + "media/p4.png", 20f, 2000L, BASE + "4.mp4", "tvseries", "mp4"));
        played.insert(new MediaItem("2", "Night Shift", BASE + "media/p2.png", 30f, 3000L, BASE + "2.mp4", "movie", "mp4"));

        Activitywhatch activity = Robolectric.buildActivity(Activitywhatch.class).setup().get();
        View list = activity.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Night Shift", "Family Table", "The Long Road"), Views.texts(list, R.id.name));

        // After sorting, row 1 is Family Table, so the details intent must carry that entry's id 4
        // and type tvseries.
        Views.all(list, R.id.lyt_parent).get(1).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("4", open.getStringExtra("id"));
        assertEquals("tvseries", open.getStringExtra("vType"));

        // Deleting row 1 removes Family Table and leaves the other two in their order.
        Views.all(list, R.id.delete).get(1).performClick();
        assertEquals(Arrays.asList("Night Shift", "The Long Road"), Views.texts(list, R.id.name));

        activity.findViewById(R.id.continue_watching_clear_btn).performClick();
        // The value compared is what Views.answer returns after confirming the dialog with YES,
        // checked against the expected question text.
        assertEquals("آیا می خواهید لیست فیلم های تماشا شده خود را پاک کنید؟", Views.answer(Views.YES));
        // Once the list is cleared the list view is hidden, and tv_noitem shows the empty text.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("چیزی پیدا نشد", ((TextView) activity.findViewById(R.id.tv_noitem)).getText().toString());
        // A fresh view model reads zero items, so the clear emptied the stored history and not
        // only the screen.
        assertEquals(0, new DownloadViewModel().getItems().getValue().size());
    }
}

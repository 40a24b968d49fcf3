/*
 * Seeds Hawk's my_downloads_temp list with one entry whose file is missing and one backed by a
 * real 1536-byte temp file, then opens DownloadsActivity. The entry added last is shown first.
 * Playing hands the file to a viewer through the app's content provider, and each confirmed delete
 * removes the file and its Hawk entry. Removing the last entry shows the empty layout, whose text
 * startApp wrote beforehand.
 */
package org.tordeza.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.tordeza.movie.models.EpiModel;

/** The downloads screen: saved downloads newest first with their size, play one, delete one after confirming, the empty text. */
public class DownloadsTest extends StartBase {

    /**
     * Sets only the fields the download row reads. An empty season drops that line from the name,
     * so "Night Shift" with episode "Full movie" renders as "Night Shift\nFull movie".
     */
    static EpiModel download(String id, String serial, String season, String episode, String path) {
        EpiModel m = new EpiModel();
        m.setid(id);
        m.setserial(serial);
        m.setSeson(season);
        m.setEpi(episode);
        m.setpath(path);
        return m;
    }

    @Test
    public void listPlayAndDelete() throws Exception {
        startApp(null); // the start writes the empty-list text
        File saved = File.createTempFile("episode", ".mp4");
        // 1536 bytes is 1.5 × 1024, which the row shows as "1.50 Kb".
        Files.write(saved.toPath(), new byte[1536]);
        List<EpiModel> downloads = new ArrayList<>();
        // No file exists at this path, so its size column shows the not-found text and its play
        // icon is hidden (GONE, checked below).
        downloads.add(download("11", "Night Shift", "", "Full movie", "/nowhere/night-shift.mp4"));
        downloads.add(download("41", "Family Table", "Season 1", "Episode 1", saved.getPath()));
        Hawk.put("my_downloads_temp", downloads);

        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        View list = activity.findViewById(R.id.recyclerView);
        // Newest first: Family Table was added last yet is row 0, and Night Shift follows.
        assertEquals(Arrays.asList("Family Table\nSeason 1\nEpisode 1", "Night Shift\nFull movie"), Views.texts(list, R.id.name));
        assertEquals(Arrays.asList("1.50 Kb", "فایل پیدا نشد!"), Views.texts(list, R.id.download_size));
        assertEquals(View.GONE, Views.all(list, R.id.download_icon).get(1).getVisibility());

        // Row 0 is the entry whose file exists, the only one with a visible play icon.
        Views.all(list, R.id.download_icon).get(0).performClick();
        Intent play = next(activity);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // the player reads the file through the app's provider, with a read grant
        assertEquals("content://org.tordeza.movie.provider/root" + saved.getAbsolutePath(), play.getDataString());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("video/*", play.getType());

        // The delete asks first; answering YES removes both the temp file and the matching Hawk
        // entry.
        Views.all(list, R.id.delet_file).get(0).performClick();
        assertEquals("آیا می خواهید این مورد را پاک کنید؟", Views.answer(Views.YES));
        assertFalse(saved.exists());
        List<EpiModel> left = Hawk.get("my_downloads_temp");
        assertEquals(1, left.size());
        // Only id "11" is left, so the delete removed the row clicked rather than, for example,
        // the first entry stored.
        assertEquals("11", left.get(0).getid());
        assertEquals(Arrays.asList("Night Shift\nFull movie"), Views.texts(activity.findViewById(R.id.recyclerView), R.id.name));

        Views.all(activity.findViewById(R.id.recyclerView), R.id.delet_file).get(0).performClick();
        Views.answer(Views.YES);
        assertTrue(((List<?>) Hawk.get("my_downloads_temp")).isEmpty());
        // With nothing left, coordinator_lyt shows instead of the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.coordinator_lyt).getVisibility());
        assertEquals("No item found", ((TextView) activity.findViewById(R.id.tv_noitem)).getText().toString());
    }
}

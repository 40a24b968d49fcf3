/*
 * Drives DetailsActivity's player under Robolectric: a screen is loaded for a kind and id from the
 * in-process server, watch now is clicked, and the main looper is idled or moved on by clock time
 * so playback advances. Results are read from DetailsActivity's static player, stream URL and
 * layouts, so each check sees what the latest screen set up, and Hawk keeps played positions under
 * keys such as m_201. The tests cover who may watch what, the preview clip, the resume prompt and
 * its remembered choice, saved progress and view counts, episodes and their pages, server changes,
 * gestures and tracks.
 */
package org.tordeza.movie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.tordeza.movie.models.EpiModel;
import org.tordeza.movie.models.SesonModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapters.ServerAdapter;

/** Watching: the gate, the player, resume, progress, episodes, servers, controls and tracks. */
public class PlayerTest extends DetailsBase {

    /**
     * Moves the main looper's clock on by ms and runs whatever falls due, which is how playback
     * time passes here, e.g. 10500 lets about ten seconds play.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks watch now and lets the player get ready. */
    static void watch(DetailsActivity a) {
        a.watchNowCard.performClick();
        // Runs the click's posted work so the player is prepared by the time this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String totalView(String id) throws Exception {
        // Keeps only the digits of total_view from the details JSON, with (?s) letting .* cross
        // line breaks; if the field is missing the whole answer is returned unchanged, and
        // parseInt then throws.
        return call("getSingleDetails?kind=movie&contentId=" + id, null).replaceAll("(?s).*\"total_view\":\"(\\d+)\".*", "$1");
    }

    @Test
    public void watchNowGateGoesLoginThenFreeContentThenSubscription() {
        started();
        DetailsActivity guest = loaded("movie", "2");
        watch(guest);
        // A guest is sent to the login and no stream is set.
        assertEquals(LoginActivity.class.getName(), next(guest).getComponent().getClassName());
        assertNull(DetailsActivity.getStreamUrl());

        loggedIn();
        DetailsActivity unpaid = loaded("movie", "3");
        watch(unpaid);
        assertNull(DetailsActivity.getStreamUrl());
        // A logged-in user without a subscription gets a dialog for title 3 instead of a stream,
        // and its button here opens the subscription screen.
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.resume).performClick();
        assertEquals(SubscriptionActivity.class.getName(), next(unpaid).getComponent().getClassName());

        DetailsActivity free = loaded("movie", "2");
        watch(free);
        // Title 2 plays without a subscription, from its 720 file, and the screen turns to
        // landscape.
        assertEquals(BASE + "media/v2-720.mp4", DetailsActivity.getStreamUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, free.getRequestedOrientation());
        assertEquals(View.VISIBLE, DetailsActivity.playLayout.getVisibility());
        assertTrue(DetailsActivity.isPlayerReady);

        subscribed();
        DetailsActivity paid = loaded("movie", "3");
        watch(paid);
        assertEquals(BASE + "media/v3-1080.mp4", DetailsActivity.getStreamUrl());
        assertTrue(DetailsActivity.isPlayerReady);
    }

    @Test
    public void thePreviewClipPlaysBeforeTheMainPlayer() throws Exception {
        // Reflection adds an ad link to the second video in the server's list, the one title 2
        // plays.
        java.lang.reflect.Field f = server.AppServer.class.getDeclaredField("videos");
        f.setAccessible(true);
        ((com.google.gson.JsonArray) f.get(server)).get(1).getAsJsonObject().addProperty("ads_video_link", BASE + "media/ad.mp4");
        try {
            loggedIn();
            DetailsActivity a = loaded("movie", "2");
            watch(a);
            ShadowVideoView clip = shadowOf(a.previewVideo);
            assertEquals(BASE + "media/ad.mp4", clip.getVideoURIString());
            assertTrue(a.previewVideo.isPlaying());
            assertEquals(View.VISIBLE, a.findViewById(R.id.previewlayout).getVisibility());
            // While the clip plays, the main player stays at 0 even after 5 s.
            idleFor(5000);
            assertEquals(0, DetailsActivity.player.getCurrentPosition());
            // Completion is fired by hand through the listener the activity set on the clip.
            clip.getOnCompletionListener().onCompletion(null);
            idleFor(5000);
            // After the clip, 5 s of idling moves the main player to 5 s, and the preview layout
            // is gone.
            assertEquals(5, DetailsActivity.player.getCurrentPosition() / 1000);
            assertEquals(View.GONE, a.findViewById(R.id.previewlayout).getVisibility());
        } finally {
            // previewVideoUrl is static, so it is cleared for later tests even when an assertion
            // fails.
            DetailsActivity.previewVideoUrl = "";
        }
    }

    @Test
    public void resumeFollowsVideoResumeAndProgressIsSavedAndCounted() throws Exception {
        loggedIn();
        DetailsActivity ask = loaded("movie", "2");
        // 125000 ms saved under m_201 makes watch now ask whether to resume, and the prompt shows
        // 125 s as 2 minutes.
        Hawk.put("m_201", 125000L);
        watch(ask);
        Dialog resume = ShadowDialog.getLatestDialog();
        assertTrue(text(resume.findViewById(R.id.time)).contains(" 2 "));
        // Resume seeks to 125 s, and with the box unticked VIDEO_RESUME stays 0, so the next play
        // asks again.
        resume.findViewById(R.id.resume).performClick();
        assertEquals(125, DetailsActivity.player.getCurrentPosition() / 1000);
        assertEquals(0, prefs().getInt("VIDEO_RESUME"));

        DetailsActivity again = loaded("movie", "2");
        // Playback saves under the same key, so the position is put back before each play.
        Hawk.put("m_201", 125000L);
        watch(again);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(resume, second);
        ((android.widget.CheckBox) second.findViewById(R.id.check)).setChecked(true);
        second.findViewById(R.id.start).performClick();
        assertEquals(0, DetailsActivity.player.getCurrentPosition() / 1000);
        assertEquals(2, prefs().getInt("VIDEO_RESUME"));

        // With 1 stored there is no prompt, since the latest dialog is still the earlier one, and
        // play resumes at 125 s.
        prefs().putInt("VIDEO_RESUME", 1);
        DetailsActivity resumed = loaded("movie", "2");
        Hawk.put("m_201", 125000L);
        watch(resumed);
        assertSame(second, ShadowDialog.getLatestDialog());
        assertEquals(125, DetailsActivity.player.getCurrentPosition() / 1000);
        // the trailer first, then the title itself: it still resumes
        resumed.trailerButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Playing the trailer must not have replaced the saved position, or the title would start
        // from 0.
        Hawk.put("m_201", 125000L);
        watch(resumed);
        assertEquals(BASE + "media/v2-720.mp4", DetailsActivity.getStreamUrl());
        assertEquals(125, DetailsActivity.player.getCurrentPosition() / 1000);

        prefs().putInt("VIDEO_RESUME", 0);
        DetailsActivity shortOne = loaded("movie", "2");
        // 59 s is too short to be offered: with 0 stored there is still no new prompt, and play
        // starts at 0.
        Hawk.put("m_201", 59000L);
        watch(shortOne);
        assertSame(second, ShadowDialog.getLatestDialog());
        assertEquals(0, DetailsActivity.player.getCurrentPosition() / 1000);

        // About 10.5 s of play stores a position between 9 s and 10.5 s, and also a value under
        // me_201.
        idleFor(10500);
        long saved = Hawk.get("m_201");
        assertTrue(saved > 9000L && saved <= 10500L);
        assertNotNull(Hawk.get("me_201"));
        // The count reaches the server later, so the test waits until it is above the starting
        // figure.
        waitUntil(() -> {
            try {
                return Integer.parseInt(totalView("2")) > 310;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void episodesPlayInOrderAndTheTrailerIsNotSaved() throws Exception {
        started();
        DetailsActivity a = loaded("tvseries", "4");
        View seasons = a.findViewById(R.id.rv_server_list2);
        // The first season's more button opens its episodes, and the first one is played.
        all(seasons, R.id.more).get(0).performClick();
        all(seasons, R.id.play_episode).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BASE + "media/v4-s1e1.mp4", DetailsActivity.getStreamUrl());
        // The first episode has one subtitle and the second has none.
        assertEquals(1, a.subtitleList.size());
        // the playing row, reused for the next episode, shows that one as not playing
        View reused = Views.rebind(all(seasons, R.id.recyclerView).get(0), 0, 1).itemView;
        assertEquals(View.GONE, reused.findViewById(R.id.play_status_tv).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.play_episode).getVisibility());
        // Seeking to the end shows the next-episode layout, and clicking it plays the second
        // episode.
        DetailsActivity.player.seekTo(DetailsActivity.player.getDuration());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, DetailsActivity.nextEpisodeLayout.getVisibility());
        DetailsActivity.nextEpisodeLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BASE + "media/v4-s1e2.mp4", DetailsActivity.getStreamUrl());
        assertEquals(0, a.subtitleList.size());
        // with no text tracks the audio dialog still lists the audio tracks
        a.findViewById(R.id.video_sound).performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.track_selection_dialog_view_pager).getVisibility());

        DetailsActivity m = loaded("movie", "1");
        m.trailerButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Playing the trailer for title 1 and letting 10.5 s pass saves nothing under m_0.
        assertEquals(BASE + "media/trailer-1.mp4", DetailsActivity.getStreamUrl());
        idleFor(10500);
        assertNull(Hawk.get("m_0"));
    }

    @Test
    public void embedRowsOpenTheWebViewLongSeasonsArePagedAndThePromoImageOpens() {
        started();
        DetailsActivity a = loaded("movie", "1");
        // The promo image opens a dialog that shows it.
        all(a, R.id.image_pre).get(0).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.image_showing));

        SesonModel season = new SesonModel();
        season.setName("Season 1");
        List<EpiModel> episodes = new ArrayList<>();
        // 120 hand-built episodes, the first one of embed type, are shown through showSeasonList.
        for (int i = 0; i < 120; i++) {
            EpiModel e = new EpiModel();
            e.setid(String.valueOf(900 + i));
            e.setEpi("E" + i);
            e.setSeson("Season 1");
            e.setvideo_type("tvseries");
            e.setStreamURL(BASE + "media/e" + i + ".mp4");
            e.setServerType(i == 0 ? "embed" : "mp4");
            e.setSubtitleList(new ArrayList<>());
            e.setdown("1");
            e.setghofl("0");
            e.settumbnail(BASE + "media/t.png");
            e.setImageUrl(BASE + "media/t.png");
            episodes.add(e);
        }
        season.setList(episodes);
        a.showSeasonList(Collections.singletonList(season));
        View list = a.findViewById(R.id.rv_server_list2);
        // Rows come 50 to a page: 120 gives pages of 50, 50 and 20, so three page buttons, and the
        // last shows 20 rows.
        assertEquals(50, all(list, R.id.play_episode).size());
        List<View> pages = all(list, R.id.text_view_item_genre_title);
        assertEquals(3, pages.size());
        pages.get(2).performClick();
        assertEquals(20, all(list, R.id.play_episode).size());
        pages.get(0).performClick();
        // The first row on the first page is the embed one, and it opens WebViewActivity instead
        // of the player.
        all(list, R.id.play_episode).get(0).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeServerKeepsThePathAndThePosition() throws Exception {
        loggedIn();
        DetailsActivity a = loaded("movie", "2");
        watch(a);
        // Playing 10.5 s first gives a position that the change must keep.
        idleFor(10500);
        a.findViewById(R.id.change_server).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        List<View> servers = all(d.getWindow().getDecorView(), R.id.card_view_home);
        assertEquals(2, servers.size());
        servers.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second server keeps the path media/v2-720.mp4 under localhost and PORT, and playback
        // carries on from at least 10 s.
        assertEquals("http://localhost:" + PORT + "/media/v2-720.mp4", DetailsActivity.getStreamUrl());
        assertTrue(DetailsActivity.player.getCurrentPosition() >= 10000L);

        // A tv list plays its first server; its row bound again leaves the server chosen since playing.
        RecyclerView tv = new RecyclerView(a);
        tv.setLayoutManager(new LinearLayoutManager(a));
        // A tv adapter over the same sources; after the second server is chosen again, rebinding
        // row 0 must leave the very same player object.
        tv.setAdapter(new ServerAdapter(a, a.videoSources, "tv"));
        a.findViewById(R.id.change_server).performClick();
        all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.card_view_home).get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Object playing = DetailsActivity.player;
        Views.rebind(tv, 0, 0);
        assertSame(playing, DetailsActivity.player);
    }

    @Test
    public void playerControlsAndTracks() throws Exception {
        loggedIn();
        DetailsActivity a = loaded("movie", "2");
        watch(a);
        a.bigLayout.performClick();
        assertTrue(DetailsActivity.isFullScreen);
        // Speed goes up in steps of 0.1, so one click gives 1.1, and 10 s of clock then plays 11
        // s.
        a.findViewById(R.id.playbackplus).performClick();
        assertEquals("1.1", text(a.findViewById(R.id.playbacktext)));
        long before = DetailsActivity.player.getCurrentPosition();
        idleFor(10000);
        assertEquals(11, (DetailsActivity.player.getCurrentPosition() - before) / 1000);
        before = DetailsActivity.player.getCurrentPosition();
        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart, 10 pixels from the right edge, move the position 15 s forward
        // with no clock time passing.
        float x = DetailsActivity.playerView.getWidth() - 10;
        for (long at : new long[]{t, t + 100}) {
            DetailsActivity.playerView.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, 10, 0));
            DetailsActivity.playerView.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, 10, 0));
        }
        assertEquals(15, (DetailsActivity.player.getCurrentPosition() - before) / 1000);
        for (int i = 0; i < 4; i++) a.findViewById(R.id.playbackplus).performClick();
        assertEquals("1.5", text(a.findViewById(R.id.playbacktext)));
        // Going down stops at 0.2: fifteen steps from 1.5 would reach 0.0 if nothing stopped them.
        for (int i = 0; i < 15; i++) a.findViewById(R.id.playbackneg).performClick();
        assertEquals("0.2", text(a.findViewById(R.id.playbacktext)));
        // 30 on the bar becomes 3 on the music stream, and half the maximum brightness gives a
        // window brightness of 0.5.
        a.volumeBar.setValue(30);
        assertEquals(3, ((android.media.AudioManager) a.getSystemService(android.content.Context.AUDIO_SERVICE)).getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
        a.brightnessBar.setValue(a.maxBrightness / 2);
        assertEquals(0.5f, a.getWindow().getAttributes().screenBrightness, 0.01f);
        a.findViewById(R.id.screen_lock_btn).performClick();
        // 600 ms after the lock, the unlock image shows and the lock layout is hidden.
        idleFor(600);
        assertEquals(View.VISIBLE, a.lockOpenImage.getVisibility());
        assertEquals(View.GONE, a.screenLockLayout.getVisibility());

        a.findViewById(R.id.img_audio).performClick();
        Dialog tracks = ShadowDialog.getLatestDialog();
        int size = prefs().getInt("TXT_SIZE");
        // The size step counts only after OK and is stored as TXT_SIZE one larger.
        tracks.findViewById(R.id.size_plus).performClick();
        tracks.findViewById(R.id.track_selection_dialog_ok_button).performClick();
        assertEquals(size + 1, prefs().getInt("TXT_SIZE"));
        a.findViewById(R.id.img_audio).performClick();
        // Picking the first subtitle row rebuilds the media source, and the player becomes ready
        // again.
        ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_subs).findViewById(R.id.lyt_parent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DetailsActivity.mediaSource != null && DetailsActivity.isPlayerReady);
        // trackSelector is private, so it is read by reflection; renderer index 2 then has one
        // track group.
        java.lang.reflect.Field f = DetailsActivity.class.getDeclaredField("trackSelector");
        f.setAccessible(true);
        assertEquals(1, ((DefaultTrackSelector) f.get(a)).getCurrentMappedTrackInfo().getTrackGroups(2).length);
    }

    @Test
    public void descriptionExpandsAndBackLeavesFullscreenThenTheScreenToMain() {
        loggedIn();
        // The screen is opened with splash as where it came from.
        DetailsActivity a = open("movie", "2", "splash");
        waitUntil(() -> "Night Shift".equals(a.contentTitle));
        a.showMoreText.performClick();
        // More shows up to 100 lines and less goes back to 3.
        assertEquals(100, a.descriptionText.getMaxLines());
        a.showLessText.performClick();
        assertEquals(3, a.descriptionText.getMaxLines());
        watch(a);
        // Back first leaves full screen for portrait, then releases the player, then opens
        // MainActivity and finishes the screen.
        a.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        a.onBackPressed();
        assertNull(DetailsActivity.player);
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}

/*
 * Runs the details screen's actions against the test server. These cover in-app downloads and
 * hand-over to an external download manager, hand-over of the stream to external players, login
 * and subscription gates, favourites, like and dislike, comments with spoilers, paging and
 * replies, the report wizard, sharing, and send-to-TV. open(id) loads a movie and waits until the
 * screen has applied the details response, so later clicks act on a loaded screen. find, text,
 * click and icon accept an Activity, a Dialog or a View as root, so the same helpers work inside
 * dialogs. install registers a package with the shadow package manager, which switches the screen
 * from opening a store link to handing the intent over to that package.
 */
package org.tordeza.movie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.tordeza.movie.models.EpiModel;
import org.tordeza.movie.utils.DownloadService;

/** Downloads, favourite, rating, comments, report, share and send-to-TV on the details screen. */
public class DetailsActionsTest extends DetailsBase {

    private DetailsActivity open(String id) {
        // The type is fixed to movie; the wait for episode_download and a non-empty pepol_liked
        // text shows that the details response has been applied.
        DetailsActivity a = open("movie", id, null);
        waitUntil(() -> a.findViewById(R.id.episode_download) != null && !text(a, R.id.pepol_liked).isEmpty());
        return a;
    }

    private static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    private static View find(Object root, int id) {
        // Dispatches on the root's runtime type because Activity, Dialog and View each declare
        // their own findViewById; any other root is cast to View.
        return root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
    }

    private static void click(Object root, int id) {
        find(root, id).performClick();
    }

    private static int icon(Object root, int id) {
        // Returns the resource id the ImageView's drawable was created from, so tests can compare
        // it with ids such as thumb_up.
        return shadowOf(((ImageView) find(root, id)).getDrawable()).getCreatedFromResId();
    }

    private void idle(long ms) {
        // Advances the main looper by the given time so delayed runnables, such as page
        // transitions and fades, finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void downloadInAppAndHandOver() {
        subscribed();
        DetailsActivity a = open("1");
        // With a subscription, the download icon opens a source dialog, and pish starts an in-app
        // download of the first source, 1080p.
        click(a, R.id.episode_download);
        Dialog d = ShadowDialog.getLatestDialog();
        click(d, R.id.pish);
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first DownloadManager request must point at the 1080p file, and DownloadService must
        // be started alongside it.
        assertEquals(BASE + "media/v1-1080.mp4", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        assertEquals(DownloadService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The download is also recorded in Hawk under my_downloads_temp; its path lies under
        // Movies and is named from the title and quality.
        List<EpiModel> saved = Hawk.get("my_downloads_temp");
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).getpath().endsWith("/Movies/The Long Road_1080p_.mp4"));
        // The tv_undo action shown after the download leads to DownloadsActivity.
        click(a, R.id.tv_undo);
        assertEquals(DownloadsActivity.class.getName(), next(a).getComponent().getClassName());

        // ADM: the store page when absent, the link handed over when installed
        click(a, R.id.episode_download);
        // Without the package installed, this choice opens its store page; once installed, the
        // same choice hands the 1080p URL to that package.
        click(ShadowDialog.getLatestDialog(), R.id.adm);
        assertEquals("market://details?id=com.dv.adm", next(a).getDataString());
        install("com.dv.adm");
        click(a, R.id.episode_download);
        click(ShadowDialog.getLatestDialog(), R.id.adm);
        Intent adm = next(a);
        assertEquals("com.dv.adm", adm.getPackage());
        assertEquals(BASE + "media/v1-1080.mp4", adm.getDataString());
    }

    @Test
    public void handOverToMxPlayerAndVlc() {
        subscribed();
        DetailsActivity a = open("1");
        // play_episode reveals the external player choices; each choice asks for confirmation,
        // which is answered YES.
        click(a, R.id.play_episode);
        String stream = BASE + "media/v1-1080.mp4";
        click(a, R.id.mxplayer);
        Views.answer(Views.YES);
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", next(a).getDataString());
        install("com.mxtech.videoplayer.ad");
        click(a, R.id.mxplayer);
        Views.answer(Views.YES);
        Intent mx = next(a);
        assertEquals("com.mxtech.videoplayer.ad", mx.getPackage());
        assertEquals(stream, mx.getDataString());
        install("org.videolan.vlc");
        click(a, R.id.vlcplayer);
        Views.answer(Views.YES);
        // The second player is started for a result with request code 42 and gets the same stream
        // and its own package.
        ShadowActivity.IntentForResult vlc = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(42, vlc.requestCode);
        assertEquals("org.videolan.vlc", vlc.intent.getPackage());
        assertEquals(stream, vlc.intent.getDataString());
    }

    private static void install(String pkg) {
        // A bare PackageInfo with only the package name is enough for the shadow package manager
        // to report the package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void downloadGate() {
        // Logged in but not subscribed: the paid title sends the download icon to
        // SubscriptionActivity and opens no dialog.
        loggedIn();
        DetailsActivity a = open("1");
        click(a, R.id.episode_download);
        assertEquals(SubscriptionActivity.class.getName(), next(a).getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
        // a free title needs no subscription
        click(open("2"), R.id.episode_download);
        Dialog free = ShadowDialog.getLatestDialog();
        assertNotNull(free.findViewById(R.id.pish));
        // downloads made free by the configuration
        prefs().putString("IS_DOWNLOAD_FREE", "1");
        click(a, R.id.episode_download);
        assertNotSame(free, ShadowDialog.getLatestDialog());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.pish));
    }

    @Test
    public void downloadButtonListsTheSources() {
        started();
        DetailsActivity a = open("1");
        // download_bt is gated in three steps: a guest goes to LoginActivity, a logged-in user
        // without a subscription reaches SubscriptionActivity through the dialog's resume button,
        // and a subscriber gets the source list.
        click(a, R.id.download_bt);
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        loggedIn();
        click(a, R.id.download_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.resume).performClick();
        assertEquals(SubscriptionActivity.class.getName(), next(a).getComponent().getClassName());
        subscribed();
        click(a, R.id.download_bt);
        View list = find(ShadowDialog.getLatestDialog(), R.id.serverRv);
        assertEquals(List.of("1080p", "720p"), Views.texts(list, R.id.name));
        // Picking the second source, 720p, and then confirming with pish requests the 720p file.
        Views.all(list, R.id.card_view_home).get(1).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.pish);
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(BASE + "media/v1-720.mp4", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        List<EpiModel> saved = Hawk.get("my_downloads_temp");
        assertTrue(saved.get(0).getpath().endsWith("/Movies/The Long Road_720p.mp4"));
    }

    @Test
    public void favouriteAddAndRemove() throws Exception {
        loggedIn();
        DetailsActivity a = open("2");
        // The favourite button is read only once it is visible; its outline icon means the title
        // is not yet a favourite.
        waitUntil(() -> find(a, R.id.add_fav).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_favorite_border_white, icon(a, R.id.add_fav));
        click(a, R.id.add_fav);
        waitUntil(() -> "added_to_favorite".equals(Views.toast()));
        assertEquals(R.drawable.ic_favorite_white, icon(a, R.id.add_fav));
        // call queries the server directly, confirming that the favourite was stored for user 1
        // and content 2 and not only shown on screen.
        assertTrue(call("verifyFavoriteList?userId=1&contentId=2", null).contains("success"));
        click(a, R.id.add_fav);
        waitUntil(() -> "removed_from_favorite".equals(Views.toast()));
        assertEquals(R.drawable.ic_favorite_border_white, icon(a, R.id.add_fav));
    }

    @Test
    public void likeDislikeToggle() throws Exception {
        // User 2 likes title 2 first, so the screen opens with one like and a liked text starting
        // at 100.
        call("addvideorating", "userId=2&contentId=2&rating=1");
        loggedIn();
        DetailsActivity a = open("2");
        assertTrue(text(a, R.id.pepol_liked).startsWith("100 "));
        // Liking adds this user's vote: the count becomes 2, the like icon turns filled and the
        // dislike icon stays an outline.
        click(a, R.id.user_like);
        waitUntil(() -> "2".equals(text(a, R.id.user_like_count)));
        assertEquals(R.drawable.thumb_up, icon(a, R.id.user_like));
        assertEquals(R.drawable.thumb_down_outline, icon(a, R.id.user_dislike));
        // liked -> dislike switches the rating
        click(a, R.id.user_dislike);
        waitUntil(() -> "1".equals(text(a, R.id.user_dislike_count)));
        // Switching moves the vote: likes fall back to 1, dislikes rise to 1, and the liked text
        // drops to 50.
        assertEquals("1", text(a, R.id.user_like_count));
        assertTrue(text(a, R.id.pepol_liked).startsWith("50 "));
        assertEquals(R.drawable.thumb_up_outline, icon(a, R.id.user_like));
        assertEquals(R.drawable.thumb_down, icon(a, R.id.user_dislike));
        // disliked -> dislike again removes it
        click(a, R.id.user_dislike);
        // Disliking again withdraws the vote, and the liked text returns to 100 with only user 2's
        // like left.
        waitUntil(() -> "0".equals(text(a, R.id.user_dislike_count)));
        assertEquals(R.drawable.thumb_down_outline, icon(a, R.id.user_dislike));
        assertTrue(text(a, R.id.pepol_liked).startsWith("100 "));
        // none -> like, liked -> like again removes it
        click(a, R.id.user_like);
        waitUntil(() -> "2".equals(text(a, R.id.user_like_count)));
        click(a, R.id.user_like);
        // The second like click withdraws the vote; the wait also requires the likes view to be
        // visible again.
        waitUntil(() -> "1".equals(text(a, R.id.user_like_count)) && find(a, R.id.likes).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.thumb_up_outline, icon(a, R.id.user_like));
        // On the server, the stored rating for user 1 on title 2 now reads status 2.
        assertTrue(call("verifyvideorating?userId=1&contentId=2", null).contains("\"status\":\"2\""));
    }

    @Test
    public void commentsPagesSpoilerAndReplies() throws Exception {
        // Twenty seeded comments plus the one posted below make 21, one more than the 20 rows the
        // first page holds.
        for (int i = 1; i <= 20; i++) {
            call("postComment", "movieId=2&userId=2&spoil=0&comment=c" + i);
        }
        started();
        DetailsActivity a = open("2");
        click(a, R.id.floating_action_button_activity_movie_comment);
        Dialog d = ShadowDialog.getLatestDialog();
        View list = find(d, R.id.allcomments), spoiler = find(d, R.id.spoil);
        // The comment list counts as loaded once any row's reply control exists.
        waitUntil(() -> list.findViewById(R.id.tv_replay) != null);
        // not logged in: the log-in screen
        ((TextView) find(d, R.id.et_comment)).setText("first!");
        click(d, R.id.btn_comment);
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        loggedIn();
        ((TextView) find(d, R.id.et_comment)).setText("");
        click(d, R.id.btn_comment);
        // An empty comment is refused on the device with the comment_empty toast.
        assertEquals(a.getString(R.string.comment_empty), Views.toast());
        ((TextView) find(d, R.id.et_comment)).setText("The end is a dream");
        // Ticking the spoiler box marks the next comment as a spoiler.
        spoiler.performClick();
        click(d, R.id.btn_comment);
        waitUntil(() -> "comment_posted".equals(Views.toast()) && a.commentList.size() == 20);
        // The first row holds the new spoiler comment with its cover shown; show hides the cover
        // once the one-second idle lets the reveal finish.
        View first = list.findViewById(R.id.spoil);
        assertEquals(View.VISIBLE, first.getVisibility());
        list.findViewById(R.id.show).performClick();
        idle(1000);
        assertEquals(View.GONE, first.getVisibility());
        // the revealed row, bound again to the spoiler, covers it again
        Views.rebind(list, 0, 0);
        assertEquals(View.VISIBLE, first.getVisibility());
        // An alpha of 1 shows that rebinding also resets the cover's fade, not only its
        // visibility.
        assertEquals(1f, first.getAlpha(), 0f);
        // the end of the list loads page 2
        list.scrollBy(0, 100000);
        // Page two brings the one remaining comment, for 21 in all.
        waitUntil(() -> a.commentList.size() == 21);
        // replies
        list.findViewById(R.id.tv_replay).performClick();
        Dialog r = ShadowDialog.getLatestDialog();
        // The replies dialog starts with a count of zero, and the count rises to 1 after the reply
        // is sent.
        waitUntil(() -> text(r, R.id.dialog_count).startsWith("0 "));
        ((TextView) find(r, R.id.et_comment1)).setText("Me too");
        click(r, R.id.btn_comment1);
        waitUntil(() -> text(r, R.id.dialog_count).startsWith("1 "));
        assertEquals("Me too", text(find(r, R.id.allcomments), R.id.comments));
        // the server answers an error status: a message, and the buttons come back
        prefs().putString("SERVER_URL", BASE + "gone/");
        ((TextView) find(r, R.id.et_comment1)).setText("Again");
        click(r, R.id.btn_comment1);
        waitUntil(() -> a.getString(R.string.error_toast).equals(Views.toast()));
        assertEquals(View.VISIBLE, find(r, R.id.btn_comment1).getVisibility());
        ((TextView) find(d, R.id.et_comment)).setText("Once more");
        click(d, R.id.btn_comment);
        // The main comment dialog is checked the same way: the wait ends when its button is back
        // and the error toast shows.
        waitUntil(() -> find(d, R.id.btn_comment).getVisibility() == View.VISIBLE && a.getString(R.string.error_toast).equals(Views.toast()));
    }

    @Test
    public void reportProblem() throws Exception {
        started();
        click(open("2"), R.id.report_iv);
        // A guest's report click opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        loggedIn();
        DetailsActivity a = open("2");
        click(a, R.id.report_iv);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog opens on page5; each cancel steps back one page, so four presses reach page1
        // once the transitions have run.
        assertEquals(View.VISIBLE, find(d, R.id.page5).getVisibility());
        for (int i = 0; i < 4; i++) {
            click(d, R.id.cancel_button);
        }
        idle(1000);
        assertEquals(View.VISIBLE, find(d, R.id.page1).getVisibility());
        // Two submit presses from page1 leave page2 shown and page3 hidden.
        click(d, R.id.submit_button);
        click(d, R.id.submit_button);
        assertEquals(View.VISIBLE, find(d, R.id.page2).getVisibility());
        assertEquals(View.GONE, find(d, R.id.page3).getVisibility());
        // On each of the video, audio and subtitle pages the second radio option is chosen before
        // submitting, which ends on page5.
        for (int g : new int[]{R.id.radio_group_video, R.id.radio_group_audio, R.id.radio_group_subtitle}) {
            ((android.widget.RadioGroup) find(d, g)).getChildAt(1).performClick();
            click(d, R.id.submit_button);
        }
        idle(1000);
        assertEquals(View.VISIBLE, find(d, R.id.page5).getVisibility());
        ((TextView) find(d, R.id.report_message_et)).setText("  Sound drops at 10:00 ");
        click(d, R.id.submit_button);
        waitUntil(() -> a.findViewById(R.id.tv_undo) != null);
        String reports = call("gettuserreport?userId=1", null);
        // The stored message holds three chosen option labels and the trimmed text, joined by a
        // space, a pipe and a space.
        assertTrue(reports, reports.matches(".*\"message\":\"[^|\"]+ \\| [^|\"]+ \\| [^|\"]+ \\| Sound drops at 10:00\".*"));
        // The tv_undo action after sending opens ReportsActivity.
        click(a, R.id.tv_undo);
        assertEquals(ReportsActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void shareTitle() {
        started();
        DetailsActivity a = open("2");
        click(a, R.id.share_iv2);
        Intent chooser = next(a);
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The share text must contain the title and end with the share link built from the type
        // movie and id 2.
        assertTrue(text, text.contains("Night Shift") && text.endsWith("https://share.example.org/share/movie/2.html"));
    }

    @Test
    public void sendToTv() throws Exception {
        List<String> got = new ArrayList<>();
        // A local HTTP server on a free port stands in for the TV: it records each query string
        // and answers success.
        HttpServer tv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tv.createContext("/", ex -> {
            got.add(ex.getRequestURI().getQuery());
            byte[] b = "{\"success\":\"true\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        tv.start();
        try {
            started();
            DetailsActivity a = open("2");
            click(a, R.id.qr_code_send);
            // The QR button starts a scanner for a result, and results are fed back as SCAN_RESULT
            // extras.
            Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
            int port = tv.getAddress().getPort();
            // a host outside the server's domain is refused, though the same player answers there
            shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://localhost:" + port + "/tv?code=6"));
            shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://127.0.0.1:" + port + "/tv?code=7"));
            waitUntil(() -> Views.toast() != null);
            // The short sleep lets the TV server's handler thread record any late request before
            // the list is compared.
            Thread.sleep(300);
            assertEquals(List.of("code=7&video_url=" + BASE + "media/v2-720.mp4&user_id=Night Shift__720p"), got);
            // the rule: the server's domain or a subdomain of it, matched by whole labels
            prefs().putString("SERVER_URL", "http://api.example.org/");
            // isServerHost is private, so it is called by reflection and checked against the new
            // SERVER_URL.
            Method check = DetailsActivity.class.getDeclaredMethod("isServerHost", String.class);
            check.setAccessible(true);
            assertEquals(true, check.invoke(a, "http://tv.example.org/p?c=1"));
            assertEquals(true, check.invoke(a, "https://EXAMPLE.org/p?c=1"));
            // Hosts that only end with the same letters, or that put the domain before another
            // suffix, fail the match.
            assertEquals(false, check.invoke(a, "http://badexample.org/p?c=1"));
            assertEquals(false, check.invoke(a, "http://example.org.evil.net/p?c=1"));
        } finally {
            // The TV server is stopped in finally, so a failed assertion does not leave it
            // running.
            tv.stop(0);
        }
    }
}

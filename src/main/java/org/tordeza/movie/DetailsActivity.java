/*
 * Runs the details screen for one movie or series. It reads the content type and id from the
 * launching intent, fetches details, ratings and favorite state through Retrofit, and shows
 * comments, replies, reports and downloads in bottom dialogs. Playback starts from onCreate or a
 * button and goes through playModel or playUrl to playStream. playStream builds a fresh ExoPlayer
 * and media source, then hands off to startPlayback, where a preview clip, a saved position or a
 * resume dialog decides where play begins. Player, view and stream state sit in static fields that
 * other classes also read. Positions are captured on player events and saved to Hawk and a
 * DownloadViewModel by a repeating handler task and in onDestroy.
 */
package org.tordeza.movie;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.provider.Settings;
import android.text.Editable;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CastAdapter;
import app.adapters.CommentsAdapter;
import app.adapters.EpisodeAdapter;
import app.adapters.GenreAdapter2;
import app.adapters.GenreAdapter4;
import app.adapters.RepliesAdapter;
import app.adapters.SeasonAdapter;
import app.adapters.ServerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.orhanobut.hawk.Hawk;

import continuewatching.DownloadViewModel;
import app.data.MediaItem;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;
import org.tordeza.movie.models.CommonModels;
import org.tordeza.movie.models.EpiModel;
import org.tordeza.movie.models.PostCommentModel;
import org.tordeza.movie.models.GetCommentsModel;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.CommentApi;
import org.tordeza.movie.network.apis.FavouriteApi;
import org.tordeza.movie.network.apis.ReportApi;
import org.tordeza.movie.network.apis.SingleDetailsApi;
import org.tordeza.movie.network.apis.SubscriptionApi;
import org.tordeza.movie.network.model.FavoriteModel;
import org.tordeza.movie.network.model.RatingModel;
import org.tordeza.movie.utils.DownloadService;
import org.tordeza.movie.utils.DimensionUtils;
import org.tordeza.movie.utils.MyAppClass;
import org.tordeza.movie.utils.PrefsStore;
import org.tordeza.movie.utils.SubscriptionUtils;
import org.tordeza.movie.utils.ToastHelper;
import org.tordeza.movie.utils.TrackSelectionDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts one movie or series page and receives episode taps through
 * EpisodeAdapter.EpisodeClickListener. Most player and view references are static, so they outlive
 * this instance and other classes can read them. For that reason onCreate nulls streamUrl, and
 * bindViews rebinds the static views on every create and start so they point at the current
 * window.
 */
public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.EpisodeClickListener {

    /**
     * URL of the stream that is loaded or about to load. The server and download dialogs, the
     * trailer button, the next-episode button and setStreamUrl replace it. The external-player
     * buttons do nothing while it is null.
     */
    private static String streamUrl;
    /**
     * Trailer source; the trailer button acts only when this is neither null nor empty.
     */
    static String trailerUrl = "";
    /**
     * Stream type last set by playUrl, setServerType, the trailer button or the continue-watching
     * extras; it is stored in every MediaItem written for history.
     */
    private static String serverType;
    /**
     * Last known player position in milliseconds, refreshed on each player state change and by the
     * repeating save task. onPlayerError reads a value of zero or less as nothing played yet, and
     * the server dialog uses it as the resume point.
     */
    static long playbackPosition;
    /**
     * Extra seek target that startPlayback applies after its position argument whenever it is
     * above zero. playUrl, onItemClick and bindViews reset it to zero. Only the server dialog sets
     * it to a real position, so switching hosts resumes where the old stream stopped.
     */
    private static long resumePosition;
    /**
     * Duration the player reported on its last state change; savePosition divides by it only when
     * it is non-zero.
     */
    private static long playbackDuration;
    /**
     * True once updateSubscriptionState has seen permission "0"; the watch and download buttons
     * then skip the subscription checks.
     */
    static boolean isFreeAccess;
    public static RelativeLayout qrCodeTip, nextEpisodeLayout, playLayout, buyLayout;
    /**
     * Preview clip URL; startPlayback plays it before the main stream only when it is non-empty
     * and playerMode is 1.
     */
    static String previewVideoUrl = "";
    /**
     * Target of the preview link button, passed to Uri.parse as it is.
     */
    static String externalUrl;
    public static ImageView backImageTop;
    public static LinearLayout bottomParent;
    public static ImageView backImage;
    public static ProgressBar loadingBar, commentProgress, favoriteProgress, likeProgress;
    /**
     * The ExoPlayer in use. playStream releases any previous one and builds a new one on each
     * call; releasePlayer releases it and sets this field to null.
     */
    public static SimpleExoPlayer player;
    public static PlayerView playerView;
    private static RelativeLayout playerLayout;
    public static ImageView fullScreenImage;
    /**
     * isPlayerReady is true only while the player is READY and set to play, which is the one case
     * where onPause pauses it. isFullScreen tracks the state that toggleFullscreen switches.
     */
    public static boolean isPlayerReady, isFullScreen;
    public static View playerContainer;
    /**
     * Set to true by playUrl for stream types and to false for web-view types; the fullscreen
     * layout methods branch on it.
     */
    public static boolean fitToScreen = true;
    /**
     * Media source built by playStream and prepared by startPlayback; attachSubtitles merges a
     * subtitle track onto a source it is given.
     */
    public static MediaSource mediaSource;
    public static LinearLayout externalPlayerLayout, soundButton, aspectRatioButton, shareLayout, audioButton, playbackSpeedButton;
    /**
     * Network poll timer of showPlayerError, which replaces it on each call; onDestroy cancels
     * whichever one is current.
     */
    public static Timer startTimer = new Timer();

    TextView titleText, viewCountText;
    private TextView detailsText, detailsText2;
    /**
     * Status bar height in pixels from the system dimension, or 0 when the resource is missing. It
     * is used as top padding for the play area outside fullscreen.
     */
    int statusBarHeight;
    private RelativeLayout swipeLayout;
    RelativeLayout screenLockLayout;
    private TextView changeServerText;
    private RelativeLayout previewLayout;
    TextView showMoreText, showLessText, detailsShortText, detailsFullText;
    /**
     * Play area height, read from its layout params in onCreate before any fullscreen change so
     * that leaving fullscreen can restore it.
     */
    private int defaultHeight;
    TextView nameText, descriptionText, relatedText;
    private LinearLayout reportLayout;
    TextView imdbText;
    private ImageView shareImage, favoriteImage;
    TextView qualityText, releaseDateText;
    ImageView lockOpenImage;
    LinearLayout seenCountLayout;
    ProgressBar sendCommentProgress;
    private TextView playbackText;
    LinearLayout downloadLayout, bottomLayout;
    SwitchCompat spoilSwitch;
    private LinearLayout serverLayout;
    CardView watchNowCard;
    RepliesAdapter replyAdapter;
    BoxedVertical volumeBar;
    LinearLayout downloadContainer;
    String imageUrl;
    RecyclerView replyRecycler;
    private ContentObserver brightnessObserver;
    ImageView posterImage;
    private LinearLayout likesLayout;
    TextView replyCountText;
    public final List selectedList = new ArrayList<>();
    ImageView posterImage2;
    private LinearLayout favoriteLayout;
    RelativeLayout replyLimitLayout;
    /**
     * Volume-key step on the volume bar's tenfold scale, recomputed in onKeyDown as maximum volume
     * times 10 divided by 15. A maximum of 15 gives 10, which is one volume step.
     */
    int maxVolumeStep;
    ImageView thumbImage;
    private String userId;
    ProgressBar replyProgress;
    BoxedVertical brightnessBar;
    ImageView trailerPoster;
    LinearLayoutManager genreLayoutManager, countryLayoutManager;
    ImageView replyButton;
    /**
     * True while a further comment page is in flight. The scroll listener asks for no page while
     * it is set, and both loadComments callbacks clear it.
     */
    public boolean isLoadingComments = false;
    private ImageView desBackImage;
    EditText replyInput;
    public boolean isLoadingReplies = false;
    ImageView trailerButton;
    GenreAdapter4 genreAdapter;
    private RecyclerView serverRecView;
    LinearLayout volumeLayout;
    GenreAdapter2 reviewAdapter;
    RecyclerView relatedRecycler;
    LinearLayout brightnessLayout;
    private RelativeLayout descriptionLayout;
    private LinearLayout previewMoreLayout;
    RelativeLayout playbackLayout;
    LinearLayout spinnerContainer, seasonLayout;
    private ImageView commentButton, gradientImage;
    LinearLayout qualityLayout;
    private EditText commentInput;
    private ImageView playbackPlus;
    private CommentsAdapter commentAdapter;
    private ImageView playbackMinus;
    RelativeLayout newsLayout;
    private ImageView dislikeImage;
    RelativeLayout shimmerLayout;
    private ImageView likeImage;
    private LinearLayout topLayout;
    ImageView emptyCommentImage;
    private RecyclerView commentRecycler;
    ServerAdapter serverAdapter;
    LinearLayout bigLayout;
    private RecyclerView serverRecycler;
    CardAdapter relatedAdapter;
    LinearLayout topDubLayout;
    /**
     * Set by playModel; while it is true, back stops playback and returns to the description
     * instead of closing the screen.
     */
    private boolean isPlayerFullscreen;
    TextView commentCountText;
    private GestureDetector gestureDetector;
    TextView loginNeededText;
    RelativeLayout ratingLayout;
    /**
     * True once a stream has been started here; back then releases the player and shows the
     * description.
     */
    private boolean isPlayerVisible;
    TextView dislikeCountText, aboutTitleText;
    private AudioManager audioManager;
    TextView likeCountText, crewTitleText;
    CastAdapter castAdapter;
    TextView likedPercentText;
    CountDownTimer countDownTimer;
    /**
     * Upper bound of the brightness bar and the divisor in setBrightness, taken from
     * getMaxBrightness.
     */
    int maxBrightness;
    private DefaultTrackSelector trackSelector;
    ImageView floatingButton;
    private DownloadViewModel viewModel;
    private Button loginButton;
    /**
     * Whether contentId was already in the Hawk "poster_watch" list when playStream ran.
     */
    Boolean posterWatched;
    public ImageView downloadButton, vlcButton;
    /**
     * Self-reposting save task created by scheduleProgressTask; onDestroy removes it from
     * uiHandler.
     */
    Runnable progressRunnable;
    public ImageView mxPlayerButton;
    TextView jadvalText;
    RecyclerView genresRecycler;
    PrefsStore prefs;
    TextView imdbCountText;
    RecyclerView companyRecycler;
    private TextView adsTitleText;
    private RecyclerView castRecycler;
    private TextView adsMoreText;
    VideoView previewVideo;
    TextView newsText;
    /**
     * Playback speed shown in playbackText. It starts at 1.0 and moves in steps of 0.1 between 0.2
     * and 3.0.
     */
    double playbackRate = 1.0;
    public int playbackStep = 1;
    /**
     * Index of the playing episode in episodeList; the next-episode button moves it forward by
     * one.
     */
    private int episodeIndex = 0;
    /**
     * Reused holder that the next-episode button fills from episodeList before replaying the
     * episode through onItemClick.
     */
    private EpiModel currentEpisode = new EpiModel();
    List episodeList = new ArrayList<>();
    /**
     * Id of the server stream now playing, parsed from the id string in playStream.
     * getCurrentIndex exposes it, and playUrl sets it to 0 first.
     */
    int currentServerIndex = 0;
    /**
     * 1 plays the preview clip before the main stream. startPlayback switches it to 3 when there
     * is no preview URL, and any value other than 1 starts the main stream at once.
     */
    int playerMode = 1;
    /**
     * Handler on the thread that builds the activity, which is the main thread. The series timer
     * posts progressTask through it so that the view work runs there.
     */
    Handler uiHandler = new Handler();
    /**
     * Fires every second while a series plays and posts progressTask; playStream cancels and
     * recreates it for each series stream.
     */
    Timer seriesTimer = new Timer();
    /**
     * Milliseconds between position saves of the repeating task, which is 10 seconds.
     */
    int progressDelay = 10000;
    String defaultServerId = "0";
    List serverList = new ArrayList<>();
    List videoSources = new ArrayList<>();
    List relatedList = new ArrayList<>();
    List commentList = new ArrayList<>();
    List seasonItems = new ArrayList<>();
    /**
     * "movie" or "tvseries", from the "vType" extra or from "category_type" on the
     * continue-watching path. Branches across the screen compare against these two values.
     */
    private String contentType = "";
    /**
     * Holds "trailer" while the trailer plays, which keeps the trailer out of history, position
     * saves and the saved-position lookup. setStreamUrl and the watch button set it back to empty.
     */
    private String playMode = "";
    private String contentId = "";
    /**
     * The "from" extra; when it is non-null, back opens MainActivity and finishes instead of doing
     * the default back.
     */
    private String fromSource = null;
    /**
     * Favorite state from the server; a favorite tap removes the content when this is true and
     * adds it when false.
     */
    private boolean isFavorite = false;
    /**
     * Server id of the stream playing, set by playStream outside trailers. It is the suffix of the
     * Hawk keys "m_", "me_", "s_" and "se_".
     */
    String movieId = "0";
    /**
     * Saved position read from Hawk in playStream, or null when none exists. The trailer button
     * clears it so that a trailer starts at zero.
     */
    Long savedPosition = null;
    /**
     * Cleared by the network poll in showPlayerError once a connection is back.
     */
    public boolean isEmbedReady = false;
    public boolean isPlaybackEnded = false;
    /**
     * Runs PlaybackCheckTask every second after a playback error; startCountdown replaces it and
     * onDestroy cancels it.
     */
    Timer countTimer = new Timer();
    /**
     * likeCount and dislikeCount hold the title and the message last passed to setTitles.
     */
    String likeCount = "0";
    String dislikeCount = "0";
    List subtitleList = new ArrayList<>();
    private boolean isContinueWatching = false;
    String contentTitle = "";
    String genreText = "";
    String productionText = "";
    /**
     * The user's own rating: 1 liked, 0 disliked, 2 none. The like and dislike taps choose add or
     * remove from it; removeVideoRating sets it to 2 and loadRatings sets 1 or 0.
     */
    int userRating = 2;
    /**
     * True in the fullscreen state entered by toggleFullscreen. onKeyDown handles volume keys only
     * in this state, and back leaves it before anything else except the playModel fullscreen.
     */
    private boolean isFullScreenLocked = false;
    final List castList = new ArrayList<>();
    /**
     * The same list object as castList under a second name.
     */
    final List castItems = castList;
    /**
     * Resize-mode toggle of the aspect button: 1 is fit and 2 is fill.
     */
    private int aspectMode = 1;
    List watchedList = new ArrayList<>();
    /**
     * Seed list holding "0" that playStream writes to "poster_watch" when Hawk has no such list
     * yet.
     */
    List placeholderList = new ArrayList<>();
    /**
     * Position from the continue-watching intent. playStream seeks to it in its trailer branch,
     * and the next-episode button zeroes it.
     */
    private long lastPosition = 0L;
    final List genreItems = new ArrayList<>();
    final List companyItems = new ArrayList<>();
    final List tagItems = new ArrayList<>();
    List seasonNames = new ArrayList<>(), seasonLabels = new ArrayList<>(), seasonModels = new ArrayList<>();
    /**
     * Current slide state of the floating button, so that animateFloatingButton skips repeated
     * requests.
     */
    boolean isFloatingHidden = false;
    /**
     * Radio button texts chosen on the three report pages. They are activity fields, so a later
     * report sends earlier choices unless new ones are picked.
     */
    String reportOption1 = "";
    String reportOption2 = "";
    String reportOption3 = "";
    /**
     * Trimmed free text from the report's last page.
     */
    String reportMessage = "";
    /**
     * Step of the report wizard, from 1 to 5. showReportDialog opens on 5, the send page, and a
     * back press resets it to 1.
     */
    int reportPage = 1;
    /**
     * Posted every second by seriesTimer while a series plays. Once playback passes 95 percent and
     * another episode follows, it shows the next-episode button and the controller. The GONE check
     * keeps it from showing the controller again on every tick while the button is up.
     */
    Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Integer percent. For example, 5,760,000 of 6,000,000 ms gives 96, which passes,
                // while 5,700,000 gives exactly 95, which does not.
                long percent = player.getCurrentPosition() * 100L / player.getDuration();
                if (contentType.equals("tvseries") && percent > 95L
                        && episodeList.size() > episodeIndex + 1
                        && nextEpisodeLayout.getVisibility() == View.GONE) {
                    nextEpisodeLayout.setVisibility(View.VISIBLE);
                    playerView.showController();
                }
            } catch (Exception e) {
                // player may be released or its duration still unknown
            }
        }
    };
    /**
     * Ties player state to the screen. Readiness and buffering drive the loading bar and the two
     * track buttons. The end of a stream drops its history entry and may offer the next episode.
     * An error pauses playback and falls back to a placeholder clip or a polling check.
     */
    private final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Playing and ready is the only state that sets isPlayerReady, so onPause pauses only
            // a player that is playing.
            if (playWhenReady && playbackState == Player.STATE_READY) {
                isPlayerReady = true;
                loadingBar.setVisibility(View.GONE);
                audioButton.setEnabled(true);
                soundButton.setEnabled(true);
            } else if (playbackState == Player.STATE_READY) {
                // Ready but paused: tracks can be picked, but isPlayerReady stays false.
                loadingBar.setVisibility(View.GONE);
                audioButton.setEnabled(true);
                soundButton.setEnabled(true);
                isPlayerReady = false;
            } else if (playbackState == Player.STATE_BUFFERING) {
                // Buffering shows the loading bar and disables the track buttons until the player
                // is READY.
                isPlayerReady = false;
                loadingBar.setVisibility(View.VISIBLE);
                audioButton.setEnabled(false);
                soundButton.setEnabled(false);
            } else if (playbackState == Player.STATE_ENDED) {
                // Ended: unless a trailer was playing, the content's entry goes to
                // viewModel.delete. It is built with the same id, title, image, URL and types as
                // the entry playStream inserted.
                if (!playMode.equals("trailer")) {
                    MediaItem mi = new MediaItem(contentId, contentTitle, imageUrl, 0.0F, 0L, streamUrl, contentType, serverType);
                    viewModel.delete(mi);
                }
                // The next-episode button shows only when episodeList has an entry after
                // episodeIndex, so its click has an episode to move to.
                if (contentType.equals("tvseries") && episodeList.size() > episodeIndex + 1) {
                    nextEpisodeLayout.setVisibility(View.VISIBLE);
                }
            } else {
                isPlayerReady = false;
            }
            // Every state change, whichever branch ran, refreshes the position and duration that
            // savePosition and the server dialog read.
            playbackPosition = player.getCurrentPosition();
            playbackDuration = player.getDuration();
        }

        // Pauses, marks playback as ended and shows the loading bar, then picks a fallback based
        // on how far playback got.
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            player.setPlayWhenReady(false);
            isPlaybackEnded = true;
            isPlayerReady = false;
            loadingBar.setVisibility(View.VISIBLE);
            isContinueWatching = false;
            // If nothing has played yet and the device is online, the server's error.mp4 clip
            // plays in place. Otherwise, or when offline, PlaybackCheckTask polls every second.
            if (playbackPosition <= 0L) {
                if (isNetworkConnected()) {
                    playUrl(prefs.getString("SERVER_URL") + "uploads/error.mp4", "mp4", DetailsActivity.this, contentId);
                } else {
                    startCountdown();
                }
            } else {
                startCountdown();
            }
            // The play area stays visible with its controller, so the fallback or the error state
            // can be seen.
            playLayout.setVisibility(View.VISIBLE);
            isPlayerVisible = true;
            playerView.showController();
            int errorCode = error.type;
        }
    };
    int commentPage = 1;
    boolean commentsExhausted = false;
    private final List replyItems = new ArrayList<>();

    /**
     * Uses the active network info; returns false when there is no active network or it is not
     * connected.
     */
    final boolean isNetworkConnected() {
        NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Builds a progressive source over an HTTP data source with the user agent "exoplayer";
     * playStream uses it for every stream type.
     */
    private MediaSource buildMediaSource(Uri uri) {
        return new ProgressiveMediaSource.Factory(new DefaultHttpDataSourceFactory("exoplayer")).createMediaSource(uri);
    }

    /**
     * Bottom dialog over serverList for switching the host of the current stream. A tap keeps the
     * stream's path, swaps the host, releases the player and replays from the last position
     * through resumePosition.
     */
    private void showServerDialog() {
        Dialog dialog = new Dialog(this, R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sizes the activity window, not the dialog's window, to match parent; the dialog's
        // gravity comes from lp below.
        DetailsActivity.this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        dialog.setContentView(R.layout.layout_server_dialog);
        RelativeLayout layoutClose = dialog.findViewById(R.id.relative_layout_dialog_source_close);
        serverRecycler = (RecyclerView) dialog.findViewById(R.id.serverRv);
        serverAdapter = new ServerAdapter(this, serverList, "server");
        serverRecycler.setLayoutManager(new LinearLayoutManager(this));
        serverRecycler.setHasFixedSize(true);
        serverRecycler.setAdapter(serverAdapter);

        layoutClose.setOnClickListener(view -> dialog.dismiss());

        serverAdapter.setSelectedListener(new ServerAdapter.ServerSelectListener() {
            @Override
            public void onServerSelected(String str) {
            }

            @Override
            public void onDownloadClick(View view, CommonModels link, int position, ServerAdapter.ServerViewHolder holder) {
                String newHost = link.getStremURL();
                // Swaps the host of the current URL for the chosen server's, keeping the path.
                streamUrl = buildStreamUrl(streamUrl, newHost);
                releasePlayer();
                // Taken after releasePlayer, which leaves the static playbackPosition intact, and
                // read later by startPlayback. playStream is called directly here, so playUrl
                // cannot reset this value to zero.
                resumePosition = playbackPosition;
                playStream(streamUrl, DetailsActivity.this, "mp4", contentId);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Starts WebViewActivity from the application context. That context is not an activity, so the
     * start needs FLAG_ACTIVITY_NEW_TASK. The slide animations go in the options bundle.
     */
    private void openWebView(String url) {
        Intent intent = new Intent(MyAppClass.getContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle b = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        MyAppClass.getContext().startActivity(intent, b);
    }

    /**
     * Applies the content's access flag. "1" marks paid content. The buy panel hides when the app
     * is free, or when the user is logged in with an active subscription and SubscriptionUtils
     * grants access. Without a login the panel also shows the login texts. "0" marks free content,
     * and any other value changes nothing.
     */
    final void updateSubscriptionState(String permission) {
        if (permission.equals("1")) {
            isFreeAccess = false;
            if (prefs.getString("IS_APP_FREE").equals("1")) {
                buyLayout.setVisibility(View.GONE);
                return;
            }
            if (prefs.getBoolean("LOGGED")) {
                if (hasActiveSubscription()) {
                    if (SubscriptionUtils.hasAccess(this)) {
                        buyLayout.setVisibility(View.GONE);
                        return;
                    }
                    // Active subscription but no access: SubscriptionUtils decides what the user
                    // sees, and the buy panel stays as it was.
                    SubscriptionUtils.handleNoAccess(this);
                    return;
                }
                buyLayout.setVisibility(View.VISIBLE);
                return;
            }
            buyLayout.setVisibility(View.VISIBLE);
            loginNeededText.setText("\u0646\u06cc\u0627\u0632\u0645\u0646\u062f \u0648\u0631\u0648\u062f!");
            loginButton.setText("\u0648\u0631\u0648\u062f / \u062b\u0628\u062a \u0646\u0627\u0645");
            return;
        }
        if (permission.equals("0")) {
            isFreeAccess = true;
            buyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the prepared mediaSource at a position, possibly after a preview clip, then counts
     * the view and starts position saving. The admin count is sent only when Hawk has no saved
     * position for movieId, that is on a first watch; the general count is sent on every call.
     */
    final void startPlayback(long position) {
        if (previewVideoUrl == null || previewVideoUrl.equals("")) {
            playerMode = 3;
        }
        // Preview mode: the main player is prepared and seeked but neither attached to the view
        // nor set to play. The VideoView plays the clip, and its completion or the timer hands
        // over to the main player.
        if (playerMode == 1) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Prepares with resetPosition true and resetState false, then seeks. A non-zero
            // resumePosition wins over the position argument because it is applied last.
            player.prepare(mediaSource, true, false);
            player.seekTo(position);
            if (resumePosition > 0L) {
                player.seekTo(resumePosition);
            }
            previewLayout.setVisibility(View.VISIBLE);
            previewVideo.setVisibility(View.VISIBLE);
            previewVideo.setVideoURI(Uri.parse(previewVideoUrl));
            previewVideo.start();

            // On completion the main player is attached, the preview is hidden and playback starts
            // unless the activity is finishing. The VideoView is then rewound, stopped and cleared
            // of this listener so it cannot fire again.
            previewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playerView.showController();
                    playerView.setPlayer(player);
                    previewVideo.setVisibility(View.GONE);
                    previewLayout.setVisibility(View.GONE);
                    if (!DetailsActivity.this.isFinishing()) {
                        DetailsActivity.player.setPlayWhenReady(true);
                    }
                    previewVideo.seekTo(0);
                    previewVideo.stopPlayback();
                    previewVideo.setOnCompletionListener(null);
                    previewVideo.clearAnimation();
                }
            });
            // Fallback after 100 s, ticking every 100 ms with nothing done per tick. If the
            // preview is no longer playing, the main player is attached and started. Any earlier
            // timer was cancelled above.
            countDownTimer = new CountDownTimer(100000L, 100L) {
                @Override
                public void onFinish() {
                    if (!previewVideo.isPlaying()) {
                        playerView.setPlayer(player);
                        previewVideo.setVisibility(View.GONE);
                        previewLayout.setVisibility(View.GONE);
                        if (!DetailsActivity.this.isFinishing()) {
                            DetailsActivity.player.setPlayWhenReady(true);
                        }
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            }.start();
        } else {
            // Direct mode: the player is attached and played at once, then seeked to the position
            // and to resumePosition when each is positive. Play is set again after each seek
            // unless the activity is finishing.
            player.prepare(mediaSource, true, false);
            playerView.setPlayer(player);
            if (!isFinishing()) {
                player.setPlayWhenReady(true);
            }
            playerView.showController();
            if (position > 0L) {
                player.seekTo(position);
                if (!isFinishing()) {
                    player.setPlayWhenReady(true);
                }
            }
            if (resumePosition > 0L) {
                player.seekTo(resumePosition);
                if (!isFinishing()) {
                    player.setPlayWhenReady(true);
                }
            }
        }

        // The "m_" and "s_" keys hold positions written by savePosition; a null value means this
        // id was never saved.
        if (contentType.equals("movie")) {
            if (Hawk.get("m_" + movieId) == null) {
                incrementWatchCountAdmin();
            }
        } else if (contentType.equals("tvseries") && Hawk.get("s_" + movieId) == null) {
            incrementWatchCountAdmin();
        }
        incrementWatchCount();
        // Starts the repeating save of playbackPosition every progressDelay ms.
        scheduleProgressTask();
    }

    /**
     * Static accessor for the current stream URL.
     */
    public static String getStreamUrl() {
        return streamUrl;
    }

    /**
     * Asks the server to remove this content from the user's favorites. Only a 200 answer updates
     * the view. It restores the icon; a "success" status then sets the outline icon and isFavorite
     * false, and any other status keeps the content marked as a favorite. A network failure only
     * shows an error toast.
     */
    private void removeFromFavorites() {
        RetrofitClient.getRetrofitInstance().create(FavouriteApi.class)
                .removeFromFavorite("YOUR_API_KEY", userId, contentId).enqueue(new Callback<FavoriteModel>() {
                    @Override
                    public void onResponse(Call<FavoriteModel> call, Response<FavoriteModel> response) {
                        if (response.code() == 200) {
                            favoriteImage.setVisibility(View.VISIBLE);
                            favoriteProgress.setVisibility(View.GONE);
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                isFavorite = false;
                                new ToastHelper(DetailsActivity.this).showSuccessToast(response.body().getMessage());
                                favoriteImage.setImageResource(R.drawable.ic_favorite_border_white);
                                return;
                            }
                            isFavorite = true;
                            new ToastHelper(DetailsActivity.this).showErrorToast(response.body().getMessage());
                            favoriteImage.setImageResource(R.drawable.ic_favorite_white);
                        }
                    }

                    @Override
                    public void onFailure(Call<FavoriteModel> call, Throwable t) {
                        new ToastHelper(DetailsActivity.this).showErrorToast(getString(R.string.fetch_error));
                    }
                });
    }

    /**
     * Clears the user's like or dislike. On "success", userRating goes back to 2, both icons go to
     * outline, and loadRatings refetches the counts and hides the progress. Any other outcome
     * shows the buttons again with an error toast.
     */
    private void removeVideoRating() {
        RetrofitClient.getRetrofitInstance().create(FavouriteApi.class)
                .removevideorating("YOUR_API_KEY", userId, contentId).enqueue(new Callback<FavoriteModel>() {
                    @Override
                    public void onResponse(Call<FavoriteModel> call, Response<FavoriteModel> response) {
                        if (response.code() == 200) {
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                userRating = 2;
                                new ToastHelper(DetailsActivity.this).showSuccessToast(response.body().getMessage());
                                dislikeImage.setImageDrawable(getResources().getDrawable(R.drawable.thumb_down_outline));
                                likeImage.setImageDrawable(getResources().getDrawable(R.drawable.thumb_up_outline));
                                loadRatings();
                                return;
                            }
                            likesLayout.setVisibility(View.VISIBLE);
                            likeProgress.setVisibility(View.GONE);
                            new ToastHelper(DetailsActivity.this).showErrorToast(response.body().getMessage());
                            return;
                        }
                        likesLayout.setVisibility(View.VISIBLE);
                        likeProgress.setVisibility(View.GONE);
                        new ToastHelper(DetailsActivity.this).showErrorToast(getString(R.string.error_toast));
                    }

                    @Override
                    public void onFailure(Call<FavoriteModel> call, Throwable t) {
                        likesLayout.setVisibility(View.VISIBLE);
                        likeProgress.setVisibility(View.GONE);
                        new ToastHelper(DetailsActivity.this).showErrorToast(getString(R.string.error_toast));
                    }
                });
    }

    /**
     * Builds a new URL from the given host part and the path of the original URL.
     */
    private String buildStreamUrl(String originalUrl, String streamUrl) {
        try {
            // Example: an original URL whose path is /v/a.mp4 and a host string H give H/v/a.mp4.
            // The original URL's query is lost because getPath excludes it, and an unparsable URL
            // is returned unchanged.
            return streamUrl + new URL(originalUrl).getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return originalUrl;
        }
    }

    /**
     * Posts a top-level comment; spoil is 1 when the spoiler switch is on and 0 otherwise. The
     * send button comes back and its progress hides whatever the result.
     */
    private void postComment(String movieId, String userId, String comment, int spoil) {
        RetrofitClient.getRetrofitInstance().create(CommentApi.class)
                .postComment("YOUR_API_KEY", movieId, userId, comment, spoil).enqueue(new Callback<PostCommentModel>() {
                    @Override
                    public void onResponse(Call<PostCommentModel> call, Response<PostCommentModel> response) {
                        // After a successful post the list restarts from page 1 so the new comment
                        // is loaded. A non-2xx answer has no body and gets the generic error.
                        if (response.body() != null && response.body().getStatus().equals("success")) {
                            commentRecycler.removeAllViews();
                            commentRecycler.setVisibility(View.GONE);
                            commentRecycler.clearAnimation();
                            commentList.clear();
                            commentPage = 1;
                            loadComments(1);
                            commentInput.setText("");
                            new ToastHelper(DetailsActivity.this).showSuccessToast(response.body().getMessage());
                        } else {
                            new ToastHelper(DetailsActivity.this).showErrorToast(response.body() != null ? response.body().getMessage() : getString(R.string.error_toast));
                        }
                        commentButton.setVisibility(View.VISIBLE);
                        sendCommentProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<PostCommentModel> call, Throwable t) {
                        new ToastHelper(DetailsActivity.this).showErrorToast(t.getMessage());
                        commentButton.setVisibility(View.VISIBLE);
                        sendCommentProgress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Posts a reply under comment replyId, reading the user id fresh from PrefsStore rather than
     * from the userId field. On success the reply list is rebuilt from the server and the input is
     * cleared.
     */
    private void postReply(String comment, String movieId, String replyId) {
        String userId = new PrefsStore(getApplicationContext()).getString("USER_COLUMN_USER_ID");
        RetrofitClient.getRetrofitInstance().create(CommentApi.class)
                .postReply("YOUR_API_KEY", movieId, userId, comment, replyId).enqueue(new Callback<PostCommentModel>() {
                    @Override
                    public void onResponse(Call<PostCommentModel> call, Response<PostCommentModel> response) {
                        // A non-2xx answer has no body and gets the generic error.
                        if (response.body() != null && response.body().getStatus().equals("success")) {
                            replyRecycler.removeAllViews();
                            replyItems.clear();
                            loadReplies(replyId);
                            replyInput.setText("");
                            new ToastHelper(DetailsActivity.this).showSuccessToast(response.body().getMessage());
                        } else {
                            new ToastHelper(DetailsActivity.this).showErrorToast(response.body() != null ? response.body().getMessage() : getString(R.string.error_toast));
                        }
                        replyButton.setVisibility(View.VISIBLE);
                        replyProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<PostCommentModel> call, Throwable t) {
                        new ToastHelper(DetailsActivity.this).showErrorToast(t.getMessage());
                        replyButton.setVisibility(View.VISIBLE);
                        replyProgress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Adds this content to favorites. Only a 200 answer hides the progress. A "success" status
     * then sets isFavorite and the filled icon; other statuses leave the state as it was and show
     * an error toast.
     */
    private void addToFavorites() {
        RetrofitClient.getRetrofitInstance().create(FavouriteApi.class)
                .addToFavorite("YOUR_API_KEY", userId, contentId).enqueue(new Callback<FavoriteModel>() {
                    @Override
                    public void onResponse(Call<FavoriteModel> call, Response<FavoriteModel> response) {
                        if (response.code() == 200) {
                            favoriteImage.setVisibility(View.VISIBLE);
                            favoriteProgress.setVisibility(View.GONE);
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                new ToastHelper(DetailsActivity.this).showSuccessToast(response.body().getMessage());
                                isFavorite = true;
                                favoriteImage.setImageResource(R.drawable.ic_favorite_white);
                                return;
                            }
                            new ToastHelper(DetailsActivity.this).showErrorToast(response.body().getMessage());
                            return;
                        }
                        new ToastHelper(DetailsActivity.this).showErrorToast(getString(R.string.error_toast));
                    }

                    @Override
                    public void onFailure(Call<FavoriteModel> call, Throwable t) {
                        new ToastHelper(DetailsActivity.this).showErrorToast(getString(R.string.error_toast));
                    }
                });
    }

    /**
     * Sends a rating, "1" for like or "0" for dislike. Success calls loadRatings, which resets
     * both icons, sets userRating and hides the progress. Every other outcome shows the buttons
     * again with an error toast.
     */
    private void addVideoRating(String rating) {
        RetrofitClient.getRetrofitInstance().create(FavouriteApi.class)
                .addvideorating("YOUR_API_KEY", userId, rating, contentId).enqueue(new Callback<FavoriteModel>() {
                    @Override
                    public void onResponse(Call<FavoriteModel> call, Response<FavoriteModel> response) {
                        if (response.code() == 200) {
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                new ToastHelper(DetailsActivity.this).showSuccessToast(response.body().getMessage());
                                loadRatings();
                                return;
                            }
                            likesLayout.setVisibility(View.VISIBLE);
                            likeProgress.setVisibility(View.GONE);
                            new ToastHelper(DetailsActivity.this).showErrorToast(response.body().getMessage());
                            return;
                        }
                        likesLayout.setVisibility(View.VISIBLE);
                        likeProgress.setVisibility(View.GONE);
                        new ToastHelper(DetailsActivity.this).showErrorToast(getString(R.string.error_toast));
                    }

                    @Override
                    public void onFailure(Call<FavoriteModel> call, Throwable t) {
                        likesLayout.setVisibility(View.VISIBLE);
                        likeProgress.setVisibility(View.GONE);
                        new ToastHelper(DetailsActivity.this).showErrorToast(getString(R.string.error_toast));
                    }
                });
    }

    /**
     * Slides the floating button out of view (status true) or back (status false), and does
     * nothing when it is already in that state. Hiding moves it down by twice its height, so a 56
     * px button moves 112 px, after a 100 ms delay over 300 ms.
     */
    private void animateFloatingButton(boolean status) {
        boolean hidden = isFloatingHidden;
        if (hidden && status || !hidden && !status) {
            return;
        }
        isFloatingHidden = status;
        int travelDistance = status ? floatingButton.getHeight() * 2 : 0;
        floatingButton.animate().translationY(travelDistance).setStartDelay(100L).setDuration(300L).start();
    }

    /**
     * True when the package manager finds the package; a NameNotFoundException means it is not
     * installed.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Truncating integer percent: 90,000 of 600,000 gives 15, and 599,999 of 600,000 gives 99. A
     * total of zero throws ArithmeticException, so savePosition calls this only with a non-zero
     * duration.
     */
    private long percentOf(long part, long total) {
        return part * 100L / total;
    }

    /**
     * Shows a Snackbar whose own text is empty and whose content is a custom layout inserted at
     * index 0, with padding and background removed. An empty title hides the title view, and time
     * is the custom duration in milliseconds. The action dismisses the bar and, for "report", also
     * opens ReportsActivity; "vpn" only changes the action's label.
     */
    private void showSnackBar(String title, String info, int time, String arg) {
        final Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_LONG);
        View customView = getLayoutInflater().inflate(R.layout.custom_snack_bar, null);
        TextView fileTitle = (TextView) customView.findViewById(R.id.file_label);
        TextView undo = (TextView) customView.findViewById(R.id.tv_undo);
        ((TextView) customView.findViewById(R.id.snackBarInfo)).setText(info);
        fileTitle.setText(title);
        if (title.equals("")) {
            fileTitle.setVisibility(View.GONE);
        }
        if (arg.equals("vpn")) {
            undo.setText("\u0628\u0627\u0634\u0647");
        }
        final DetailsActivity ref = this;
        undo.setOnClickListener(v -> {
            snackBar.dismiss();
            if (arg.equals("report")) {
                ref.startActivity(new Intent(ref, ReportsActivity.class));
                ref.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        snackBar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackBar.getView();
        snackBarView.setPadding(0, 0, 0, 0);
        snackBarView.addView(customView, 0);
        snackBar.setDuration(time);
        snackBar.show();
    }

    /**
     * Same custom Snackbar as showSnackBar, except that the "download" action opens
     * DownloadsActivity after dismissing.
     */
    private void showDownloadSnackBar(String title, String info, int time, String arg) {
        final Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_LONG);
        View customView = getLayoutInflater().inflate(R.layout.custom_snack_bar, null);
        TextView fileTitle = (TextView) customView.findViewById(R.id.file_label);
        View undo = (TextView) customView.findViewById(R.id.tv_undo);
        ((TextView) customView.findViewById(R.id.snackBarInfo)).setText(info);
        fileTitle.setText(title);
        if (title.equals("")) {
            fileTitle.setVisibility(View.GONE);
        }
        final DetailsActivity ref = this;
        undo.setOnClickListener(v -> {
            snackBar.dismiss();
            if (arg.equals("download")) {
                ref.startActivity(new Intent(ref, DownloadsActivity.class));
                ref.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        snackBar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackBar.getView();
        snackBarView.setPadding(0, 0, 0, 0);
        snackBarView.addView(customView, 0);
        snackBar.setDuration(time);
        snackBar.show();
    }

    /**
     * Bottom dialog over videoSources. Selecting a server only records its URL in streamUrl. The
     * item's main action opens embed servers in WebViewActivity and plays the rest here through
     * playModel, which also enters fullscreen.
     */
    private void showDownloadServerDialog() {
        Dialog dialog = new Dialog(this, R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DetailsActivity.this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        dialog.setContentView(R.layout.layout_server_dialog);
        RelativeLayout layoutClose = dialog.findViewById(R.id.relative_layout_dialog_source_close);
        serverRecycler = (RecyclerView) dialog.findViewById(R.id.serverRv);
        serverAdapter = new ServerAdapter(this, videoSources, "download");
        serverRecycler.setLayoutManager(new LinearLayoutManager(this));
        serverRecycler.setHasFixedSize(true);
        serverRecycler.setAdapter(serverAdapter);

        layoutClose.setOnClickListener(view -> dialog.dismiss());
        // holder of the previously selected server
        final ServerAdapter.ServerViewHolder[] previousHolder = {null};

        serverAdapter.setSelectedListener(new ServerAdapter.ServerSelectListener() {
            @Override
            public void onServerSelected(String str) {
                DetailsActivity.streamUrl = str;
            }

            @Override
            public void onDownloadClick(View view, CommonModels link, int position, ServerAdapter.ServerViewHolder holder) {
                if (link.getServerType().equalsIgnoreCase("embed")) {
                    Intent intent = new Intent(MyAppClass.getContext(), WebViewActivity.class);
                    intent.putExtra("url", link.getStremURL());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle b = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    MyAppClass.getContext().startActivity(intent, b);
                    return;
                }
                releasePlayer();
                playModel(link);
                // The track buttons stay off until the player listener reports READY.
                audioButton.setEnabled(false);
                soundButton.setEnabled(false);
                // The adapter gets the last holder, which is null on the first tap, and the new
                // position. The new holder is then stored in the one-element array, which the
                // anonymous class can write to.
                serverAdapter.releaseViewHolder(previousHolder[0], position);
                previousHolder[0] = holder;
            }
        });

        dialog.show();
    }

    /**
     * Drops everything from the first "?" onward: "mp4?t=1" gives "mp4", and a string without "?"
     * comes back whole.
     */
    public static String stripQuery(String url) {
        return url.split("\\?")[0];
    }

    /**
     * Returns the last two dot-separated labels of the host, so host a.b.c gives "b.c". A host
     * with one label or an unparsable URL gives "", which isServerHost treats as no match.
     */
    public static String getHostDomain(String url) {
        try {
            String[] parts = new URL(url).getHost().split("\\.");
            if (parts.length >= 2) {
                return parts[parts.length - 2] + "." + parts[parts.length - 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the system brightness setting; returns 0 when the setting is missing.
     */
    public static int getScreenBrightness(Context context) {
        ContentResolver cResolver = context.getContentResolver();
        try {
            return Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
    }

    /**
     * Sends the admin view count without waiting on the result; failures are only printed.
     */
    private void incrementWatchCountAdmin() {
        RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class)
                .setwatch_count_admin("YOUR_API_KEY", contentId).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        t.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                    }
                });
    }

    /**
     * Loads one page of comments and appends it to the list. An empty page or one with fewer than
     * 20 items marks the list exhausted, so scrolling stops asking for more. Any answer or failure
     * clears isLoadingComments and hides the page progress. The recycler is revealed with its
     * layout animation only after a non-empty first page.
     */
    private void loadComments(int page) {
        RetrofitClient.getRetrofitInstance().create(CommentApi.class)
                .getnumberComments("YOUR_API_KEY", contentId, page).enqueue(new Callback<List<GetCommentsModel>>() {
                    @Override
                    public void onResponse(Call<List<GetCommentsModel>> call, Response<List<GetCommentsModel>> response) {
                        if (response.code() == 200) {
                            if (response.body().size() == 0) {
                                commentsExhausted = true;
                            } else if (response.body().size() < 20) {
                                commentsExhausted = true;
                            }
                            commentList.addAll(response.body());
                            commentAdapter.notifyDataSetChanged();
                            // The empty-state image shows when the whole list is still empty after
                            // this page.
                            if (commentList.size() == 0) {
                                emptyCommentImage.setVisibility(View.VISIBLE);
                            }
                            if (page == 1 && commentList.size() != 0) {
                                commentRecycler.setVisibility(View.VISIBLE);
                                commentRecycler.startLayoutAnimation();
                            }
                        }
                        isLoadingComments = false;
                        commentProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<List<GetCommentsModel>> call, Throwable t) {
                        isLoadingComments = false;
                        commentProgress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Sends the general view count without waiting on the result; startPlayback calls it on every
     * start.
     */
    private void incrementWatchCount() {
        RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class)
                .setwatch_count("YOUR_API_KEY", contentId).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        t.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                    }
                });
    }

    /**
     * Reads whether this content is a favorite. A 200 answer with "success" sets the filled icon
     * and isFavorite; any other status sets the outline icon. Only a 200 answer swaps the progress
     * back for the icon.
     */
    private void verifyFavorite() {
        RetrofitClient.getRetrofitInstance().create(FavouriteApi.class)
                .verifyFavoriteList("YOUR_API_KEY", userId, contentId).enqueue(new Callback<FavoriteModel>() {
                    @Override
                    public void onResponse(Call<FavoriteModel> call, Response<FavoriteModel> response) {
                        if (response.code() == 200) {
                            favoriteImage.setVisibility(View.VISIBLE);
                            favoriteProgress.setVisibility(View.GONE);
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                isFavorite = true;
                                favoriteImage.setImageResource(R.drawable.ic_favorite_white);
                            } else {
                                isFavorite = false;
                                favoriteImage.setImageResource(R.drawable.ic_favorite_border_white);
                            }
                            favoriteImage.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<FavoriteModel> call, Throwable t) {
                    }
                });
    }

    /**
     * Short 20 ms buzz at default amplitude, using the API the platform level offers:
     * VibratorManager from S, VibrationEffect from O, and the legacy duration call below that.
     */
    final void vibrate2() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.S) {
            ((VibratorManager) getSystemService(Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator()
                    .vibrate(VibrationEffect.createOneShot(20L, VibrationEffect.DEFAULT_AMPLITUDE));
            return;
        }
        if (sdk >= Build.VERSION_CODES.O) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(20L, VibrationEffect.DEFAULT_AMPLITUDE));
            return;
        }
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20L);
    }

    /**
     * Requests movie details along with the device's ANDROID_ID and hands the answer to a
     * DetailsFetchCallback bound to this activity.
     */
    private void loadSingleDetails(String kind, String movieId) {
        String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        RetrofitClient.getRetrofitInstance().create(SingleDetailsApi.class)
                .getSingleDetails("YOUR_API_KEY", kind, movieId, userId, android_id).enqueue(new DetailsFetchCallback(this));
    }

    /**
     * Loads the user's rating and the totals. On a 200 answer both icons go to outline first.
     * Status "1" then fills like and sets userRating to 1, "0" fills dislike and sets 0, and
     * anything else leaves userRating as it was. The percent line divides likes by total ratings.
     */
    private void loadRatings() {
        RetrofitClient.getRetrofitInstance().create(FavouriteApi.class)
                .verifyvideorating("YOUR_API_KEY", userId, contentId).enqueue(new Callback<RatingModel>() {
                    @Override
                    public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                        likesLayout.setVisibility(View.VISIBLE);
                        likeProgress.setVisibility(View.GONE);
                        if (response.code() == 200) {
                            likeImage.setImageDrawable(getResources().getDrawable(R.drawable.thumb_up_outline));
                            dislikeImage.setImageDrawable(getResources().getDrawable(R.drawable.thumb_down_outline));
                            if (response.body().getStatus().equalsIgnoreCase("1")) {
                                likeImage.setImageDrawable(getResources().getDrawable(R.drawable.thumb_up));
                                userRating = 1;
                            } else if (response.body().getStatus().equalsIgnoreCase("0")) {
                                dislikeImage.setImageDrawable(getResources().getDrawable(R.drawable.thumb_down));
                                userRating = 0;
                            }
                            likeCountText.setText(response.body().getuser_likes_count());
                            dislikeCountText.setText(response.body().getuser_dislikes_count());
                            // A total given as "0" takes the fixed text below, so that zero is
                            // never divided by. Example: 3 likes out of 4 ratings gives
                            // round(75.0) = 75.
                            if (!response.body().getuser_rates_count().equals("0")) {
                                float countRating = Float.parseFloat(response.body().getuser_rates_count());
                                int per = Math.round(Float.parseFloat(response.body().getuser_likes_count()) / countRating * 100.0F);
                                // Series and movies get different sentences around the same
                                // number.
                                if (contentType.equals("tvseries")) {
                                    likedPercentText.setText(per
                                            + " \u062f\u0631\u0635\u062f \u06a9\u0627\u0631\u0628\u0631\u0627\u0646 \u0627\u06cc\u0646 \u0633\u0631\u06cc\u0627\u0644 \u0631\u0627 \u067e\u06cc\u0634\u0646\u0647\u0627\u062f \u06a9\u0631\u062f\u0647 \u0627\u0646\u062f.");
                                    return;
                                }
                                likedPercentText.setText(per
                                        + " \u062f\u0631\u0635\u062f \u06a9\u0627\u0631\u0628\u0631\u0627\u0646 \u0627\u06cc\u0646 \u0641\u06cc\u0644\u0645 \u0631\u0627 \u067e\u06cc\u0634\u0646\u0647\u0627\u062f \u06a9\u0631\u062f\u0647 \u0627\u0646\u062f.");
                                return;
                            }
                            likedPercentText.setText("\u0647\u0646\u0648\u0632 \u0627\u0645\u062a\u06cc\u0627\u0632\u06cc \u062b\u0628\u062a \u0646\u0634\u062f\u0647.");
                        }
                    }

                    @Override
                    public void onFailure(Call<RatingModel> call, Throwable t) {
                        likesLayout.setVisibility(View.VISIBLE);
                        likeProgress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Same details request as loadSingleDetails, for series, answered through
     * DetailsResponseCallback.
     */
    private void loadSeriesDetails(String kind, String movieId) {
        String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        RetrofitClient.getRetrofitInstance().create(SingleDetailsApi.class)
                .getSingleDetails("YOUR_API_KEY", kind, movieId, userId, android_id).enqueue(new DetailsResponseCallback(this));
    }

    /**
     * Replaces the reply list for a comment with the server's full list and updates the count
     * text; 100 or more replies show the limit notice. A failure changes nothing.
     */
    private void loadReplies(String parentId) {
        RetrofitClient.getRetrofitInstance().create(CommentApi.class)
                .getAllReply("YOUR_API_KEY", parentId).enqueue(new Callback<List<GetCommentsModel>>() {
                    @Override
                    public void onResponse(Call<List<GetCommentsModel>> call, Response<List<GetCommentsModel>> response) {
                        if (response.code() == 200) {
                            replyItems.clear();
                            replyRecycler.removeAllViews();
                            replyItems.addAll(response.body());
                            replyAdapter.notifyDataSetChanged();
                            replyCountText.setText(replyItems.size() + " \u067e\u0627\u0633\u062e ");
                            if (replyItems.size() >= 100) {
                                replyLimitLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<GetCommentsModel>> call, Throwable t) {
                    }
                });
    }

    /**
     * Resets the content views and lists, then starts the details request for the content type,
     * the favorite check when logged in, and the rating request. The cast and related adapters are
     * attached to the shared lists before their data arrives, so the callbacks only need to fill
     * the lists and notify. A type other than movie or tvseries gets no details request.
     */
    private void loadContent() {
        spinnerContainer.setVisibility(View.VISIBLE);
        serverRecView.setVisibility(View.VISIBLE);
        serverRecView.removeAllViews();
        serverLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);
        watchNowCard.setVisibility(View.GONE);

        if (contentType.equals("movie")) {
            videoSources.clear();
            seasonItems.clear();
            relatedRecycler.removeAllViews();
            relatedList.clear();
            castAdapter = new CastAdapter(this, castList);
            castRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            castRecycler.setHasFixedSize(true);
            castRecycler.setAdapter(castAdapter);
            loadSingleDetails(contentType, contentId);
            // Movies start with no top padding on the play area; series keep theirs until an
            // episode is picked.
            playLayout.setPadding(0, 0, 0, 0);
        } else if (contentType.equals("tvseries")) {
            relatedRecycler.removeAllViews();
            relatedList.clear();
            videoSources.clear();
            seasonItems.clear();
            trailerButton.setVisibility(View.GONE);
            castAdapter = new CastAdapter(this, castList);
            castRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            castRecycler.setHasFixedSize(true);
            castRecycler.setAdapter(castAdapter);
            loadSeriesDetails(contentType, contentId);
        }
        // The icon is hidden behind a progress until verifyFavorite answers.
        if (prefs.getBoolean("LOGGED")) {
            verifyFavorite();
            favoriteImage.setVisibility(View.GONE);
            favoriteProgress.setVisibility(View.VISIBLE);
        }
        loadRatings();
        relatedAdapter = new CardAdapter(this, relatedList);
        relatedRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        relatedRecycler.setHasFixedSize(true);
        relatedRecycler.setAdapter(relatedAdapter);
    }

    /**
     * True only when the stored subscription status is exactly "active"; a missing value counts as
     * no subscription.
     */
    public static boolean hasActiveSubscription() {
        String permission = new PrefsStore(MyAppClass.getContext()).getString("SUBS_COLUMN_STATUS");
        if (permission != null) {
            return permission.equals("active");
        }
        return false;
    }

    /**
     * Blocking prompt that back and outside taps cannot cancel. Its close button dismisses it, and
     * its main button opens SubscriptionActivity.
     */
    public void showSubscriptionDialog() {
        Dialog dialog = new Dialog(this, R.style.Dialogplaying);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DetailsActivity.this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        dialog.setContentView(R.layout.dialog_pay_subscription);

        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        close.setOnClickListener(v -> dialog.dismiss());
        Button button = (Button) dialog.findViewById(R.id.resume);
        button.setOnClickListener(v -> {
            startActivity(new Intent(this, SubscriptionActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Starts a server entry in fullscreen: it sets the immersive sticky flags, applies the
     * fullscreen layout and calls playUrl. The model's subtitles then replace subtitleList, and a
     * model with no list leaves it empty.
     */
    public void playModel(CommonModels model) {
        isPlayerFullscreen = true;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        enterFullscreenLayout();
        streamUrl = model.getStremURL();
        playUrl(model.getStremURL(), model.getServerType(), this, model.getId());
        subtitleList.clear();
        if (model.getListSub() != null) {
            subtitleList.addAll(model.getListSub());
        }
    }

    /**
     * Bottom sheet showing a title and a text. The close icon or a tap on the outer layout
     * dismisses it, and its action button is hidden.
     */
    public void showNotificationDialog(String title, String desc) {
        Dialog dialog = new Dialog(this, R.style.PauseDialogdark);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        dialog.setContentView(R.layout.dialog_notification);
        RelativeLayout clicked = dialog.findViewById(R.id.clicked);
        TextView dialog_title = dialog.findViewById(R.id.dialog_title);
        TextView dialog_desc = dialog.findViewById(R.id.dialog_desc);
        ImageView dialog_close = dialog.findViewById(R.id.dialog_close);
        Button gotoapp = dialog.findViewById(R.id.goinapp);

        dialog_desc.setText(desc);
        dialog_title.setText(title);
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        clicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        gotoapp.setVisibility(View.GONE);

        dialog.show();
    }

    /**
     * Pauses, stops and releases the player, then clears the static field and detaches the view so
     * no stale player is drawn. Does nothing when no player exists.
     */
    public void releasePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
            player = null;
            playerView.setPlayer(null);
        }
    }

    /**
     * Requests write access with code 29, the code that onRequestPermissionsResult checks. A toast
     * appears when the system asks for a rationale.
     */
    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 29);
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "\u0646\u06cc\u0627\u0632 \u0628\u0647 \u062f\u0633\u062a\u0631\u0633\u06cc \u062d\u0627\u0641\u0638\u0647", Toast.LENGTH_LONG).show();
        }
    }

    // Saves the playback position every progressDelay milliseconds
    public void scheduleProgressTask() {
        // The task reposts itself before saving, so the chain keeps running. It copies the
        // player's position only while a player exists and otherwise saves the last known
        // position.
        uiHandler.postDelayed(progressRunnable = () -> {
            uiHandler.postDelayed(progressRunnable, progressDelay);
            if (player != null) {
                playbackPosition = player.getCurrentPosition();
            }
            savePosition();
        }, progressDelay);
        super.onResume();
    }

    /**
     * True when the URL's host is the registered domain of SERVER_URL or a subdomain of it. With
     * domain d.tld, host tv.d.tld matches and xd.tld does not, because of the leading dot. An
     * empty domain or an unparsable URL gives false.
     */
    private boolean isServerHost(String url) {
        String domain = getHostDomain(prefs.getString("SERVER_URL")).toLowerCase(Locale.ROOT);
        if (domain.isEmpty()) {
            return false;
        }
        try {
            String host = new URL(url).getHost().toLowerCase(Locale.ROOT);
            return host.equals(domain) || host.endsWith("." + domain);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Forwards a scanned code URL to the server so that another screen can play the current video.
     * Only URLs on the server's domain are sent. The video URL and user name come from Hawk and
     * are appended as query parameters.
     */
    public void sendToPlayer(String scanUrl) {
        if (scanUrl == null || !isServerHost(scanUrl)) {
            Log.e("ERROR_SERVER", "unexpected scan url host");
            return;
        }
        String requestUrl = scanUrl + "&video_url=" + Hawk.get("send_url_to_player") + "&user_id=" + Hawk.get("send_name_to_player");
        Request stringRequest = new StringRequest(Request.Method.GET, requestUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("RESPONSE_SERVER", response.toString());
                        try {
                            // A success toast appears only when the JSON field "success" equals
                            // "true"; a body that is not JSON is printed and otherwise ignored.
                            if (new JSONObject(response).getString("success").equals("true")) {
                                new ToastHelper(DetailsActivity.this).showSuccessToast("\u062a\u0635\u0648\u06cc\u0631 \u0645\u0646\u062a\u0642\u0644 \u0634\u062f!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ERROR_SERVER", error.toString());
            }
        });
        // Builds a new request queue on each call, with a 5 s timeout, one retry with backoff 1.0,
        // and no response caching.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /**
     * Sets brightness for this window only, as a fraction of maxBrightness: 128 of 255 gives about
     * 0.502. The system setting stays unchanged.
     */
    public void setBrightness(int brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = (float) brightness / maxBrightness;
        getWindow().setAttributes(lp);
    }

    /**
     * Clearing playMode makes the next stream count as the main content rather than a trailer.
     */
    public void setStreamUrl(String url) {
        streamUrl = url;
        playMode = "";
    }

    /**
     * Hides the page around the player, sets the fullscreen window flag, turns to sensor-driven
     * landscape and stretches the play area to match parent. Both branches apply the same size.
     */
    public void enterFullscreenLayout() {
        swipeLayout.setVisibility(View.GONE);
        floatingButton.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (fitToScreen) {
            playLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            return;
        }
        playLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Reverses enterFullscreenLayout: restores the page, hides the play area, clears the
     * fullscreen flag, locks portrait and sets the play area back to defaultHeight.
     */
    public void exitFullscreenLayout() {
        swipeLayout.setVisibility(View.VISIBLE);
        floatingButton.setVisibility(View.VISIBLE);
        playLayout.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (fitToScreen) {
            playLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    defaultHeight));
            return;
        }
        playLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                defaultHeight));
    }

    /**
     * Reuses serverRecView as a vertical season list.
     */
    public void showSeasonList(List seasonList) {
        serverRecView.setVisibility(View.VISIBLE);
        serverRecView.removeAllViewsInLayout();
        SeasonAdapter seasonAdapter = new SeasonAdapter(this, seasonList);
        serverRecView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        serverRecView.setAdapter(seasonAdapter);
    }

    /**
     * Merges a side-loaded subtitle track with videoSource and re-prepares without resetting
     * position or state, then plays. A URL containing "srt" anywhere, such as ".../a.srt", is read
     * as SubRip; any other URL is read as WebVTT. A null URL only shows an error toast.
     */
    public void attachSubtitles(MediaSource videoSource, String subtitleUrl, Context context) {
        if (subtitleUrl != null) {
            Uri uri = Uri.parse(subtitleUrl);
            Format format = subtitleUrl.contains("srt") ? Format.createTextSampleFormat(null, "application/x-subrip", Format.NO_VALUE, "en")
                    : Format.createTextSampleFormat(null, "text/vtt", Format.NO_VALUE, "en");
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, getLocalClassName()), new DefaultBandwidthMeter());
            SingleSampleMediaSource subtitleSource = new SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(uri, format, C.TIME_UNSET);
            MergingMediaSource mergedSource = new MergingMediaSource(new MediaSource[]{videoSource, subtitleSource});
            player.prepare(mergedSource, false, false);
            if (!isFinishing()) {
                player.setPlayWhenReady(true);
            }
            return;
        }
        Toast.makeText(context, "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a", Toast.LENGTH_SHORT).show();
    }

    /**
     * Greys out both track buttons, as the player listener does while buffering.
     */
    public void disableControls() {
        audioButton.setEnabled(false);
        soundButton.setEnabled(false);
    }

    /**
     * Shows a title and subtitle over the player and keeps them in likeCount and dislikeCount.
     */
    public void setTitles(String title, String message) {
        likeCount = title;
        dislikeCount = message;
        detailsText.setText(title);
        detailsText2.setText(message);
    }

    /**
     * Opens the replies sheet for one comment. loadReplies starts before the dialog's views are
     * bound. This works because its callback runs later on the main thread, after this method has
     * assigned replyRecycler, replyAdapter and the other fields the callback uses.
     */
    public void showCommentReplies(String movieId, String commentId) {
        replyItems.clear();
        Dialog dialog2 = new Dialog(this, R.style.PauseDialogdarkreply);
        loadReplies(commentId);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setCancelable(true);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog2.getWindow();
        WindowManager.LayoutParams lp2 = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        lp2.gravity = Gravity.BOTTOM;
        window.setAttributes(lp2);
        dialog2.setContentView(R.layout.dialog_comment_reply);
        replyCountText = (TextView) dialog2.findViewById(R.id.dialog_count);
        ImageView closeIv2 = dialog2.findViewById(R.id.image_view_comment_dialog_close);
        RelativeLayout toch = dialog2.findViewById(R.id.toch);
        replyRecycler = (RecyclerView) dialog2.findViewById(R.id.allcomments);
        replyLimitLayout = (RelativeLayout) dialog2.findViewById(R.id.comment_reply_limit);
        replyInput = (EditText) dialog2.findViewById(R.id.et_comment1);
        replyButton = (ImageView) dialog2.findViewById(R.id.btn_comment1);
        replyProgress = (ProgressBar) dialog2.findViewById(R.id.sendreply);
        replyAdapter = new RepliesAdapter(this, replyItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        replyRecycler.setAdapter(replyAdapter);
        replyRecycler.setLayoutManager(layoutManager);
        replyRecycler.setHasFixedSize(true);
        replyRecycler.setNestedScrollingEnabled(false);

        // Posting needs a login and non-empty text; without a login the login screen opens with an
        // error toast.
        replyButton.setOnClickListener(v2 -> {
            if (!prefs.getBoolean("LOGGED")) {
                startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
                new ToastHelper(DetailsActivity.this).showErrorToast(getString(R.string.login_first));
                return;
            }
            if (replyInput.getText().toString().equals("")) {
                new ToastHelper(DetailsActivity.this).showErrorToast(getString(R.string.comment_empty));
                return;
            }
            postReply(replyInput.getText().toString(), movieId, commentId);
            // The send button is replaced by a progress until postReply answers.
            replyButton.setVisibility(View.GONE);
            replyProgress.setVisibility(View.VISIBLE);
        });

        closeIv2.setOnClickListener(v -> dialog2.dismiss());
        toch.setOnClickListener(v -> dialog2.dismiss());

        dialog2.show();
    }

    /**
     * Stops the preview VideoView and hides it along with its layout.
     */
    public void stopPreview() {
        previewVideo.stopPlayback();
        previewVideo.setVisibility(View.GONE);
        previewLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the comments sheet and starts paging from 1. As with replies, loadComments starts
     * before commentAdapter and the views exist, and its callback runs after this method returns.
     * Reaching the bottom loads the next page unless the list is exhausted or a page is already in
     * flight.
     */
    public void showComments() {
        commentList.clear();
        commentsExhausted = false;
        Dialog dialog2 = new Dialog(this, R.style.PauseDialogdarkreply);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setCancelable(true);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog2.getWindow();
        WindowManager.LayoutParams lp2 = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        lp2.gravity = Gravity.BOTTOM;
        window.setAttributes(lp2);
        dialog2.setContentView(R.layout.dialog_comment);
        emptyCommentImage = (ImageView) dialog2.findViewById(R.id.image_view_comment_dialog_empty);
        commentCountText = (TextView) dialog2.findViewById(R.id.dialog_count);
        commentCountText.setText("\u0646\u0638\u0631\u0627\u062a " + contentTitle);
        ImageView closeIv2 = dialog2.findViewById(R.id.image_view_comment_dialog_close);
        commentRecycler = (RecyclerView) dialog2.findViewById(R.id.allcomments);
        commentInput = (EditText) dialog2.findViewById(R.id.et_comment);
        commentButton = (ImageView) dialog2.findViewById(R.id.btn_comment);
        sendCommentProgress = (ProgressBar) dialog2.findViewById(R.id.sendcomment);
        commentProgress = (ProgressBar) dialog2.findViewById(R.id.progress_comment);
        spoilSwitch = (SwitchCompat) dialog2.findViewById(R.id.spoil);
        commentPage = 1;
        loadComments(1);
        commentAdapter = new CommentsAdapter(this, commentList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        commentRecycler.setAdapter(commentAdapter);
        commentRecycler.setLayoutManager(layoutManager);
        // Up to 100 off-screen rows are kept as views.
        commentRecycler.setItemViewCacheSize(100);
        commentRecycler.setHasFixedSize(true);
        commentRecycler.setNestedScrollingEnabled(false);
        commentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) returning false means the list is at its bottom.
                if (!commentsExhausted && !recyclerView.canScrollVertically(1) && !isLoadingComments) {
                    commentPage++;
                    isLoadingComments = true;
                    commentProgress.setVisibility(View.VISIBLE);
                    loadComments(commentPage);
                }
            }
        });

        commentButton.setOnClickListener(v2 -> {
            if (!prefs.getBoolean("LOGGED")) {
                startActivity(new Intent(DetailsActivity.this, LoginActivity.class));
                new ToastHelper(DetailsActivity.this).showErrorToast(getString(R.string.login_first));
                return;
            }
            if (commentInput.getText().toString().equals("")) {
                new ToastHelper(DetailsActivity.this).showErrorToast(getString(R.string.comment_empty));
                return;
            }
            String reviewText = commentInput.getText().toString();
            // The spoiler switch maps to spoil 1, and to 0 otherwise.
            if (spoilSwitch.isChecked()) {
                postComment(contentId, prefs.getString("USER_COLUMN_USER_ID"), reviewText, 1);
            } else {
                postComment(contentId, prefs.getString("USER_COLUMN_USER_ID"), reviewText, 0);
            }
            commentButton.setVisibility(View.GONE);
            sendCommentProgress.setVisibility(View.VISIBLE);
        });

        closeIv2.setOnClickListener(v -> dialog2.dismiss());

        dialog2.show();
    }

    /**
     * Slides the description back to its resting place over 300 ms, hides the play area, and shows
     * the description if it was hidden.
     */
    public void showDescription() {
        descriptionLayout.animate()
                .translationY(0.0F)
                .setDuration(300L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
        playLayout.setVisibility(View.GONE);
        if (descriptionLayout.getVisibility() == View.GONE) {
            descriptionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when write access to external storage is granted.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void startCountdown() {
        // The previous check stops first, so one error never leaves a second timer polling.
        countTimer.cancel();
        countTimer = new Timer();
        // PlaybackCheckTask runs at once and then every second on the timer thread.
        countTimer.schedule(new PlaybackCheckTask(this), 0L, 1000L);
    }

    /**
     * Switches between the page view and a locked landscape fullscreen with volume and brightness
     * bars. Leaving ends with an unspecified orientation after the portrait request, restores the
     * status bar padding and hides the audio and aspect buttons. Entering removes the padding,
     * hides the system bars, lets content use the display cutout from Android P and shows those
     * buttons.
     */
    public void toggleFullscreen() {
        if (isFullScreen) {
            isFullScreenLocked = false;
            isFullScreen = false;
            floatingButton.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (fitToScreen) {
                playLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        defaultHeight));
            } else {
                playLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        defaultHeight));
            }
            volumeLayout.setVisibility(View.GONE);
            brightnessLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            fullScreenImage.setImageDrawable(getDrawable(R.drawable.ic_full));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            playLayout.setPadding(0, statusBarHeight, 0, 0);
            audioButton.setVisibility(View.GONE);
            aspectRatioButton.setVisibility(View.GONE);
            bigLayout.setVisibility(View.VISIBLE);
            return;
        }
        isFullScreenLocked = true;
        isFullScreen = true;
        playLayout.setPadding(0, 0, 0, 0);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        volumeLayout.setVisibility(View.VISIBLE);
        brightnessLayout.setVisibility(View.VISIBLE);
        int currentapiVersion = Build.VERSION.SDK_INT;
        fullScreenImage.setImageDrawable(getDrawable(R.drawable.ic_baseline_fullscreen_exit_24));
        // Short-edges mode lets the video extend into a display cutout.
        if (currentapiVersion >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        swipeLayout.setVisibility(View.GONE);
        floatingButton.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        playLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        audioButton.setVisibility(View.VISIBLE);
        aspectRatioButton.setVisibility(View.VISIBLE);
        bigLayout.setVisibility(View.GONE);
    }

    /**
     * Shows an image in a zoomable PhotoView loaded by Glide; the close icon dismisses it.
     */
    public void showImageDialog(String url) {
        Dialog dialog = new Dialog(this, R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        dialog.setContentView(R.layout.dialog_shwo_image);
        ImageView close = dialog.findViewById(R.id.close);
        PhotoView imageShowing = (PhotoView) dialog.findViewById(R.id.image_showing);
        com.bumptech.glide.Glide.with(MyAppClass.getContext()).load(url).into(imageShowing);
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Offers an internal download and a handoff to an external download app. Each option is hidden
     * when its Hawk flag, "INTERNAL_DOWNLOAD" or "EXTERNAL_DOWNLOAD", is "false".
     */
    public void showDownloadDialog(String title, String link, EpiModel data) {
        Dialog dialog = new Dialog(this, R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DetailsActivity.this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        dialog.setContentView(R.layout.dialog_download);
        ImageView closeIv = dialog.findViewById(R.id.image_view_comment_dialog_close1);
        RelativeLayout clickLayout = dialog.findViewById(R.id.click);
        TextView downLayout = dialog.findViewById(R.id.pish);
        TextView adm = dialog.findViewById(R.id.adm);
        if (Hawk.get("INTERNAL_DOWNLOAD").equals("false")) {
            downLayout.setVisibility(View.GONE);
        }
        if (Hawk.get("EXTERNAL_DOWNLOAD").equals("false")) {
            adm.setVisibility(View.GONE);
        }

        closeIv.setOnClickListener(v -> dialog.dismiss());
        clickLayout.setOnClickListener(v -> dialog.dismiss());
        final DetailsActivity activity = this;
        // External option: when the app is installed, API levels above S_V2 get a VIEW intent with
        // the link as data for its package, and older ones get its editor activity with the link
        // as an extra. Otherwise a toast appears and the app's store listing opens, falling back
        // to the web listing when no app handles market links.
        adm.setOnClickListener(v -> {
            dialog.dismiss();
            if (activity.isPackageInstalled("com.dv.adm")) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.parse(link), "application/vnd.android.package-archive");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setPackage("com.dv.adm");
                    activity.startActivity(i);
                    return;
                }
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setClassName("com.dv.adm", "com.dv.adm.AEditor");
                i.putExtra("com.dv.get.ACTION_LIST_ADD", link);
                i.putExtra("com.dv.get.ACTION_LIST_OPEN", true);
                activity.startActivity(i);
                return;
            }
            Toast.makeText(activity, "\u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 ADM \u200c\u0646\u0635\u0628 \u0646\u06cc\u0633\u062a.", Toast.LENGTH_SHORT).show();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.dv.adm")));
            } catch (ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.dv.adm")));
            }
        });
        // Internal option: from Q no storage permission is asked. From M to P the write permission
        // must be granted; if it is not, it is requested and the dialog stays open. Below M the
        // download starts at once.
        downLayout.setOnClickListener(v -> {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.Q) {
                activity.startDownload(title, link, data);
                dialog.dismiss();
                return;
            }
            if (sdk >= Build.VERSION_CODES.M) {
                if (activity.hasStoragePermission()) {
                    activity.startDownload(title, link, data);
                    dialog.dismiss();
                    return;
                }
                activity.requestStoragePermission();
                return;
            }
            activity.startDownload(title, link, data);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Report wizard in one dialog: pages 1 to 4 hold radio groups and page 5 holds the message. It
     * opens on page 5, so the send label is set here, and the earlier pages are reached only
     * through the back button.
     */
    public void showReportDialog() {
        Dialog dialog = new Dialog(this, R.style.PauseDialogdark);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DetailsActivity.this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        dialog.setContentView(R.layout.movie_report_dialog);
        TextView movietitle = (TextView) dialog.findViewById(R.id.movie_title);
        ImageView closeIv = (ImageView) dialog.findViewById(R.id.image_view_comment_dialog_close);
        RadioGroup videogroup = (RadioGroup) dialog.findViewById(R.id.radio_group_video);
        RadioGroup audiogroup = (RadioGroup) dialog.findViewById(R.id.radio_group_audio);
        RadioGroup sbgroup = (RadioGroup) dialog.findViewById(R.id.radio_group_subtitle);
        TextInputEditText message = (TextInputEditText) dialog.findViewById(R.id.report_message_et);
        Button nextButton = (Button) dialog.findViewById(R.id.submit_button);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
        LinearLayout page1 = (LinearLayout) dialog.findViewById(R.id.page1);
        LinearLayout page2 = (LinearLayout) dialog.findViewById(R.id.page2);
        LinearLayout page3 = (LinearLayout) dialog.findViewById(R.id.page3);
        LinearLayout page4 = (LinearLayout) dialog.findViewById(R.id.page4);
        RelativeLayout reportcontroller = (RelativeLayout) dialog.findViewById(R.id.reportcontroller);
        ProgressBar sendReportProgress = (ProgressBar) dialog.findViewById(R.id.sendreport);
        TextInputLayout page5 = (TextInputLayout) dialog.findViewById(R.id.page5);

        reportPage = 5;
        nextButton.setText("\u0627\u0631\u0633\u0627\u0644");
        page5.setVisibility(View.VISIBLE);

        // Next moves forward one page. Pages 2 to 4 require a checked radio button and show an
        // error toast otherwise, and page 5 sends the report.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportPage == 1) {
                    nextButton.setText("\u0628\u0639\u062f\u06cc");
                    cancelButton.setText("\u0642\u0628\u0644\u06cc");
                    reportPage = reportPage + 1;
                    // The current page slides out by its width, hides, and then returns to zero
                    // translation so it is in place if shown again; the next page slides in.
                    page1.animate().translationX(page1.getWidth())
                            .setDuration(500L)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page1.setVisibility(View.GONE);
                                    page1.animate().translationX(0.0F)
                                            .setListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                }
                                            });
                                }
                            });
                    page2.setVisibility(View.VISIBLE);
                    page2.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left));
                    return;
                }
                if (reportPage == 2) {
                    if (videogroup.getCheckedRadioButtonId() != -1) {
                        nextButton.setText("\u0628\u0639\u062f\u06cc");
                        reportPage = reportPage + 1;
                        page2.animate().translationX(page2.getWidth())
                                .setDuration(500L)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        page2.setVisibility(View.GONE);
                                        page2.animate().translationX(0.0F)
                                                .setListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        super.onAnimationEnd(animation);
                                                    }
                                                });
                                    }
                                });
                        page3.setVisibility(View.VISIBLE);
                        page3.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left));
                        return;
                    }
                    new ToastHelper(DetailsActivity.this).showErrorToast("\u0644\u0637\u0641\u0627 \u06cc\u06a9 \u06af\u0632\u06cc\u0646\u0647 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f.");
                    return;
                }
                if (reportPage == 3) {
                    if (audiogroup.getCheckedRadioButtonId() != -1) {
                        nextButton.setText("\u0628\u0639\u062f\u06cc");
                        reportPage = reportPage + 1;
                        page3.animate().translationX(page3.getWidth())
                                .setDuration(500L)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        page3.setVisibility(View.GONE);
                                        page3.animate().translationX(0.0F)
                                                .setListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        super.onAnimationEnd(animation);
                                                    }
                                                });
                                    }
                                });
                        page4.setVisibility(View.VISIBLE);
                        page4.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left));
                        return;
                    }
                    new ToastHelper(DetailsActivity.this).showErrorToast("\u0644\u0637\u0641\u0627 \u06cc\u06a9 \u06af\u0632\u06cc\u0646\u0647 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f.");
                    return;
                }
                if (reportPage == 4) {
                    if (sbgroup.getCheckedRadioButtonId() != -1) {
                        nextButton.setText("\u0627\u0631\u0633\u0627\u0644");
                        reportPage = reportPage + 1;
                        page4.animate().translationX(page4.getWidth())
                                .setDuration(500L)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        page4.setVisibility(View.GONE);
                                        page4.animate().translationX(0.0F)
                                                .setListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        super.onAnimationEnd(animation);
                                                    }
                                                });
                                    }
                                });
                        page5.setVisibility(View.VISIBLE);
                        page5.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left));
                        return;
                    }
                    new ToastHelper(DetailsActivity.this).showErrorToast("\u0644\u0637\u0641\u0627 \u06cc\u06a9 \u06af\u0632\u06cc\u0646\u0647 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f.");
                    return;
                }
                if (reportPage == 5) {
                    // The buttons give way to a progress while the report is sent.
                    reportcontroller.setVisibility(View.GONE);
                    sendReportProgress.setVisibility(View.VISIBLE);
                    Editable text = message.getText();
                    // Throws if the field has no text object.
                    Objects.requireNonNull(text);
                    reportMessage = text.toString().trim();
                    RetrofitClient.getRetrofitInstance().create(ReportApi.class)
                            .submitReport("YOUR_API_KEY", contentType, contentId, reportOption1, reportOption2, reportOption3, reportMessage, userId)
                            .enqueue(new Callback() {
                                @Override
                                public void onResponse(Call call, Response response) {
                                    // Only a 200 answer closes the dialog, resets the wizard to
                                    // page 1 and shows a Snackbar whose action opens the report
                                    // list. Other codes and failures restore the buttons with an
                                    // error toast.
                                    if (response.code() == 200) {
                                        dialog.dismiss();
                                        reportcontroller.setVisibility(View.VISIBLE);
                                        sendReportProgress.setVisibility(View.GONE);
                                        reportPage = 1;
                                        showSnackBar("", "\u06af\u0632\u0627\u0631\u0634 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0631\u0633\u0627\u0644 \u0634\u062f.", 10000, "report");
                                        return;
                                    }
                                    reportcontroller.setVisibility(View.VISIBLE);
                                    sendReportProgress.setVisibility(View.GONE);
                                    new ToastHelper(DetailsActivity.this).showErrorToast("\u062e\u0638\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631.");
                                }

                                @Override
                                public void onFailure(Call call, Throwable t) {
                                    new ToastHelper(DetailsActivity.this).showErrorToast("\u062e\u0638\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631.");
                                    reportcontroller.setVisibility(View.VISIBLE);
                                    sendReportProgress.setVisibility(View.GONE);
                                }
                            });
                }
            }
        });

        // Back moves down one page with the mirrored animation; on page 1 it closes the dialog.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportPage == 1) {
                    dialog.dismiss();
                    reportPage = 1;
                    return;
                }
                if (reportPage == 2) {
                    nextButton.setText("\u0627\u062f\u0627\u0645\u0647");
                    cancelButton.setText("\u0644\u063a\u0648");
                    reportPage = reportPage - 1;
                    page2.animate().translationX(-page2.getWidth())
                            .setDuration(500L)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page2.setVisibility(View.GONE);
                                    page2.animate().translationX(0.0F)
                                            .setListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                }
                                            });
                                }
                            });
                    page1.setVisibility(View.VISIBLE);
                    page1.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right));
                    return;
                }
                if (reportPage == 3) {
                    reportPage = reportPage - 1;
                    page3.animate().translationX(-page3.getWidth())
                            .setDuration(500L)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page3.setVisibility(View.GONE);
                                    page3.animate().translationX(0.0F)
                                            .setListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                }
                                            });
                                }
                            });
                    page2.setVisibility(View.VISIBLE);
                    page2.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right));
                    return;
                }
                if (reportPage == 4) {
                    reportPage = reportPage - 1;
                    page4.animate().translationX(-page4.getWidth())
                            .setDuration(500L)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page4.setVisibility(View.GONE);
                                    page4.animate().translationX(0.0F)
                                            .setListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                }
                                            });
                                }
                            });
                    page3.setVisibility(View.VISIBLE);
                    page3.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right));
                    return;
                }
                if (reportPage == 5) {
                    nextButton.setText("\u0628\u0639\u062f\u06cc");
                    reportPage = reportPage - 1;
                    page5.animate().translationX(-page5.getWidth())
                            .setDuration(500L)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page5.setVisibility(View.GONE);
                                    page5.animate().translationX(0.0F)
                                            .setListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                }
                                            });
                                }
                            });
                    page4.setVisibility(View.VISIBLE);
                    page4.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right));
                }
            }
        });

        movietitle.setText("\u06af\u0632\u0627\u0631\u0634 \u0628\u0631\u0627\u06cc : " + contentTitle);
        // Each group stores the text of its checked button in the matching report field.
        videogroup.setOnCheckedChangeListener((group, checkedId) ->
                reportOption1 = ((RadioButton) dialog.findViewById(checkedId)).getText().toString());
        audiogroup.setOnCheckedChangeListener((group, checkedId) ->
                reportOption2 = ((RadioButton) dialog.findViewById(checkedId)).getText().toString());
        sbgroup.setOnCheckedChangeListener((group, checkedId) ->
                reportOption3 = ((RadioButton) dialog.findViewById(checkedId)).getText().toString());
        // Closing also sets reportPage to 1.
        closeIv.setOnClickListener(v -> {
            dialog.dismiss();
            reportPage = 1;
        });

        dialog.show();
    }

    /**
     * Ends the preview and starts the main player in the view unless the activity is finishing.
     */
    public void restorePlayer() {
        playerView.showController();
        playerView.setPlayer(player);
        previewVideo.setVisibility(View.GONE);
        previewLayout.setVisibility(View.GONE);
        if (!isFinishing()) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Blocking prompt to restart or to resume at the saved position. With the checkbox ticked, the
     * choice is stored as VIDEO_RESUME, 2 for restart and 1 for resume, and playStream then
     * applies it without asking.
     */
    public void showResumeDialog(long timeInMin, long savedPosition) {
        Dialog dialog = new Dialog(this, R.style.Dialogplaying);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DetailsActivity.this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        dialog.setContentView(R.layout.dialog_playing);

        Button button = (Button) dialog.findViewById(R.id.start);
        Button button2 = (Button) dialog.findViewById(R.id.resume);
        CheckBox check = (CheckBox) dialog.findViewById(R.id.check);
        ((TextView) dialog.findViewById(R.id.time))
                .setText("\u0642\u0628\u0644\u0627 \u0627\u06cc\u0646 \u0641\u06cc\u0644\u0645 \u0631\u0648 \u062a\u0627 \u062f\u0642\u06cc\u0642\u0647 "
                        + timeInMin + " \u062a\u0645\u0627\u0634\u0627 \u06a9\u0631\u062f\u0647 \u0627\u06cc\u062f.");

        button.setOnClickListener(v -> {
            if (check.isChecked()) {
                new PrefsStore(MyAppClass.getContext()).putInt("VIDEO_RESUME", 2);
            }
            startPlayback(0L);
            dialog.dismiss();
        });

        button2.setOnClickListener(v -> {
            if (check.isChecked()) {
                new PrefsStore(MyAppClass.getContext()).putInt("VIDEO_RESUME", 1);
            }
            startPlayback(savedPosition);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Queues a download with DownloadManager into the public Movies folder and records it in the
     * Hawk list "my_downloads_temp".
     */
    public void startDownload(String title, String link, EpiModel data) {
        int index = link.lastIndexOf('.');
        // Removes : ? / < | > and " from the title, so "A: B?" becomes "A B".
        String videoName = title.replaceAll("[\\:?/<|>\"]", "");
        // The extension is the text after the link's last dot, with any query cut off:
        // ".../v.mp4?t=1" adds ".mp4". A link without a dot adds no extension.
        if (index != -1) {
            videoName = videoName + "." + stripQuery(link.substring(index + 1));
        }
        // File path recorded for the entry; it matches the destination set on the request below.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_MOVIES + "/", videoName);
        DownloadManager.Request r = new DownloadManager.Request(Uri.parse(link))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setTitle(videoName)
                .setDescription("Downloading")
                .setVisibleInDownloadsUi(true)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, videoName);
        ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(r);
        // DownloadService starts after the request is queued.
        startService(new Intent(this, DownloadService.class));
        data.setpath(Uri.fromFile(file).getPath());
        data.setImageUrl(imageUrl);
        List downloadlist = Hawk.get("my_downloads_temp");
        if (downloadlist == null) {
            downloadlist = new ArrayList<>();
        }
        // Entries with the same id are removed before the new one is appended.
        for (int i = 0; i < downloadlist.size(); i++) {
            if (((EpiModel) downloadlist.get(i)).getid().equals(data.getid())) {
                downloadlist.remove(downloadlist.get(i));
                Hawk.put("my_downloads_temp", downloadlist);
            }
        }
        downloadlist.add(data);
        Hawk.put("my_downloads_temp", downloadlist);
        // "DOWN_UPDATE" signals that the download list changed.
        Hawk.put("DOWN_UPDATE", "true");
        showDownloadSnackBar("", "\u062f\u0627\u0646\u0644\u0648\u062f \u0622\u063a\u0627\u0632 \u0634\u062f!", 14000, "download");
    }

    /**
     * Saves the current position outside trailers. The history entry gets the truncated percent
     * and the position. Hawk gets the position under "m_" or "s_" plus the id, and the duration
     * under "me_" or "se_", which is written only once. Example: 90,000 of 600,000 ms saves 15
     * percent.
     */
    public void savePosition() {
        if (!playMode.equals("trailer")) {
            try {
                long position = playbackPosition;
                long dur = playbackDuration;
                // If either value is zero the percent is 0, and no division by zero happens.
                float perc = position != 0L && dur != 0L ? percentOf(position, dur) : 0.0F;
                MediaItem mi = new MediaItem(contentId, contentTitle, imageUrl, perc, position, streamUrl, contentType, serverType);
                viewModel.update(mi);
                if (contentType.equals("movie")) {
                    Hawk.put("m_" + movieId, position);
                    if (Hawk.get("me_" + movieId) == null) {
                        Hawk.put("me_" + movieId, dur);
                    }
                } else if (contentType.equals("tvseries")) {
                    Hawk.put("s_" + movieId, playbackPosition);
                    if (Hawk.get("se_" + movieId) == null) {
                        Hawk.put("se_" + movieId, dur);
                    }
                }
            } catch (NullPointerException e) {
                // A NullPointerException is printed and that save is skipped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the value of a PowerManager field named BRIGHTNESS_ON by reflection; returns 1000 when
     * no such field exists or it cannot be read.
     */
    int getMaxBrightness(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            for (Field field : pm.getClass().getDeclaredFields()) {
                if (field.getName().equals("BRIGHTNESS_ON")) {
                    field.setAccessible(true);
                    try {
                        return (Integer) field.get(pm);
                    } catch (IllegalAccessException e) {
                        return 1000;
                    }
                }
            }
        }
        return 1000;
    }

    /**
     * Scanner results arrive here. parseActivityResult returns null for other request codes, so
     * those results are ignored, and a scan with content goes to sendToPlayer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            sendToPlayer(result.getContents());
        }
    }

    /**
     * Back unwinds one layer at a time: first the playModel fullscreen, then the locked
     * fullscreen, then a visible player, then a screen opened with "from", and only then the
     * default back. reportPage returns to 1 in every case.
     */
    @Override
    public void onBackPressed() {
        reportPage = 1;
        if (isPlayerFullscreen) {
            // Here the player is stopped but not released, and the page returns to the
            // description.
            if (DetailsActivity.player != null) {
                DetailsActivity.player.setPlayWhenReady(false);
                DetailsActivity.player.stop();
            }
            stopPreview();
            exitFullscreenLayout();
            showDescription();
            isPlayerFullscreen = false;
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            return;
        }
        // Same exit steps as the leaving branch of toggleFullscreen.
        if (isFullScreenLocked) {
            isFullScreenLocked = false;
            isFullScreen = false;
            floatingButton.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (fitToScreen) {
                playLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        defaultHeight));
            } else {
                playLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        defaultHeight));
            }
            volumeLayout.setVisibility(View.GONE);
            brightnessLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            fullScreenImage.setImageDrawable(getDrawable(R.drawable.ic_full));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            playLayout.setPadding(0, statusBarHeight, 0, 0);
            audioButton.setVisibility(View.GONE);
            aspectRatioButton.setVisibility(View.GONE);
            bigLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (isPlayerVisible) {
            isPlayerVisible = false;
            releasePlayer();
            showDescription();
            return;
        }
        // Opened from elsewhere: go to MainActivity instead of doing a plain back, and finish.
        if (fromSource != null) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
            return;
        }
        releasePlayer();
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Builds the screen: the theme is set before super, the screen is kept on, intent extras are
     * read, views are bound and insets handled. It then either plays the continue-watching stream
     * at once or loads the details. The rest wires the buttons, each checking login or access
     * where it needs to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.DetailsActivityDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // streamUrl is static and carries over from earlier screens, so it is cleared before this
        // content is set up.
        streamUrl = null;
        contentType = getIntent().getStringExtra("vType");
        contentId = getIntent().getStringExtra("id");
        fromSource = getIntent().getStringExtra("from");

        bindViews();

        statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension does not exist, which leaves the height at 0.
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // Pads the content by the bottom system-bar inset so the controls clear the navigation
        // bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (v, windowInsets) -> {
            v.setPadding(0, 0, 0, windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
            return windowInsets;
        });

        findViewById(R.id.top_bar_add).setPadding(0, statusBarHeight + 10, 0, 0);
        topLayout.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        gradientImage.setBackground(getResources().getDrawable(R.drawable.gradient_black_transparent));
        // Read before any fullscreen switch so that exiting fullscreen can restore it.
        defaultHeight = playLayout.getLayoutParams().height;
        loadingBar.setMax(100);
        loadingBar.setProgress(50);

        backImage.setOnClickListener(view -> onBackPressed());
        backImageTop.setOnClickListener(view -> onBackPressed());

        // Continue-watching launches carry their own id, title, image, type, server type, URL and
        // position, which replace the values read above.
        isContinueWatching = getIntent().getBooleanExtra("continue_watching_bool", false);
        if (isContinueWatching) {
            try {
                contentId = getIntent().getStringExtra("content_id");
                contentTitle = getIntent().getStringExtra("title");
                imageUrl = getIntent().getStringExtra("image_url");
                contentType = getIntent().getStringExtra("category_type");
                serverType = getIntent().getStringExtra("server_type");
                streamUrl = getIntent().getStringExtra("stream_url");
                playbackPosition = getIntent().getLongExtra("position", 0L);
                lastPosition = playbackPosition;
                titleText.setText(contentTitle);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // The preview views are bound here, not in bindViews.
        previewVideo = (VideoView) findViewById(R.id.preview);
        previewLayout = (RelativeLayout) findViewById(R.id.previewlayout);
        previewVideo.setDrawingCacheEnabled(true);

        userId = prefs.getString("USER_COLUMN_USER_ID");

        bigLayout.setOnClickListener(view -> toggleFullscreen());
        // Both track dialogs open only when the selector already has mapped track info, that is,
        // once a stream has been prepared. The first argument is 2 here and 1 for the sound
        // button.
        audioButton.setOnClickListener(view -> {
            if (trackSelector.getCurrentMappedTrackInfo() != null) {
                TrackSelectionDialog.newInstance(2, subtitleList, trackSelector, dialog -> {
                }).show(getSupportFragmentManager(), null);
            }
        });
        soundButton.setOnClickListener(view -> {
            if (trackSelector.getCurrentMappedTrackInfo() != null) {
                TrackSelectionDialog.newInstance(1, subtitleList, trackSelector, dialog -> {
                }).show(getSupportFragmentManager(), null);
            }
        });

        if (prefs.getBoolean("LOGGED")) {
            favoriteLayout.setVisibility(View.VISIBLE);
        }

        // Like: if already liked, the rating is removed; if disliked or unrated, "1" is sent.
        // Dislike mirrors this: liked or unrated sends "0", and disliked removes the rating. The
        // buttons hide behind a progress until the request ends; without a login only a toast
        // appears.
        likeImage.setOnClickListener(view -> {
            if (prefs.getBoolean("LOGGED")) {
                likesLayout.setVisibility(View.INVISIBLE);
                likeProgress.setVisibility(View.VISIBLE);
                if (userRating == 1) {
                    removeVideoRating();
                } else if (userRating == 0) {
                    addVideoRating("1");
                } else if (userRating == 2) {
                    addVideoRating("1");
                }
                return;
            }
            new ToastHelper(MyAppClass.getContext()).showErrorToast("\u0628\u0627\u06cc\u062f \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u062e\u0648\u062f \u0634\u0648\u06cc\u062f.");
        });
        dislikeImage.setOnClickListener(view -> {
            if (prefs.getBoolean("LOGGED")) {
                likesLayout.setVisibility(View.INVISIBLE);
                likeProgress.setVisibility(View.VISIBLE);
                if (userRating == 1) {
                    addVideoRating("0");
                } else if (userRating == 0) {
                    removeVideoRating();
                } else if (userRating == 2) {
                    addVideoRating("0");
                }
                return;
            }
            new ToastHelper(MyAppClass.getContext()).showErrorToast("\u0628\u0627\u06cc\u062f \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u062e\u0648\u062f \u0634\u0648\u06cc\u062f.");
        });

        // The icon hides behind a progress, and the add or remove call follows the known state;
        // the callbacks bring the icon back.
        favoriteImage.setOnClickListener(view -> {
            favoriteImage.setVisibility(View.GONE);
            favoriteProgress.setVisibility(View.VISIBLE);
            if (isFavorite) {
                removeFromFavorites();
                return;
            }
            addToFavorites();
        });

        if (!isNetworkConnected()) {
            new ToastHelper(this).showErrorToast(getString(R.string.no_internet));
        }

        // Continue watching skips the details load and plays the saved stream in fullscreen,
        // leaving the start point to playStream's saved-position lookup, with resumePosition
        // zeroed. A NullPointerException on that path falls back to loading details.
        try {
            if (isContinueWatching) {
                releasePlayer();
                enterFullscreenLayout();
                loadingBar.setVisibility(View.VISIBLE);
                swipeLayout.setVisibility(View.GONE);
                playLayout.setVisibility(View.VISIBLE);
                isPlayerVisible = true;
                serverLayout.setVisibility(View.GONE);
                resumePosition = 0L;
                playStream(streamUrl, this, serverType, contentId);
            } else {
                loadContent();
            }
        } catch (NullPointerException e) {
            loadContent();
        }

        aspectRatioButton.setOnClickListener(view -> {
            if (aspectMode == 1) {
                // Toggles between aspectMode 1 and 2; the scaling mode is set in both directions.
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                aspectMode = 2;
                return;
            }
            if (aspectMode == 2) {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                aspectMode = 1;
            }
        });

        // A double tap on the left half rewinds 15 s, floored at 0; on the right half it skips 15
        // s ahead, capped at the duration. With a width of 1000 px, a tap at x 300 rewinds, so a
        // position of 10,000 ms becomes 0.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float width = playerView.getWidth();
                float tapPos = e.getX();
                long position = player.getCurrentPosition();
                long duration = player.getDuration();
                if (tapPos < width / 2.0F) {
                    // Rewind 15 seconds
                    player.seekTo(Math.max(position - 15000L, 0L));
                } else {
                    // Fast-forward 15 seconds
                    player.seekTo(Math.min(position + 15000L, duration));
                }
                return super.onDoubleTap(e);
            }
        });
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false leaves the touch to PlayerView, so its controller still toggles
                // on single taps.
                return false;
            }
        });
        // The share and view-count panels appear only when their Hawk flags are "true".
        if (Hawk.get("SHARE_VISIBLE").equals("true")) {
            shareLayout.setVisibility(View.VISIBLE);
        }
        if (Hawk.get("COUNTING_VISIBLE").equals("true")) {
            seenCountLayout.setVisibility(View.VISIBLE);
        }

        // A visible speed panel fades out with HideViewOnAnimationEnd as its listener; a GONE
        // panel is made visible and fades in.
        playbackSpeedButton.setOnClickListener(v -> {
            if (playbackLayout.getVisibility() == View.VISIBLE) {
                playbackLayout.animate().alpha(0.0F).setDuration(500L).setListener(new HideViewOnAnimationEnd(this));
                return;
            }
            if (playbackLayout.getVisibility() == View.GONE) {
                playbackLayout.setVisibility(View.VISIBLE);
                playbackLayout.animate().alpha(1.0F).setDuration(500L).setListener(new EmptyAnimationListener(this));
            }
        });
        playbackText.setText(Double.toString(playbackRate));

        playbackPlus.setOnClickListener(v -> {
            // The rate moves in 0.1 steps, rounded to one decimal; increases stop once it reaches
            // 3.0 and decreases once it is at 0.2 or below.
            if (playbackRate < 3.0) {
                // Rounding to one decimal removes binary drift: 1.1 + 0.1 is 1.2000000000000002 as
                // a double and becomes 1.2.
                playbackRate = Math.round((playbackRate + 0.1) * 10) / 10.0;
                playbackText.setText(Double.toString(playbackRate));
                PlaybackParameters param = new PlaybackParameters((float) playbackRate);
                player.setPlaybackParameters(param);
            }
        });

        playbackMinus.setOnClickListener(v -> {
            if (playbackRate > 0.2) {
                playbackRate = Math.round((playbackRate - 0.1) * 10) / 10.0;
                playbackText.setText(Double.toString(playbackRate));
                PlaybackParameters param = new PlaybackParameters((float) playbackRate);
                player.setPlaybackParameters(param);
            }
        });

        // The external-player row hides when the Hawk flag "EXTERNAL_PLAYER" is "false".
        if (Hawk.get("EXTERNAL_PLAYER").equals("false")) {
            externalPlayerLayout.setVisibility(View.GONE);
        }
        mxPlayerButton.setOnClickListener(v -> {
            // Nothing happens until a stream URL exists; the player is paused while
            // the dialog is open.
            if (DetailsActivity.streamUrl != null) {
                final DetailsActivity activity = this;
                player.setPlayWhenReady(false);
                new androidx.appcompat.app.AlertDialog.Builder(activity)
                        .setMessage("\u0622\u06cc\u0627 \u0645\u06cc \u062e\u0648\u0627\u0647\u06cc\u062f \u062a\u0635\u0648\u06cc\u0631 \u0631\u0627 \u0628\u0647 \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 MX Player \u0627\u0646\u062a\u0642\u0627\u0644 \u062f\u0647\u06cc\u062f\u061f")
                        .setPositiveButton("\u0628\u0644\u0647", (dialog, which) -> {
                            // Hands the URL to the installed external player with an HLS MIME type
                            // and the title. If the player is missing, a toast appears and its
                            // store listing opens, with the web listing as a fallback.
                            if (isPackageInstalled("com.mxtech.videoplayer.ad")) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setDataAndType(Uri.parse(String.valueOf(Uri.parse(streamUrl))), "application/x-mpegURL");
                                i.putExtra("title", contentTitle);
                                i.setPackage("com.mxtech.videoplayer.ad");
                                activity.startActivity(i);
                                return;
                            }
                            Toast.makeText(activity, "\u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 MX Player \u200c\u0646\u0635\u0628 \u0646\u06cc\u0633\u062a.", Toast.LENGTH_SHORT).show();
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.mxtech.videoplayer.ad")));
                            } catch (ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.mxtech.videoplayer.ad")));
                            }
                        })
                        .setNegativeButton("\u062e\u06cc\u0631", (dialog, which) -> {
                            // Declining resumes the paused player unless the activity is
                            // finishing.
                            dialog.cancel();
                            if (!activity.isFinishing()) {
                                player.setPlayWhenReady(true);
                            }
                        }).create().show();
            }
        });
        // Same handoff as the button above, for a second external player, here with a generic
        // video MIME type, normalized data and a from_start extra of false.
        vlcButton.setOnClickListener(v -> {
            if (DetailsActivity.streamUrl != null) {
                final DetailsActivity activity = this;
                player.setPlayWhenReady(false);
                new androidx.appcompat.app.AlertDialog.Builder(activity)
                        .setMessage("\u0622\u06cc\u0627 \u0645\u06cc \u062e\u0648\u0627\u0647\u06cc\u062f \u062a\u0635\u0648\u06cc\u0631 \u0631\u0627 \u0628\u0647 \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 VLC \u0627\u0646\u062a\u0642\u0627\u0644 \u062f\u0647\u06cc\u062f\u061f")
                        .setPositiveButton("\u0628\u0644\u0647", (dialog, which) -> {
                            if (isPackageInstalled("org.videolan.vlc")) {
                                Uri uri = Uri.parse(String.valueOf(Uri.parse(streamUrl)));
                                Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
                                vlcIntent.setPackage("org.videolan.vlc");
                                vlcIntent.putExtra("title", contentTitle);
                                vlcIntent.setDataAndTypeAndNormalize(uri, "video/*");
                                vlcIntent.putExtra("from_start", false);
                                // Request code 42; any result reaching onActivityResult goes
                                // through IntentIntegrator.parseActivityResult first.
                                activity.startActivityForResult(vlcIntent, 42);
                                return;
                            }
                            Toast.makeText(activity, "\u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 VLC \u200c\u0646\u0635\u0628 \u0646\u06cc\u0633\u062a.", Toast.LENGTH_SHORT).show();
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "org.videolan.vlc")));
                            } catch (ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "org.videolan.vlc")));
                            }
                        })
                        .setNegativeButton("\u062e\u06cc\u0631", (dialog, which) -> {
                            dialog.cancel();
                            if (!activity.isFinishing()) {
                                player.setPlayWhenReady(true);
                            }
                        }).create().show();
            }
        });

        // Watch gate: it needs sources and a login. It plays when the app is free, the content is
        // free, or an active subscription has access. An active subscription without access goes
        // to SubscriptionUtils, and no subscription opens the subscription prompt.
        watchNowCard.setOnClickListener(v -> {
            if (videoSources.isEmpty()) {
                new ToastHelper(this).showErrorToast(getString(R.string.no_video_found));
                return;
            }
            if (!prefs.getBoolean("LOGGED")) {
                new ToastHelper(MyAppClass.getContext()).showErrorToast("\u0628\u0631\u0627\u06cc \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0645\u062d\u062a\u0648\u0627 \u0628\u0627\u06cc\u062f \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u062e\u0648\u062f \u0634\u0648\u06cc\u062f.");
                startActivity(new Intent(this, LoginActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return;
            }
            if (prefs.getString("IS_APP_FREE").equals("1")) {
                // playMode is reset first, so a trailer played before leaves the main stream its
                // resume and continue-watching. Playback starts here only when there is exactly
                // one source.
                playMode = "";
                if (videoSources.size() == 1) {
                    releasePlayer();
                    playModel((CommonModels) videoSources.get(0));
                    descriptionLayout.setVisibility(View.GONE);
                    playLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
            if (isFreeAccess) {
                playMode = "";
                if (videoSources.size() == 1) {
                    releasePlayer();
                    playModel((CommonModels) videoSources.get(0));
                    descriptionLayout.setVisibility(View.GONE);
                    playLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
            if (hasActiveSubscription()) {
                if (SubscriptionUtils.hasAccess(this)) {
                    playMode = "";
                    if (videoSources.size() == 1) {
                        releasePlayer();
                        playModel((CommonModels) videoSources.get(0));
                        descriptionLayout.setVisibility(View.GONE);
                        playLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                SubscriptionUtils.handleNoAccess(this);
                return;
            }
            showSubscriptionDialog();
        });

        // Download gate in the same order as the watch gate, except that the free switch is
        // "IS_DOWNLOAD_FREE" and passing opens the download server dialog.
        downloadButton.setOnClickListener(v -> {
            if (videoSources.isEmpty()) {
                new ToastHelper(this).showErrorToast(getString(R.string.no_download_server_found));
                return;
            }
            if (!prefs.getBoolean("LOGGED")) {
                new ToastHelper(MyAppClass.getContext()).showErrorToast("\u0628\u0631\u0627\u06cc \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0645\u062d\u062a\u0648\u0627 \u0628\u0627\u06cc\u062f \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u062e\u0648\u062f \u0634\u0648\u06cc\u062f.");
                startActivity(new Intent(this, LoginActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return;
            }
            if (prefs.getString("IS_DOWNLOAD_FREE").equals("1")) {
                showDownloadServerDialog();
                return;
            }
            if (isFreeAccess) {
                showDownloadServerDialog();
                return;
            }
            if (hasActiveSubscription()) {
                if (SubscriptionUtils.hasAccess(this)) {
                    showDownloadServerDialog();
                    return;
                }
                SubscriptionUtils.handleNoAccess(this);
                return;
            }
            showSubscriptionDialog();
        });

        // Plays the trailer as a one-off server entry with id "0" and type mp4. playMode "trailer"
        // keeps it out of history and position saves, and the cleared savedPosition makes
        // playStream start it at 0.
        trailerButton.setOnClickListener(v -> {
            if (trailerUrl != null && !trailerUrl.equalsIgnoreCase("")) {
                playLayout.setPadding(0, 0, 0, 0);
                setTitles("\u067e\u06cc\u0634 \u0646\u0645\u0627\u06cc\u0634", "");
                savedPosition = null;
                serverType = "mp4";
                playMode = "trailer";
                streamUrl = trailerUrl;
                CommonModels trailerModel = new CommonModels();
                trailerModel.setId("0");
                trailerModel.setStremURL(trailerUrl);
                trailerModel.setServerType("mp4");
                descriptionLayout.setVisibility(View.GONE);
                playLayout.setVisibility(View.VISIBLE);
                isPlayerVisible = true;
                releasePlayer();
                playModel(trailerModel);
            }
        });

        // Shares a text built from the on-screen details plus a share page link for the id. Movies
        // and series differ in one label and in the link path.
        shareImage.setOnClickListener(v -> {
            if (contentTitle == null) {
                new ToastHelper(this).showErrorToast("\u0639\u0646\u0648\u0627\u0646 \u0646\u0628\u0627\u06cc\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f");
                return;
            }
            DimensionUtils.shareText(this, contentType.equals("movie")
                    ? "\u0646\u0627\u0645 \u0641\u06cc\u0644\u0645 : " + contentTitle
                    + "\n\u0633\u0627\u0644 \u0633\u0627\u062e\u062a : " + releaseDateText.getText().toString()
                    + "\n\u0627\u0645\u062a\u06cc\u0627\u0632 IMDB : " + imdbText.getText().toString()
                    + "\n\u0645\u062f\u062a \u0632\u0645\u0627\u0646 : " + qualityText.getText().toString()
                    + "\n\u0645\u062d\u0635\u0648\u0644 : " + productionText
                    + "\n\u0698\u0627\u0646\u0631 : " + genreText
                    + "\n\u062f\u0631\u0628\u0627\u0631\u0647 \u0641\u06cc\u0644\u0645 : " + descriptionText.getText().toString()
                    + "\n\u0645\u0634\u0627\u0647\u062f\u0647 \u0641\u06cc\u0644\u0645 : https://"
                    + getString(R.string.share_url) + "/share/movie/" + contentId + ".html"
                    : "\u0646\u0627\u0645 \u0641\u06cc\u0644\u0645 : " + contentTitle
                    + "\n\u0633\u0627\u0644 \u0633\u0627\u062e\u062a : " + releaseDateText.getText().toString()
                    + "\n\u0627\u0645\u062a\u06cc\u0627\u0632 IMDB : " + imdbText.getText().toString()
                    + "\n\u0645\u062f\u062a \u0632\u0645\u0627\u0646 \u0647\u0631 \u0642\u0633\u0645\u062a : " + qualityText.getText().toString()
                    + "\n\u0645\u062d\u0635\u0648\u0644 : " + productionText
                    + "\n\u0698\u0627\u0646\u0631 : " + genreText
                    + "\n\u062f\u0631\u0628\u0627\u0631\u0647 \u0641\u06cc\u0644\u0645 : " + descriptionText.getText().toString()
                    + "\n\u0645\u0634\u0627\u0647\u062f\u0647 \u0641\u06cc\u0644\u0645 : https://"
                    + getString(R.string.share_url) + "/share/series/" + contentId + ".html");
        });

        // Reports need a login, and the dialog does not open while the activity is finishing.
        reportLayout.setOnClickListener(v -> {
            if (prefs.getBoolean("LOGGED")) {
                if (!isFinishing()) {
                    showReportDialog();
                }
                return;
            }
            new ToastHelper(this).showErrorToast("\u0628\u0631\u0627\u06cc \u0627\u0631\u0633\u0627\u0644 \u06af\u0632\u0627\u0631\u0634 \u0627\u0628\u062a\u062f\u0627 \u0628\u0627\u06cc\u062f \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u062e\u0648\u062f \u0634\u0648\u06cc\u062f.");
        });

        serverLayout.setOnClickListener(v -> {
        });
        nextEpisodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the next episode and copies its fields into currentEpisode. Both
                // positions are zeroed so the episode starts at the beginning. The titles are
                // updated, and the episode replays through onItemClick with the same list.
                episodeIndex = episodeIndex + 1;
                currentEpisode.setid(((EpiModel) episodeList.get(episodeIndex)).getid());
                currentEpisode.setEpi(((EpiModel) episodeList.get(episodeIndex)).getEpi());
                currentEpisode.setStreamURL(((EpiModel) episodeList.get(episodeIndex)).getStreamURL());
                currentEpisode.setServerType(((EpiModel) episodeList.get(episodeIndex)).getServerType());
                currentEpisode.setSubtitleList(((EpiModel) episodeList.get(episodeIndex)).getSubtitleList());
                playbackPosition = 0L;
                lastPosition = 0L;
                streamUrl = currentEpisode.getStreamURL();
                setTitles(currentEpisode.getEpi(), currentEpisode.getSeson());
                onItemClick(currentEpisode.getServerType(), currentEpisode, episodeIndex, null, episodeList);
                playLayout.setPadding(0, 0, 0, 0);
            }
        });

        // Opens externalUrl in a browser package when it is installed, otherwise in any app that
        // handles the link, then ends the preview and starts the main player.
        previewMoreLayout.setOnClickListener(v -> {
            if (isPackageInstalled("com.android.chrome")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setPackage("com.android.chrome");
                startActivity(i);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle b = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                MyAppClass.getContext().startActivity(intent, b);
            }
            restorePlayer();
        });

        // A logged-in user goes to SubscriptionActivity, and everyone else to LoginActivity.
        loginButton.setOnClickListener(view2 -> {
            if (prefs.getBoolean("LOGGED")) {
                startActivity(new Intent(this, SubscriptionActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return;
            }
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        });
        // When the controller appears, the back icon shows, and the locked fullscreen hides the
        // fullscreen button. In the playModel fullscreen, the server button shows for main
        // content, while for trailers both buttons hide. When the controller hides, only the back
        // icon is hidden.
        playerView.setControllerVisibilityListener(visibility -> {
            if (visibility == View.VISIBLE) {
                backImage.setVisibility(View.VISIBLE);
                if (isFullScreenLocked) {
                    bigLayout.setVisibility(View.GONE);
                }
                if (isPlayerFullscreen) {
                    if (!playMode.equals("trailer")) {
                        serverLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    bigLayout.setVisibility(View.GONE);
                    serverLayout.setVisibility(View.GONE);
                }
                return;
            }
            backImage.setVisibility(View.GONE);
        });
        desBackImage.setOnClickListener(view -> onBackPressed());
    }

    /**
     * Saves the position one last time, then removes the save task and cancels all four timers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        savePosition();
        uiHandler.removeCallbacks(progressRunnable);
        if (startTimer != null) {
            startTimer.cancel();
        }
        if (seriesTimer != null) {
            seriesTimer.cancel();
        }
        if (countTimer != null) {
            countTimer.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Back goes to onBackPressed. Other keys are left to the system unless the screen is in locked
     * fullscreen. There the controller shows and volume keys move the volume bar by one step on
     * its tenfold scale; returning true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        } else {
            if (!isFullScreenLocked) {
                return false;
            }
            if (!playerView.isControllerVisible()) {
                playerView.showController();
            }
            // Example: a maximum of 15 gives a step of 10, so at volume 7 the bar is set to 60 on
            // down and 80 on up, on the scale that bindViews set with max 150.
            maxVolumeStep = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 10 / 15;
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                int val = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 10 - maxVolumeStep;
                volumeBar.setValue(val);
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                int val = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 10 + maxVolumeStep;
                volumeBar.setValue(val);
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The setPlayWhenReady(false) call is made only when the player is ready and playing.
        if (isPlayerReady && player != null) {
            player.setPlayWhenReady(false);
        }
        // Unregisters the observer that onResume registers, pairing each registration with a
        // removal.
        if (brightnessObserver != null) {
            getContentResolver().unregisterContentObserver(brightnessObserver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 29 is the storage request. A grant shows a success toast, and a denial or an empty
        // result shows an error toast.
        if (requestCode == 29) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new ToastHelper(this).showSuccessToast("\u0627\u06a9\u0646\u0648\u0646 \u0645\u06cc\u062a\u0648\u0627\u0646\u06cc\u062f \u062f\u0627\u0646\u0644\u0648\u062f \u06a9\u0646\u06cc\u062f");
                return;
            }
            new ToastHelper(this).showErrorToast("\u0628\u062f\u0648\u0646 \u0641\u0639\u0627\u0644 \u06a9\u0631\u062f\u0646 \u062f\u0633\u062a\u0631\u0633\u06cc \u0646\u0645\u06cc\u062a\u0648\u0627\u0646\u06cc\u062f \u062f\u0627\u0646\u0644\u0648\u062f \u06a9\u0646\u06cc\u062f.");
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // keep the brightness bar in sync with the system brightness
        brightnessObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                int brightness = getScreenBrightness(DetailsActivity.this);
                brightnessBar.setValue(brightness);
                setBrightness(brightness);
            }
        };
        // A new observer is registered on each resume and removed in onPause. A brightness change
        // moves the bar and applies the value to this window.
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false, brightnessObserver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views are rebound on each start, which also resets resumePosition to 0 and reattaches
        // their listeners.
        bindViews();
        // When Hawk's "COUNTRY" is not "IR" and "IP_CHECK" is "true", the watch, season and
        // download controls are hidden.
        if (!Hawk.get("COUNTRY").equals("IR") && Hawk.get("IP_CHECK").equals("true")) {
            watchNowCard.setVisibility(View.GONE);
            spinnerContainer.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Plays an episode picked in EpisodeAdapter or through the next button. Embed episodes open in
     * WebViewActivity; other episodes get status-bar padding, their subtitle list and a playUrl
     * call. The holder is not used, and a null item leaves playback as it was.
     */
    @Override
    public void onItemClick(String type, EpiModel item, int pos, EpisodeAdapter.EpisodeViewHolder holder, List episodes) {
        bigLayout.setVisibility(View.VISIBLE);
        nextEpisodeLayout.setVisibility(View.GONE);
        episodeIndex = pos;
        episodeList = episodes;
        resumePosition = 0L;
        if (type.equalsIgnoreCase("embed")) {
            Intent intent = new Intent(MyAppClass.getContext(), WebViewActivity.class);
            intent.putExtra("url", item.getStreamURL());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle b = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            MyAppClass.getContext().startActivity(intent, b);
            return;
        }
        playLayout.setPadding(0, statusBarHeight, 0, 0);
        if (item != null) {
            if (item.getSubtitleList().size() != 0) {
                subtitleList.clear();
                subtitleList.addAll(item.getSubtitleList());
            } else {
                subtitleList.clear();
            }
            playUrl(item.getStreamURL(), item.getServerType(), this, item.getid());
        }
    }

    /**
     * Id of the server stream now playing, as set by playStream.
     */
    public int getCurrentIndex() {
        return currentServerIndex;
    }

    /**
     * Slides the description up by its own height, then hides it. If the play area is not shown,
     * it is shown with a slide-down animation.
     */
    public void hideDescription() {
        descriptionLayout.animate()
                .translationY(-descriptionLayout.getHeight())
                .setDuration(500L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        descriptionLayout.setVisibility(View.GONE);
                        if (playLayout.getVisibility() != View.VISIBLE) {
                            playLayout.setVisibility(View.VISIBLE);
                            playLayout.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slidedownfromtop));
                        }
                    }
                });
    }

    /**
     * Routes by type: "embed", "vimeo" and "gdrive" open in the web view with fitToScreen false,
     * and any other type, such as "hls" or "mp4", plays here with fitToScreen true. The server
     * index and resumePosition are reset first.
     */
    public void playUrl(String url, String type, Context context, String servermovieID) {
        currentServerIndex = 0;
        serverType = type;
        resumePosition = 0L;
        if (!type.equals("embed") && !type.equals("vimeo") && !type.equals("gdrive")) {
            fitToScreen = true;
            playStream(url, context, type, servermovieID);
            return;
        }
        fitToScreen = false;
        openWebView(url);
    }

    public void setServerType(String type) {
        serverType = type;
    }

    /**
     * Builds a new player for url and starts it. servermovieID must parse as an int, or
     * Integer.parseInt throws. Outside trailers it also writes a history entry at zero, marks the
     * content as seen and picks the start point from the saved position.
     */
    public void playStream(String url, Context context, String type, String servermovieID) {
        isPlayerVisible = true;
        loadingBar.setVisibility(View.VISIBLE);
        currentServerIndex = Integer.parseInt(servermovieID);
        if (!playMode.equals("trailer")) {
            MediaItem mi = new MediaItem(contentId, contentTitle, imageUrl, 0.0F, 0L, url, contentType, type);
            viewModel.insert(mi);
            // Marks the content as seen in the Hawk list "poster_watch", which the related cards
            // read for their seen icon. A missing list is first seeded with "0".
            List list = Hawk.get("poster_watch");
            posterWatched = Boolean.FALSE;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (((String) list.get(i)).equals(contentId)) {
                        posterWatched = Boolean.TRUE;
                    }
                }
            } else {
                placeholderList.add("0");
                Hawk.put("poster_watch", placeholderList);
            }
            if (!posterWatched) {
                watchedList = Hawk.get("poster_watch");
                watchedList.add(contentId);
                Hawk.put("poster_watch", watchedList);
            }
        }

        // Series get a fresh one-second timer that posts progressTask to the main thread for the
        // next-episode check.
        if (contentType.equals("tvseries")) {
            seriesTimer.cancel();
            seriesTimer = new Timer();
            seriesTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    uiHandler.post(progressTask);
                }
            }, 0L, 1000L);
        }

        // Any earlier player is stopped and released before the field is replaced below.
        if (player != null) {
            player.stop();
            player.release();
        }
        playerContainer.setVisibility(View.VISIBLE);
        playerLayout.setVisibility(View.VISIBLE);
        swipeLayout.setVisibility(View.VISIBLE);

        // Outside "IR", a Snackbar with Hawk's "VPN_TEXT" shows for 100,000,000 ms, about 27.8
        // hours.
        if (!Hawk.get("COUNTRY").equals("IR")) {
            showSnackBar("", Hawk.get("VPN_TEXT"), 100000000, "vpn");
        }

        // A new track selector is created on each call, so the track dialogs work on this player;
        // extension renderers are preferred when available.
        trackSelector = new DefaultTrackSelector(getApplicationContext());
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        player = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).build();

        Uri uri;
        // A null url falls back to the server's error.mp4.
        if (url != null) {
            uri = Uri.parse(url);
        } else {
            uri = Uri.parse(prefs.getString("SERVER_URL") + "uploads/error.mp4");
        }

        // All three branches build the same progressive source.
        switch (type) {
            case "hls":
                mediaSource = buildMediaSource(uri);
                break;
            case "rtmp":
                mediaSource = buildMediaSource(uri);
                break;
            default:
                mediaSource = buildMediaSource(uri);
                break;
        }

        // The "youtube" and "youtube_live" types skip the start-point logic below.
        if (!type.equalsIgnoreCase("youtube") && !type.equalsIgnoreCase("youtube_live")) {
            try {
                if (!playMode.equals("trailer")) {
                    movieId = servermovieID;
                    if (contentType.equals("movie")) {
                        savedPosition = Hawk.get("m_" + servermovieID);
                    } else if (contentType.equals("tvseries")) {
                        savedPosition = Hawk.get("s_" + servermovieID);
                    }
                }
                // No saved position: the player starts at 0, paused until startPlayback sets it to
                // play.
                if (savedPosition == null) {
                    player.setPlayWhenReady(false);
                    startPlayback(0L);
                } else if (!playMode.equals("trailer")) {
                    // Whole minutes, so 185,000 ms gives 3. Under one minute restarts from the
                    // beginning. Otherwise VIDEO_RESUME 1 resumes, 2 restarts, and any other value
                    // pauses and asks through showResumeDialog.
                    long timeInMin = savedPosition / 1000L / 60L;
                    if (timeInMin > 0L) {
                        int resumeMode = prefs.getInt("VIDEO_RESUME");
                        if (resumeMode == 1) {
                            startPlayback(savedPosition);
                        } else if (resumeMode == 2) {
                            startPlayback(0L);
                        } else {
                            player.setPlayWhenReady(false);
                            if (!isFinishing()) {
                                showResumeDialog(timeInMin, savedPosition);
                            }
                        }
                    } else {
                        player.setPlayWhenReady(false);
                        startPlayback(0L);
                    }
                } else {
                    // A trailer with a leftover saved position seeks to lastPosition and plays.
                    player.seekTo(lastPosition);
                    if (!isFinishing()) {
                        player.setPlayWhenReady(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The listener is added last, after any startPlayback call above.
        if (player != null) {
            player.addListener(playerListener);
        }
    }

    /**
     * Binds every view and wires the page-level listeners. onCreate and onStart both call it, so
     * everything here runs again on each start. It also creates prefs and the view model, styles
     * subtitles from the stored text size and colors, scales the volume bar by 10 and sizes the
     * brightness bar.
     */
    public void bindViews() {
        resumePosition = 0L;
        floatingButton = (ImageView) findViewById(R.id.floating_action_button_activity_movie_comment);
        ((NestedScrollView) findViewById(R.id.nested_content))
                .setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    // Scrolling up brings the floating comment button back, and scrolling down
                    // hides it.
                    if (scrollY < oldScrollY) {
                        animateFloatingButton(false);
                    }
                    if (scrollY > oldScrollY) {
                        animateFloatingButton(true);
                    }
                });
        prefs = new PrefsStore(getApplicationContext());
        // ViewModelProviders returns the same DownloadViewModel for this activity on repeated
        // calls.
        viewModel = ViewModelProviders.of(this).get(DownloadViewModel.class);
        backImageTop = (ImageView) findViewById(R.id.img_back1);
        descriptionText = (TextView) findViewById(R.id.tv_details);
        nameText = (TextView) findViewById(R.id.text_name);
        nameText.setSelected(true);
        swipeLayout = (RelativeLayout) findViewById(R.id.swipe_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.llbottom);
        // Two field names refer to one view here, and the same happens at spinnerContainer.
        detailsShortText = showMoreText = (TextView) findViewById(R.id.tv_detai45ls);
        changeServerText = (TextView) findViewById(R.id.change_server);
        detailsFullText = showLessText = (TextView) findViewById(R.id.tv_detai45ls2);
        favoriteImage = (ImageView) findViewById(R.id.add_fav);
        favoriteProgress = (ProgressBar) findViewById(R.id.add_fav_progress);
        genresRecycler = (RecyclerView) findViewById(R.id.recycle_view_activity_movie_genres);
        companyRecycler = (RecyclerView) findViewById(R.id.recycle_view_activity_movie_company);
        downloadLayout = (LinearLayout) findViewById(R.id.downloadlayout);
        backImage = (ImageView) findViewById(R.id.img_back);
        lockOpenImage = (ImageView) findViewById(R.id.lock_open);
        LinearLayout screenLockButton = (LinearLayout) findViewById(R.id.screen_lock_btn);
        screenLockLayout = (RelativeLayout) findViewById(R.id.controller_xcreen);
        loadingBar = (ProgressBar) findViewById(R.id.progressBar);
        bottomParent = (LinearLayout) findViewById(R.id.llbottomparent);
        playLayout = (RelativeLayout) findViewById(R.id.play);
        nextEpisodeLayout = (RelativeLayout) findViewById(R.id.next_episode);
        relatedRecycler = (RecyclerView) findViewById(R.id.rv_related);
        relatedText = (TextView) findViewById(R.id.tv_related);
        qualityText = (TextView) findViewById(R.id.qualityvideo);
        qualityLayout = (LinearLayout) findViewById(R.id.qualitty);
        releaseDateText = (TextView) findViewById(R.id.releasdate);
        imdbText = (TextView) findViewById(R.id.imdbrating);
        playerView = (PlayerView) findViewById(R.id.video_view);
        playerLayout = (RelativeLayout) findViewById(R.id.exoPlayerLayout);
        ratingLayout = (RelativeLayout) findViewById(R.id.lay_like_dislike);
        crewTitleText = (TextView) findViewById(R.id.textView18);
        aboutTitleText = (TextView) findViewById(R.id.textView17);
        playerContainer = findViewById(R.id.player_layout);
        fullScreenImage = (ImageView) findViewById(R.id.img_full_scr);
        bigLayout = (LinearLayout) findViewById(R.id.bozorg);
        topDubLayout = (LinearLayout) findViewById(R.id.topdub);
        aspectRatioButton = (LinearLayout) findViewById(R.id.aspect_ratio_iv);
        shareLayout = (LinearLayout) findViewById(R.id.share_applicarion);
        playbackSpeedButton = (LinearLayout) findViewById(R.id.playbackspeed);
        playbackLayout = (RelativeLayout) findViewById(R.id.playback);
        playbackMinus = (ImageView) findViewById(R.id.playbackneg);
        playbackText = (TextView) findViewById(R.id.playbacktext);
        playbackPlus = (ImageView) findViewById(R.id.playbackplus);
        mxPlayerButton = (ImageView) findViewById(R.id.mxplayer);
        externalPlayerLayout = (LinearLayout) findViewById(R.id.external_player_move);
        vlcButton = (ImageView) findViewById(R.id.vlcplayer);
        serverRecView = (RecyclerView) findViewById(R.id.rv_server_list2);
        seasonLayout = spinnerContainer = (LinearLayout) findViewById(R.id.spinner_container);
        previewMoreLayout = (LinearLayout) findViewById(R.id.preview_link_more);
        shimmerLayout = (RelativeLayout) findViewById(R.id.shimmerlayout);
        newsLayout = (RelativeLayout) findViewById(R.id.news_lay);
        buyLayout = (RelativeLayout) findViewById(R.id.movie_buy);
        loginNeededText = (TextView) findViewById(R.id.neveshte1);
        likedPercentText = (TextView) findViewById(R.id.pepol_liked);
        likeCountText = (TextView) findViewById(R.id.user_like_count);
        dislikeCountText = (TextView) findViewById(R.id.user_dislike_count);
        dislikeCountText = (TextView) findViewById(R.id.user_dislike_count);
        dislikeImage = (ImageView) findViewById(R.id.user_dislike);
        likeImage = (ImageView) findViewById(R.id.user_like);
        loginButton = (Button) findViewById(R.id.gologin1);
        castRecycler = (RecyclerView) findViewById(R.id.cast_rv);
        audioButton = (LinearLayout) findViewById(R.id.img_audio);
        soundButton = (LinearLayout) findViewById(R.id.video_sound);
        audioButton.setEnabled(false);
        soundButton.setEnabled(false);
        seenCountLayout = (LinearLayout) findViewById(R.id.seen_count);
        likesLayout = (LinearLayout) findViewById(R.id.likes);
        favoriteLayout = (LinearLayout) findViewById(R.id.alaghe);
        likeProgress = (ProgressBar) findViewById(R.id.like_progress);
        topLayout = (LinearLayout) findViewById(R.id.tv_top_layout);
        SubtitleView subtitleView = playerView.getSubtitleView();
        // Throws if the PlayerView has no subtitle view.
        Objects.requireNonNull(subtitleView);
        subtitleView.setApplyEmbeddedFontSizes(false);
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, prefs.getInt("TXT_SIZE"));
        // Caption style from the stored text and background colors, with no window color, edge
        // type 0 and the default typeface.
        playerView.getSubtitleView().setStyle(new CaptionStyleCompat(prefs.getInt("TXT_COLOR"), prefs.getInt("BG_COLOR"), 0, 0, 0, null));
        desBackImage = (ImageView) findViewById(R.id.des_back_iv);
        descriptionLayout = (RelativeLayout) findViewById(R.id.description_layout);
        gradientImage = (ImageView) findViewById(R.id.lyt_parent);
        watchNowCard = (CardView) findViewById(R.id.watch_now_bt);
        downloadButton = (ImageView) findViewById(R.id.download_bt);
        trailerButton = (ImageView) findViewById(R.id.trailer_bt);
        downloadContainer = (LinearLayout) findViewById(R.id.downloadBt_container);
        posterImage = (ImageView) findViewById(R.id.poster_iv);
        posterImage2 = (ImageView) findViewById(R.id.poster_iv2);
        volumeLayout = (LinearLayout) findViewById(R.id.volumeLayout);
        brightnessLayout = (LinearLayout) findViewById(R.id.brightnessLayout);
        thumbImage = (ImageView) findViewById(R.id.image_thumb);
        trailerPoster = (ImageView) findViewById(R.id.poster_trailer);
        serverLayout = (LinearLayout) findViewById(R.id.img_server);
        shareImage = (ImageView) findViewById(R.id.share_iv2);
        reportLayout = (LinearLayout) findViewById(R.id.report_iv);
        titleText = (TextView) findViewById(R.id.filmname);
        qrCodeTip = (RelativeLayout) findViewById(R.id.qrcode_scan_tip);
        newsText = (TextView) findViewById(R.id.news_about_movie);
        adsMoreText = (TextView) findViewById(R.id.preview_link_text);
        adsTitleText = (TextView) findViewById(R.id.ads_title_text);
        imdbCountText = (TextView) findViewById(R.id.imdbrating_count);
        jadvalText = (TextView) findViewById(R.id.jadvalpakhsh);
        adsMoreText.setText((CharSequence) Hawk.get("ADS_MORE_TEXT"));
        // An empty ADS_MORE_TEXT hides the preview link.
        if (Hawk.get("ADS_MORE_TEXT").equals("")) {
            previewMoreLayout.setVisibility(View.GONE);
        }
        adsTitleText.setText((CharSequence) Hawk.get("ADS_TITLE_TEXT"));
        detailsText = (TextView) findViewById(R.id.film_details);
        detailsText2 = (TextView) findViewById(R.id.film_details2);
        viewCountText = (TextView) findViewById(R.id.textView19);
        // The lock button fades the lock layout out, and the unlock image shows it again and fades
        // it in.
        screenLockButton.setOnClickListener(v -> screenLockLayout.animate().alpha(0.0F).setDuration(500L)
                .setListener(new SwapVisibilityOnAnimationEnd(this)));
        if (prefs.getBoolean("LOGGED")) {
            ratingLayout.setVisibility(View.VISIBLE);
        }
        lockOpenImage.setOnClickListener(v -> {
            lockOpenImage.setVisibility(View.GONE);
            screenLockLayout.setVisibility(View.VISIBLE);
            screenLockLayout.animate().alpha(1.0F).setDuration(500L).setListener(new IdleAnimationListener(this));
        });
        // TV page address, "tv." followed by the server's registered domain, shown in the help
        // dialog.
        String tvAddress = "tv." + getHostDomain(prefs.getString("SERVER_URL"));
        qrCodeTip.setOnClickListener(v -> showNotificationDialog(
                "\u0622\u0645\u0648\u0632\u0634 \u0627\u0646\u062a\u0642\u0627\u0644 \u0641\u06cc\u0644\u0645 \u0648 \u0633\u0631\u06cc\u0627\u0644 \u0628\u0647 \u062a\u0644\u0648\u06cc\u0632\u06cc\u0648\u0646",
                "1. \u0627\u0628\u062a\u062f\u0627 \u062f\u0631 \u0645\u0631\u0648\u0631\u06af\u0631 \u062a\u0644\u0648\u06cc\u0632\u06cc\u0648\u0646 \u062e\u0648\u062f\u060c \u0622\u062f\u0631\u0633 \u0632\u06cc\u0631 \u0631\u0627 \u0628\u0627\u0632 \u06a9\u0646\u06cc\u062f:\n"
                        + tvAddress
                        + "\n \u062f\u0631 \u0627\u06cc\u0646 \u0635\u0641\u062d\u0647 \u06cc\u06a9 QR \u06a9\u062f \u0646\u0645\u0627\u06cc\u0634 \u062f\u0627\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f.\n\n2. \u062f\u0631 \u0641\u06cc\u0644\u0645\u200c\u0647\u0627\u060c \u06a9\u0646\u0627\u0631 \u0647\u0631 \u0644\u06cc\u0646\u06a9 \u067e\u062e\u0634\u060c \u0622\u06cc\u06a9\u0648\u0646 QR \u06a9\u062f \u0648\u062c\u0648\u062f \u062f\u0627\u0631\u062f.\n \u062f\u0631 \u0633\u0631\u06cc\u0627\u0644\u200c\u0647\u0627\u060c \u062f\u06a9\u0645\u0647 (\u0627\u0646\u062a\u0642\u0627\u0644 \u0628\u0647 \u062a\u0644\u0648\u06cc\u0632\u06cc\u0648\u0646) \u0632\u06cc\u0631 \u062f\u06a9\u0645\u0647 (\u062f\u0627\u0646\u0644\u0648\u062f) \u0642\u0631\u0627\u0631 \u062f\u0627\u0631\u062f.\n\n3. \u0628\u0627 \u06a9\u0644\u06cc\u06a9 \u0631\u0648\u06cc \u0627\u06cc\u0646 \u062f\u06a9\u0645\u0647\u200c\u0647\u0627\u060c \u062f\u0648\u0631\u0628\u06cc\u0646 \u06af\u0648\u0634\u06cc \u0634\u0645\u0627 \u0628\u0627\u0632 \u0634\u062f\u0647 \u0648 \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc\u062f QR \u06a9\u062f \u0646\u0645\u0627\u06cc\u0634 \u062f\u0627\u062f\u0647\u200c\u0634\u062f\u0647 \u062f\u0631 \u062a\u0644\u0648\u06cc\u0632\u06cc\u0648\u0646 \u0631\u0627 \u0627\u0633\u06a9\u0646 \u06a9\u0646\u06cc\u062f.\n\n*\u062a\u0648\u062c\u0647: \u067e\u0633 \u0627\u0632 \u0627\u0646\u062a\u0642\u0627\u0644 \u062a\u0635\u0648\u06cc\u0631\u060c \u0646\u06cc\u0627\u0632\u06cc \u0628\u0647 \u06af\u0648\u0634\u06cc \u0646\u062f\u0627\u0631\u06cc\u062f \u0648 \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc\u062f \u0622\u0646 \u0631\u0627 \u06a9\u0646\u0627\u0631 \u0628\u06af\u0630\u0627\u0631\u06cc\u062f."));
        changeServerText.setOnClickListener(v -> showServerDialog());
        showMoreText.setOnClickListener(v -> {
            descriptionText.setMaxLines(100);
            showLessText.setVisibility(View.VISIBLE);
            showMoreText.setVisibility(View.GONE);
        });
        showLessText.setOnClickListener(v -> {
            descriptionText.setMaxLines(3);
            showLessText.setVisibility(View.GONE);
            showMoreText.setVisibility(View.VISIBLE);
        });
        volumeBar = (BoxedVertical) findViewById(R.id.volume);
        floatingButton.setOnClickListener(v -> {
            if (!isFinishing()) {
                showComments();
            }
        });

        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The bar uses ten points per volume step: a maximum of 15 gives 150, and volume 7
            // shows as 70.
            volumeBar.setMax(maxVolume * 10);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeBar.setValue(currentVolume * 10);
        }
        volumeBar.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
            @Override
            public void onPointsChanged(BoxedVertical boxedPoints, int value) {
                // Converts back with rounding: 67 gives 7 and 64 gives 6.
                int val = Math.round(value / 10.0F);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, val, 0);
            }

            @Override
            public void onStartTrackingTouch(BoxedVertical boxedPoints) {
            }

            @Override
            public void onStopTrackingTouch(BoxedVertical boxedPoints) {
            }
        });
        brightnessBar = (BoxedVertical) findViewById(R.id.brightness);
        // The brightness bar and the window start at the system brightness, on maxBrightness's
        // scale.
        maxBrightness = getMaxBrightness(this);
        brightnessBar.setMax(maxBrightness);
        brightnessBar.setValue(getScreenBrightness(this));
        setBrightness(getScreenBrightness(this));
        brightnessBar.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
            @Override
            public void onPointsChanged(BoxedVertical boxedPoints, int value) {
                // Moving the bar changes this window's brightness only.
                setBrightness(boxedPoints.getValue());
            }

            @Override
            public void onStartTrackingTouch(BoxedVertical boxedPoints) {
            }

            @Override
            public void onStopTrackingTouch(BoxedVertical boxedPoints) {
            }
        });
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_and_out);
        // Starts the poster zoom animation.
        posterImage.startAnimation(animation);
    }

    /**
     * Blocking offline dialog with a network poll. context must be a DetailsActivity, or the cast
     * throws. It clears the fullscreen window flags, and its button clears the fullscreen state
     * before going back.
     */
    public void showPlayerError(Context context) {
        final DetailsActivity host = (DetailsActivity) context;
        Dialog dialog = new Dialog(host, R.style.Dialogplayerror);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        host.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        host.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        host.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        dialog.setContentView(R.layout.dialog_internet_not_connected);

        ((Button) dialog.findViewById(R.id.close_app)).setOnClickListener(v -> {
            isPlayerFullscreen = false;
            isFullScreenLocked = false;
            onBackPressed();
        });

        // Replaces the static startTimer. The poll runs at once and then every second on the timer
        // thread. On reconnection it restores the fullscreen flag on the UI thread and dismisses
        // the dialog.
        startTimer = new Timer();
        startTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (host.isNetworkConnected()) {
                    if (isFullScreen) {
                        host.runOnUiThread(() -> host.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN));
                    }
                    host.isEmbedReady = false;
                    dialog.dismiss();
                    // The dialog is closed, so its polling ends here.
                    startTimer.cancel();
                }
            }
        }, 0L, 1000L);
        dialog.show();
    }

    /**
     * Adapter for the row of related titles, over a shared list. Each card opens another
     * DetailsActivity and shows a seen icon based on Hawk's "poster_watch" list.
     */
    public class CardAdapter extends RecyclerView.Adapter {
        Boolean isWatched;
        List watchedIds = new ArrayList<>();
        List items;
        final Context context;

        public CardAdapter(Context context, List items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCard((CardViewHolder) holder, position);
        }

        /**
         * Fills one card: the title, a poster through Glide with a placeholder, two extra poster
         * layers for series, a flag icon when getisPersian is "true", the trimmed getimdb value
         * and the release date.
         */
        public void bindCard(CardViewHolder holder, int position) {
            CommonModels profileInfo = (CommonModels) items.get(position);
            holder.titleText.setText(profileInfo.getTitle());
            com.bumptech.glide.Glide.with(MyAppClass.getContext()).load(profileInfo.getImageUrl())
                    .placeholder(R.drawable.poster_placeholder)
                    .into(holder.posterImage);
            if (profileInfo.getVideoType().equals("tvseries")) {
                com.bumptech.glide.Glide.with(MyAppClass.getContext()).load(profileInfo.getImageUrl()).into(holder.posterImage2);
                com.bumptech.glide.Glide.with(MyAppClass.getContext()).load(profileInfo.getImageUrl()).into(holder.posterImage3);
            }
            if (profileInfo.getisPersian().equals("true")) {
                holder.persianIcon.setVisibility(View.VISIBLE);
            } else {
                holder.persianIcon.setVisibility(View.GONE);
            }
            holder.qualityText.setText(profileInfo.getimdb().trim());
            holder.releaseDateText.setText(profileInfo.getReleaseDate());

            holder.container.setOnClickListener(view -> {
                Intent intent = new Intent(context, DetailsActivity.class);
                intent.putExtra("vType", profileInfo.getVideoType());
                intent.putExtra("id", profileInfo.getId());
                // Uses CLEAR_TOP with NEW_TASK; the current page also returns to its description.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle b = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                context.startActivity(intent, b);
                showDescription();
            });

            // watchedIds gains a "0" on every bind and is written to Hawk only when no list exists
            // yet, which seeds the list.
            watchedIds.add("0");
            isWatched = Boolean.FALSE;
            List list = Hawk.get("poster_watch");
            holder.completedIcon.setVisibility(View.GONE);
            // The card counts as seen when the item's id is in the list; the loop keeps scanning
            // after a match.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (((String) list.get(i)).equals(profileInfo.getId())) {
                        isWatched = Boolean.TRUE;
                    }
                }
            } else {
                Hawk.put("poster_watch", watchedIds);
            }
            if (isWatched) {
                holder.seenIcon.setVisibility(View.VISIBLE);
                return;
            }
            holder.seenIcon.setVisibility(View.GONE);
        }

        /**
         * Inflates the shared search card layout for each row.
         */
        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_search_view, parent, false);
            return new CardViewHolder(itemView);
        }

        /**
         * Holds the card's views, looked up once per inflated row.
         */
        public class CardViewHolder extends RecyclerView.ViewHolder {
            public ImageView posterImage;
            public ImageView posterImage2;
            public ImageView posterImage3;
            public ImageView seenIcon;
            public ImageView completedIcon;
            public TextView titleText;
            public RelativeLayout container;
            public TextView descText;
            public ImageView persianIcon;
            public TextView qualityText;
            public TextView releaseDateText;

            public CardViewHolder(View itemView) {
                super(itemView);
                posterImage = (ImageView) itemView.findViewById(R.id.image);
                posterImage2 = (ImageView) itemView.findViewById(R.id.image2);
                posterImage3 = (ImageView) itemView.findViewById(R.id.image3);
                seenIcon = (ImageView) itemView.findViewById(R.id.seen);
                completedIcon = (ImageView) itemView.findViewById(R.id.completedic);
                titleText = (TextView) itemView.findViewById(R.id.name);
                titleText.setSelected(true);
                container = (RelativeLayout) itemView.findViewById(R.id.lyt_parent);
                descText = (TextView) itemView.findViewById(R.id.desc);
                persianIcon = (ImageView) itemView.findViewById(R.id.is_persian);
                qualityText = (TextView) itemView.findViewById(R.id.quality_tv);
                releaseDateText = (TextView) itemView.findViewById(R.id.release_date_tv);
            }
        }
    }
}

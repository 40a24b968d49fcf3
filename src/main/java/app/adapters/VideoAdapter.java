/*
 * Plays one promotional video per row of a RecyclerView, over a blurred copy of the row's image,
 * with a title, an action button and a close button. onCreateViewHolder inflates the video layout,
 * and bindVideo hands the VideoAct at that position to the holder's bind. bind loads the
 * background, starts the video, wires the player listeners and sets up both buttons. The holder is
 * a static nested class, so it reaches the context through a static field that each adapter
 * constructor overwrites. The action button routes by ActionType in the same way as the image tap
 * in SlideAdapter, but starts activities from that stored context, which must be an Activity
 * because the close button casts it.
 */
package app.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import java.util.List;

import org.tordeza.movie.DetailsActivity;
import org.tordeza.movie.ItemMovieActivity;
import org.tordeza.movie.LoginActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.SubscriptionActivity;
import org.tordeza.movie.WebViewActivity;
import org.tordeza.movie.models.VideoAct;
import org.tordeza.movie.utils.PrefsStore;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class VideoAdapter extends RecyclerView.Adapter {

    /**
     * Shared by every VideoAdapter and every holder. The context of the most recently constructed
     * adapter is the one all holders use for Glide, PrefsStore, getString and every startActivity
     * call.
     */
    static  Context context;
    private List videos;

    /**
     * Takes the list by reference and replaces the static context. The list must be non-null,
     * since getItemCount reads its size directly.
     */
    public VideoAdapter(List videoList, Context ctx) {
        this.videos = videoList;
        context = ctx;
    }

    @Override
    public int getItemCount() {
       // An empty list yields no rows, so bind is never called.
       return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideo((VideoViewHolder) holder, position);

    }

    public void bindVideo(final VideoViewHolder holder, final int position) {
        // Elements must be VideoAct, as the raw list is cast here. All per-row work happens in the
        // holder's bind.
        VideoAct video = (VideoAct) videos.get(position);
        holder.bind(video);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
       // Inflates R.layout.video with the RecyclerView as parent but not attached to it, so the
       // row's XML layout parameters are applied.
       return new VideoViewHolder(
               LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video, viewGroup, false));
    }

    /**
     * Caches the row's views once per holder. bind runs again each time the holder is reused for
     * another row, and it registers every listener again, replacing those of the previous video.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {

        VideoView videoView;
        TextView titleText;
        TextView playText;
        ProgressBar progressBar;
        RelativeLayout watchNowButton;
        ImageView closeButton, backgroundView;



        public VideoViewHolder(View view) {
            super(view);

            videoView = view.findViewById(R.id.videoView);
            titleText = view.findViewById(R.id.VideoTitle);
            playText = view.findViewById(R.id.play_text);
            progressBar = view.findViewById(R.id.ProgreesVideo);
            watchNowButton = view.findViewById(R.id.watch_now_bt);
            backgroundView = view.findViewById(R.id.backgroundView);
            closeButton = view.findViewById(R.id.close);
        }

        void bind(VideoAct video){

            // The two numbers are the radius and sampling arguments of the glide-transformations
            // BlurTransformation. Loading uses the shared static context.
            com.bumptech.glide.Glide.with(context)
                    .load(video.ImageUrl)
                    .transform(new BlurTransformation(28, 1))
                    .into(backgroundView);

            titleText.setText(video.videoTitle);
            playText.setText(video.ActionBtnText);


            // Setting the path makes the VideoView open the video. The prepared, error and info
            // listeners below then drive the progress bar and playback.
            videoView.setVideoPath(video.videoURL);

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The player is ready, so the loading indicator is hidden before playback
                    // starts.
                    progressBar.setVisibility(View.GONE);

                    mp.start();

                    // Scale the view so the video fills it without distortion
                    float videoRatio = mp.getVideoWidth() / (float) mp.getVideoHeight();
                    // getWidth and getHeight give the VideoView's laid-out size at the moment the
                    // player becomes prepared.
                    float screenRatio = videoView.getWidth() / (float) videoView.getHeight();
                    float scaleX = videoRatio / screenRatio;

                    // Only one axis is scaled. The opposite case, a 1080x1920 video in a 1920x1080
                    // view, gives scaleX about 0.32 and so scaleY about 3.16. A reused view first
                    // drops the scale of its previous video.
                    videoView.setScaleX(1f);
                    videoView.setScaleY(1f);
                    // Example: a 1920x1080 video (ratio about 1.78) in a 1080x1080 view (ratio 1)
                    // gives scaleX about 1.78, so only the width is stretched by that factor and
                    // the height stays at 1.
                    if (scaleX >= 1f) {
                        videoView.setScaleX(scaleX);
                    } else {
                        videoView.setScaleY(1f / scaleX);
                    }
                }
            });

            // Restart playback when the video ends
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.start();
                }
            });

            // Returning true marks the error as handled. The MediaPlayer then does not call the
            // completion listener, so the restart in onCompletion does not run. The progress bar
            // is hidden, as nothing will play.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    progressBar.setVisibility(View.GONE);
                    return true;
                }
            });


            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Buffering start shows the progress bar and buffering end hides it. Other
                    // info codes change nothing, yet true is returned for all of them.
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        progressBar.setVisibility(View.GONE);
                    }
                    return true;
                }
            });

            // onBackPressed needs the stored context to be an Activity; with any other Context
            // this cast throws ClassCastException.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Activity)context).onBackPressed();
                }
            });

            watchNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ActionType must be non-null, and matching ignores case; a type that matches
                    // no branch leaves the tap with no effect. For movie and tvseries the
                    // mandatory-login setting decides whether LOGGED is checked, and vType
                    // forwards the type string in its original case.
                    if (video.ActionType.equalsIgnoreCase("tvseries") || video.ActionType.equalsIgnoreCase("movie")){
                        PrefsStore store = new PrefsStore(context);
                        if (store.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                            if (store.getBoolean("LOGGED")) {
                                Intent intent = new Intent(context, DetailsActivity.class);
                                intent.putExtra("vType", video.ActionType);
                                intent.putExtra("id", video.ActionId);

                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bndlanimation =
                                        ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left,
                                                R.anim.slide_out_right).toBundle();
                                context.startActivity(intent, bndlanimation);

                            } else {
                                // Logged-out users under mandatory login get the login screen,
                                // started from the stored context with no flags, no extras and no
                                // animation.
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        } else {
                            Intent intent = new Intent(context, DetailsActivity.class);
                            intent.putExtra("vType", video.ActionType);
                            intent.putExtra("id", video.ActionId);

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bndlanimation =
                                    ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left,
                                            R.anim.slide_out_right).toBundle();
                            context.startActivity(intent, bndlanimation);
                        }
                    }else if (video.ActionType.equalsIgnoreCase("webview")){
                        // The web screen gets only ActionUrl, under the url extra.
                        Intent intent2 = new Intent(context, WebViewActivity.class);
                        intent2.putExtra("url", video.ActionUrl);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left,
                                        R.anim.slide_out_right).toBundle();
                        context.startActivity(intent2, bndlanimation);
                    }else if (video.ActionType.equalsIgnoreCase("external_browser")){
                        // ActionUrl is parsed as a URI and handed to any app that handles
                        // ACTION_VIEW for it. setFlags leaves CLEAR_TOP and NEW_TASK as the only
                        // flags.
                        Intent intent2 =
                                new Intent(Intent.ACTION_VIEW, Uri.parse(video.ActionUrl));
                        intent2.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left,
                                        R.anim.slide_out_right).toBundle();
                        context.startActivity(intent2, bndlanimation);
                    }else if (video.ActionType.equalsIgnoreCase("tv")){
                        // Same gating as movies and series: the id goes to DetailsActivity, with
                        // vType set to the received tv string.
                        PrefsStore store = new PrefsStore(context);
                        if (store.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")){
                            if (store.getBoolean("LOGGED")) {
                                Intent intent = new Intent(context, DetailsActivity.class);
                                intent.putExtra("vType", video.ActionType);
                                intent.putExtra("id", video.ActionId);

                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bndlanimation =
                                        ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left,
                                                R.anim.slide_out_right).toBundle();
                                context.startActivity(intent, bndlanimation);

                            }else {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }else {
                            Intent intent = new Intent(context, DetailsActivity.class);
                            intent.putExtra("vType", video.ActionType);
                            intent.putExtra("id", video.ActionId);

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bndlanimation =
                                    ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left,
                                            R.anim.slide_out_right).toBundle();
                            context.startActivity(intent, bndlanimation);
                        }
                    }else if (video.ActionType.equalsIgnoreCase("genre")){
                        // Genre and country both open ItemMovieActivity with ActionId, the video
                        // title as the screen title and a fixed type. Genre adds NEW_TASK to the
                        // intent's flags, while country sets CLEAR_TOP and NEW_TASK together.
                        Intent intent1 = new Intent(context, ItemMovieActivity.class);
                        intent1.putExtra("id", video.ActionId);
                        intent1.putExtra("title", video.videoTitle);
                        intent1.putExtra("type", "genre");
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left,
                                        R.anim.slide_out_right).toBundle();
                        context.startActivity(intent1, bndlanimation);
                    }else if (video.ActionType.equalsIgnoreCase("country")){
                        Intent intent1 = new Intent(context, ItemMovieActivity.class);
                        intent1.putExtra("id", video.ActionId);
                        intent1.putExtra("title", video.videoTitle);
                        intent1.putExtra("type", "country");
                        intent1.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left,
                                        R.anim.slide_out_right).toBundle();
                        context.startActivity(intent1, bndlanimation);
                    }else if (video.ActionType.equalsIgnoreCase("sub")){
                        // Subscription looks only at LOGGED, not at the mandatory-login setting,
                        // so a logged-out user is always sent to login.
                        PrefsStore store = new PrefsStore(context);
                        if (store.getBoolean("LOGGED")) {

                            Intent intent = new Intent(context, SubscriptionActivity.class);
                            intent.setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bndlanimation =
                                    ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left,
                                            R.anim.slide_out_right).toBundle();
                            context.startActivity(intent, bndlanimation);

                        } else {

                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bndlanimation =
                                    ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left,
                                            R.anim.slide_out_right).toBundle();
                            context.startActivity(intent, bndlanimation);
                        }
                    }else if (video.ActionType.equalsIgnoreCase("play")){
                        // ActionUrl is treated as a package name. The market: URI is tried first;
                        // if no app can handle it, the thrown ActivityNotFoundException leads to
                        // the Play Store web URL with the same id.
                        final String appPackageName = video.ActionUrl;
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                            intent.setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bndlanimation =
                                    ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left,
                                            R.anim.slide_out_right).toBundle();
                            context.startActivity(intent, bndlanimation);
                        } catch (ActivityNotFoundException e) {
                            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                            intent2.setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bndlanimation =
                                    ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left,
                                            R.anim.slide_out_right).toBundle();
                            context.startActivity(intent2, bndlanimation);
                        }
                    }else if (video.ActionType.equalsIgnoreCase("share")){

                        Intent myIntent = new Intent(Intent.ACTION_SEND);
                        myIntent.setType("text/plain");

                        StringBuilder sb = new StringBuilder();
                        sb.append("\n\n");
                        sb.append(context.getString(R.string.share_body));
                        // The share text is two newlines, the share_body string and the stored
                        // LANDING_PAGE value. If Hawk holds no value, StringBuilder.append(Object)
                        // writes "null".
                        sb.append(Hawk.<Object>get("LANDING_PAGE"));
                        String shareBody = sb.toString();
                        String shareSubject = "Share app";
                        myIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                        myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        myIntent.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The chooser wraps the plain-text intent, with "Share using" as its
                        // title, and is started from the stored context.
                        context.startActivity(
                                Intent.createChooser(myIntent, "Share using"));
                    }
                }
            });
        }
    }
}

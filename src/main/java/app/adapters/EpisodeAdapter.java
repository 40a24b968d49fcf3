/*
 * Shows a list of EpiModel episodes as card rows inside a DetailsActivity, and sends row, play,
 * download and QR taps to that activity. bindEpisode fills each row from its model and from
 * playback positions stored in Hawk. It also marks the row whose id matches the activity's current
 * index. onEpisodeClick and bindEpisode share the one-slot playingHolder, so marking a row first
 * resets the last marked holder. detailsActivity is assigned only in onCreateViewHolder, and the
 * casts of context need it to be a DetailsActivity.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import java.net.URL;
import java.util.List;

import org.tordeza.movie.DetailsActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.SubscriptionActivity;
import org.tordeza.movie.models.EpiModel;
import org.tordeza.movie.utils.CustomCaptureActivity;
import org.tordeza.movie.utils.MyAppClass;
import org.tordeza.movie.utils.PrefsStore;
import org.tordeza.movie.utils.SubscriptionUtils;
import org.tordeza.movie.utils.ToastHelper;

import com.google.zxing.integration.android.IntentIntegrator;

/**
 * Uses the raw Adapter type, so onBindViewHolder casts each holder back to EpisodeViewHolder.
 */
public class EpisodeAdapter extends RecyclerView.Adapter {

    /**
     * Null until the first onCreateViewHolder call. The click handlers and resetPlayingHolder
     * dereference it.
     */
    DetailsActivity detailsActivity ;

    private EpisodeClickListener listener;
        /**
         * Written by the download handler just before showDownloadDialog, so they hold the values
         * of the last episode whose download went through.
         */
        String streamUrl, episodeName;
    /**
     * Recomputed on every bind from the episode being bound. The value left behind is the one from
     * the last row bound.
     */
    int accessLevel = 0;
Context context;
    EpisodeViewHolder pendingHolder;
    /**
     * Holds the one row currently shown as playing. Both the click path and the bind path reset
     * the previous holder before replacing it.
     */
    final EpisodeViewHolder[] playingHolder = {null};

    /**
     * Scratch value for the current bind. It is read from Hawk and set back to 0 once the seen
     * icon is decided.
     */
    long savedPosition = 0;
List episodes;

    public EpisodeAdapter(Context context, List episodes) {
        super();
        this.context = context;
        this.episodes = episodes;

    }
    public static String extractDomain(String url) {
        try {
            URL targetUrl = new URL(url);
            String host = targetUrl.getHost();
            String[] parts = host.split("\\.");
            if (parts.length >= 2) {
                return parts[parts.length - 2] + "." + parts[parts.length - 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    // Helper method to reset the state of the previously playing episode
    private void resetPlayingHolder(EpisodeViewHolder holder) {
        // Runs before the null check, so the activity's controls are disabled even when no row has
        // been marked yet.
        detailsActivity.disableControls();
        if (holder != null) {
            holder.title.setTextColor(context.getResources().getColor(R.color.white)); // Default text color
            holder.playStatus.setVisibility(View.GONE); // Hide "Playing..." label
            holder.playButton.setVisibility(View.VISIBLE); // Show play button

        }
    }

    /**
     * Called for each bind, including when RecyclerView reuses a holder. Every visibility and
     * listener is set on both branches so that a recycled row keeps nothing from the episode it
     * showed before.
     */
    public void bindEpisode(EpisodeViewHolder holder, int position) {
        EpiModel episode = (EpiModel) this.episodes.get(position);
        holder.title.setText(episode.getEpi());
        Glide.with(MyAppClass.getAppContext()).load(episode.getImageUrl()).into(holder.poster);
        Glide.with(MyAppClass.getAppContext()).load(episode.gettumbnail()).placeholder(R.drawable.poster_placeholder).into(holder.thumbnail);
        // A value of "2" yields 2 only when the LOGGED flag, isSubscriptionActive and
        // isSubscriptionExpired all return true. Any other case yields 1.
        if (episode.getghofl().equals("2")) {
            this.accessLevel = 1;
            if (new PrefsStore(this.context).getBoolean("LOGGED") && SubscriptionUtils.isSubscriptionActive((Activity) this.context) && SubscriptionUtils.isSubscriptionExpired(this.context)) {
                this.accessLevel++;
            }
        } else {
            this.accessLevel = 1;
        }
        holder.subtitle.setVisibility(View.GONE);
        // Movies read the key "m_" + id and also show their description; other types read "s_" +
        // id. For example, a series episode with id "42" reads "s_42".
        if (episode.getvideo_type().equals("movie")) {
            if (Hawk.get("m_" + episode.getid()) != null) {
                this.savedPosition = Hawk.get("m_" + episode.getid());
            }
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(episode.getdescription());
        } else if (Hawk.get("s_" + episode.getid()) != null) {
            this.savedPosition = Hawk.get("s_" + episode.getid());
        }
        // Only a positive stored position shows the seen icon. Resetting it to 0 keeps the next
        // bound row from inheriting this row's value when its own key is absent.
        if (this.savedPosition > 0) {
            holder.seenIcon.setVisibility(View.VISIBLE);
            this.savedPosition = 0;
        } else {
            holder.seenIcon.setVisibility(View.GONE);
        }
        // A null value, or one that trims to zero or one character, hides the preview. For
        // example, " x " trims to "x" and stays hidden.
        if (episode.gettbligh() == null || episode.gettbligh().trim().length() <= 1) {
            holder.preview.setVisibility(View.GONE);
        } else {
            holder.preview.setVisibility(View.VISIBLE);
        }
        holder.preview.setOnClickListener(view -> detailsActivity.showImageDialog(episode.gettbligh()));


        // Set up parent layout click listener
        holder.parentLayout.setOnClickListener(view -> {
            // The whole card and the play button share one handler, so either tap has the same
            // effect.
            onEpisodeClick(holder, episode, position, view);
        });

        // Play button click listener
        holder.playButton.setOnClickListener(view -> {
            // Handle play button click
            onEpisodeClick(holder, episode, position, view);
        });

        // Download button visibility
        if (episode.getdown().equals("0")) {
            // A down value of "0" hides the button. The global switches below can hide it again
            // even when this check shows it.
            holder.downloadButton.setVisibility(View.GONE);
        } else {
            holder.downloadButton.setVisibility(View.VISIBLE);
        }

        // Hide download button when both download modes are disabled
        if (Hawk.get("INTERNAL_DOWNLOAD").equals("false") && Hawk.get("EXTERNAL_DOWNLOAD").equals("false")) {
            holder.downloadButton.setVisibility(View.GONE);
        }
        holder.qrCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
// The prompt names "tv." plus the two-label domain of the stored SERVER_URL.
String serverName="tv."+extractDomain(new PrefsStore(context).getString("SERVER_URL"));
                // Stores the stream URL and a serial_season_episode name in Hawk before the scan
                // starts. ZXing returns the scan result to the activity passed to
                // IntentIntegrator.
                Hawk.put("send_url_to_player",episode.getStreamURL());
                Hawk.put("send_name_to_player",episode.getserial()+"_"+episode.getSeson()+"_"+episode.getEpi());

                IntentIntegrator scanner = new IntentIntegrator((Activity) context);
                scanner.setPrompt("آدرس سایت: " + serverName + "\n لطفاً QR را اسکن کنید تا تصویر به تلویزیون شما منتقل شود.");
                scanner.setOrientationLocked(true);
                scanner.setCaptureActivity(CustomCaptureActivity.class);
                scanner.initiateScan();
            }
        });
        // Checks run in order, and the first match decides. Embed episodes only get a toast. A
        // free-download flag of "1", or an episode with getghofl "0", opens the dialog. No active
        // subscription sends the user to SubscriptionActivity. Then isSubscriptionExpired must
        // return true to reach the dialog.
        holder.downloadButton.setOnClickListener(view -> {
            if (episode.getServerType().equals("embed")) {
                new ToastHelper(MyAppClass.getAppContext()).show("این فایل قابل دانلود نیست.");
                return;
            }
            if (new PrefsStore(view.getContext()).getString("IS_DOWNLOAD_FREE").equals("1")) {
                streamUrl = episode.getStreamURL();
                // The download name is serial_episode_season. A null stream URL ends the tap with
                // no dialog and no message.
                episodeName = episode.getserial() + "_" + episode.getEpi() + "_" + episode.getSeson();
                if (streamUrl != null) {
                    detailsActivity.showDownloadDialog(episodeName, streamUrl, episode);
                    return;
                }
                return;
            }

            if (episode.getghofl().equals("0")) {
                streamUrl = episode.getStreamURL();
                episodeName = episode.getserial() + "_" + episode.getEpi() + "_" + episode.getSeson();
                if (streamUrl != null) {
                    detailsActivity.showDownloadDialog(episodeName, streamUrl, episode);
                    return;
                }
                return;
            }

            if (!DetailsActivity.hasActiveSubscription()) {
                new ToastHelper(MyAppClass.getAppContext()).show("برای دانلود محتوا باید اشتراک خریداری کنید.");
                detailsActivity.startActivity(new Intent(detailsActivity, SubscriptionActivity.class));
                detailsActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return;
            }

            // A false result goes to handleNoAccess. Only a true result reaches the download
            // dialog below.
            if (!SubscriptionUtils.isSubscriptionExpired(context)) {
                SubscriptionUtils.handleNoAccess(detailsActivity);
                return;
            }

            streamUrl = episode.getStreamURL();
            episodeName = episode.getserial() + "_" + episode.getEpi() + "_" + episode.getSeson();
            if (streamUrl != null) {
                detailsActivity.showDownloadDialog(episodeName, streamUrl, episode);
            }
        });

        // Check if the current episode is the one being played
        int currentPlayingIndex = ((DetailsActivity) context).getCurrentIndex();
        // An index of 0 means nothing is playing. The episode id is compared as text with the
        // index. Unlike a click, this path leaves the play button visible. A reused holder bound
        // to any other episode loses the highlight it showed.
        if (currentPlayingIndex != 0 && episode.getid().equalsIgnoreCase(String.valueOf(currentPlayingIndex))) {
            // Highlight the currently playing episode
            resetPlayingHolder(playingHolder[0]); // Reset the previous one
            holder.title.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.playStatus.setText("درحال پخش"); // Show "Playing..." label
            holder.playStatus.setVisibility(View.VISIBLE);
            playingHolder[0] = holder; // Set this as the current playing holder
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.white));
            holder.playStatus.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Reassigned on every holder creation. The cast throws ClassCastException if the adapter
        // was built with any other Context.
        detailsActivity=(DetailsActivity) context;
        // Passing the parent with attachToRoot false gives the row its LayoutParams, and
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_episode_item, parent, false);
        return new EpisodeViewHolder(view);
    }

    /**
     * Embed episodes notify the listener with "embed" and return, so the activity is not updated
     * and the highlight does not move. Other episodes notify with "normal", then update the
     * activity's position, titles, stream URL and description before moving the highlight to this
     * holder.
     */
    public void onEpisodeClick(EpisodeViewHolder holder, EpiModel episode, int position, View v) {

        if (episode.getServerType().equalsIgnoreCase("embed")) {
            if (listener != null) {
                listener.onItemClick("embed",episode, position, holder, this.episodes); // Notify the listener
            }
            return;
        }

        if (listener != null) {
            listener.onItemClick("normal",episode, position,holder, this.episodes); // Notify the listener
        }

        ((DetailsActivity) context).savePosition();
        ((DetailsActivity) context).setTitles(episode.getEpi(),episode.getSeson());
        ((DetailsActivity) context).setStreamUrl(episode.getStreamURL());
        ((DetailsActivity) context).hideDescription();
        resetPlayingHolder(playingHolder[0]); // Reset the previous one
        holder.title.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        holder.playStatus.setText("درحال پخش"); // Show "Playing..." label
        holder.playStatus.setVisibility(View.VISIBLE);
        // Unlike the bind path, a click hides the play button on the playing row.
        holder.playButton.setVisibility(View.GONE);
        playingHolder[0] = holder; // Set this as the current playing holder

    }
    /**
     * With no listener set, clicks still update the activity and the highlight, but nothing is
     * notified.
     */
    public void setListener(EpisodeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEpisode((EpisodeViewHolder) holder, position);
    }

    /**
     * Looks up its views once per inflated card. bindEpisode then reuses them on every rebind.
     */
    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public ImageView preview;
        public TextView title, subtitle;
        public ImageView poster;
        public RelativeLayout parentLayout;
public ProgressBar progressBar;
        public ImageView thumbnail, seenIcon;
public Button downloadButton;
        ImageView playButton;

        public TextView qrCodeView;
        public TextView playStatus;
        public EpisodeViewHolder(View itemView) {
            super(itemView);
            this.preview = (ImageView) itemView.findViewById(R.id.image_pre);
            this.title = (TextView) itemView.findViewById(R.id.name);
            this.subtitle = (TextView) itemView.findViewById(R.id.sublabel);
            this.playStatus = (TextView) itemView.findViewById(R.id.play_status_tv);
            this.parentLayout = (RelativeLayout) itemView.findViewById(R.id.lyt_parent);
            this.poster = (ImageView) itemView.findViewById(R.id.image);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.image2);
            this.playButton = (ImageView) itemView.findViewById(R.id.play_episode);
            this.seenIcon = (ImageView) itemView.findViewById(R.id.seen);
            this.downloadButton = (Button) itemView.findViewById(R.id.episode_download);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            this.qrCodeView = (TextView) itemView.findViewById(R.id.qr_code_send);

        }

    }

    /**
     * type is "embed" or "normal". pendingHolder is the tapped row, and fullList is the adapter's
     * own list.
     */
    public interface EpisodeClickListener {
        void onItemClick(String type, EpiModel episode, int position, EpisodeViewHolder pendingHolder, List fullList);
    }
}

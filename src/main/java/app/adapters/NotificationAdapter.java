/*
 * Lists notification slides as cards and opens a bottom-anchored dialog when a card is tapped. The
 * dialog's action button dispatches on the slide's action type. It opens details, web, store,
 * genre/country, subscription or share screens, and gates some of them on the login flags in
 * PrefsStore. The ids of opened notifications are saved in Hawk under "notofocation_watch".
 * bindSlide reads that list to give already-opened cards the read border, and the tap handler
 * appends the new id. Every launch goes through the application context, which is why each intent
 * carries FLAG_ACTIVITY_NEW_TASK.
 */
package app.adapters;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.DetailsActivity;
import org.tordeza.movie.ItemMovieActivity;
import org.tordeza.movie.LoginActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.SubscriptionActivity;
import org.tordeza.movie.WebViewActivity;
import org.tordeza.movie.models.home_content.Slide;
import org.tordeza.movie.utils.MyAppClass;
import org.tordeza.movie.utils.PrefsStore;

public class NotificationAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList slides = new ArrayList();

    public NotificationAdapter(Context context, ArrayList slides) {
        // Holds the caller's list itself, not a copy.
        this.slides = slides;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return slides.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSlide((NotificationViewHolder) holder, position);
    }

    NotificationViewHolder holder ;

    View cardView;

    /**
     * Scratch buffer for the watched-id list read from Hawk on each tap. It is replaced by that
     * read every time.
     */
    List watchedIds = new ArrayList<String>();
    /**
     * Used only while Hawk has no saved list yet. It lives as long as the adapter, so ids tapped
     * in that state pile up here before being written.
     */
    List pendingIds = new ArrayList<String>();
    boolean markedWatched = false;
    boolean watched=false;
    /**
     * Builds and shows a new dialog on every call. titleText and descText fill the text, and ctyp
     * chooses what the action button does. cid is the target id for details, genre and country;
     * cdata is the URL or package name for web, browser and store actions.
     */
    public void showDialog(String titleText,String descText,String ctyp,String cid,String cdata) {
        final Dialog dialog = new Dialog(context, R.style.PauseDialogdark);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Full-width, full-height window with bottom gravity and a transparent background, so only
        // the layout's own card is visible.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.dialog_notification);
        RelativeLayout close = (RelativeLayout) dialog.findViewById(R.id.clicked);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView subTitle = (TextView) dialog.findViewById(R.id.dialog_desc);
        ImageView closeIcon = (ImageView) dialog.findViewById(R.id.dialog_close);
        Button actionButton = (Button) dialog.findViewById(R.id.goinapp);
        subTitle.setText(descText);
        title.setText(titleText);
        // Both the close icon and the layout with id clicked dismiss the dialog. The action button
        // launches its target but leaves the dialog open.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // A case-sensitive match, unlike the branches below. A ctyp that matches no branch keeps
        // the button visible, and tapping it does nothing.
        if(ctyp.equals("nothing")) {
            actionButton.setVisibility(View.GONE);
        }
        // Built once per dialog and read when the button is tapped, so the login flags are checked
        // at click time.
        PrefsStore prefsStore = new PrefsStore(MyAppClass.getAppContext());
    actionButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
            // Movie and series open DetailsActivity with the raw ctyp as vType and cid as id.
            if (ctyp.equalsIgnoreCase("tvseries") || ctyp.equalsIgnoreCase("movie")) {

                // When the config demands a login and LOGGED is false, LoginActivity opens instead
                // of the details screen.
                if (prefsStore.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                    if (prefsStore.getBoolean("LOGGED")) {
                        Intent intent;
                        intent = new Intent(MyAppClass.getAppContext(), DetailsActivity.class);
                        intent.putExtra("vType", ctyp);
                        intent.putExtra("id", cid);
                        // Starting an activity from the application context needs
                        // FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP brings back an existing
                        // DetailsActivity instead of stacking another one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                        MyAppClass.getAppContext().startActivity(intent, bndlanimation);
                    } else {
                        MyAppClass.getAppContext().startActivity(new Intent(MyAppClass.getAppContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                } else {
                    Intent intent;
                    intent = new Intent(MyAppClass.getAppContext(), DetailsActivity.class);
                    intent.putExtra("vType", ctyp);
                    intent.putExtra("id", cid);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();

                    MyAppClass.getAppContext().startActivity(intent, bndlanimation);
                }

            } else if (ctyp.equalsIgnoreCase("webview")) {
                Intent intent;
                // cdata is passed as the page URL.
                intent = new Intent(MyAppClass.getAppContext(), WebViewActivity.class);
                intent.putExtra("url", cdata);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                MyAppClass.getAppContext().startActivity(intent, bndlanimation);
            } else if (ctyp.equalsIgnoreCase("external_browser")) {

                Intent intent;
                // Hands cdata to whichever app handles ACTION_VIEW for that URI.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cdata));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                MyAppClass.getAppContext().startActivity(intent, bndlanimation);
            } else if (ctyp.equalsIgnoreCase("tv")) {

                // Same login gate and DetailsActivity launch as the movie and series branch, with
                // vType "tv".
                if (prefsStore.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                    if (prefsStore.getBoolean("LOGGED")) {
                        Intent intent;
                        intent = new Intent(MyAppClass.getAppContext(), DetailsActivity.class);
                        intent.putExtra("vType", ctyp);
                        intent.putExtra("id", cid);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                        MyAppClass.getAppContext().startActivity(intent, bndlanimation);
                    } else {
                        MyAppClass.getAppContext().startActivity(new Intent(MyAppClass.getAppContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                } else {
                    Intent intent;
                    intent = new Intent(MyAppClass.getAppContext(), DetailsActivity.class);
                    intent.putExtra("vType", ctyp);
                    intent.putExtra("id", cid);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();

                    MyAppClass.getAppContext().startActivity(intent, bndlanimation);
                }
            } else if (ctyp.equalsIgnoreCase("genre")) {


                Intent intent;
                // Opens a genre listing: cid is the genre id and the notification title becomes
                // the screen title.
                intent = new Intent(MyAppClass.getAppContext(), ItemMovieActivity.class);

                intent.putExtra("id", cid);
                intent.putExtra("title", titleText);
                intent.putExtra("type", "genre");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                MyAppClass.getAppContext().startActivity(intent, bndlanimation);

            } else if (ctyp.equalsIgnoreCase("country")) {


                Intent intent;
                // Same as the genre branch with type "country".
                intent = new Intent(MyAppClass.getAppContext(), ItemMovieActivity.class);

                intent.putExtra("id", cid);
                intent.putExtra("title",titleText);
                intent.putExtra("type", "country");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                MyAppClass.getAppContext().startActivity(intent, bndlanimation);

            } else if (ctyp.equalsIgnoreCase("sub")) {



                // This branch checks only LOGGED, whatever the mandatory-login config says.
                if (prefsStore.getBoolean("LOGGED")) {
                    Intent intent;
                    intent = new Intent(MyAppClass.getAppContext(), SubscriptionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    MyAppClass.getAppContext().startActivity(intent, bndlanimation);
                } else {
                    Intent intent;
                    intent = new Intent(MyAppClass.getAppContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    MyAppClass.getAppContext().startActivity(intent, bndlanimation);
                }


            } else if (ctyp.equalsIgnoreCase("music")) {

            } else if (ctyp.equalsIgnoreCase("play")) {





                // For "play", cdata is the package name. The "music" and "star" branches above do
                // nothing.
                final String appPackageName = cdata;
                try {
                    Intent intent;

                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    MyAppClass.getAppContext().startActivity(intent, bndlanimation);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    MyAppClass.getAppContext().startActivity(intent, bndlanimation);
                }


            } else if (ctyp.equalsIgnoreCase("star")) {


            } else if (ctyp.equalsIgnoreCase("share")) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The share body is the share_body string followed by the value Hawk holds for
                // LANDING_PAGE, prefixed with two newlines below.
                String ShareSub = MyAppClass.getAppContext().getString(R.string.share_body) + Hawk.get("LANDING_PAGE");
                String ShareBody = "\n\n" + ShareSub;
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share app");
                sendIntent.putExtra(Intent.EXTRA_TEXT, ShareBody);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Uses the tapped view's context and always goes through a chooser, so the user
                // picks the target app.
                view.getContext().startActivity(Intent.createChooser(sendIntent, "Share using"));

            }
        }
    });


        dialog.show();
    }

    /**
     * Binds title, image and description, and marks the card read or unread from the saved id
     * list. A tap on replayView opens the dialog and records the slide as opened.
     */
    public void bindSlide(NotificationViewHolder holder, int position) {

        final Slide slide = (Slide) slides.get(position);
        holder.titleView.setText(slide.getTitle());

        Glide.with(MyAppClass.getAppContext())
                .load(slide.getImageLink())
                .into(holder.profileImage);
// Reset per bind, then set again by the scan below.
watched =false;
        // A reused card starts from the unread look; notifications already opened get the read one.
        holder.backLayout.setBackground(null);
        // Highlight notifications that were already opened
        List<String> savedIds = Hawk.get("notofocation_watch");
        // With no saved list yet, every card keeps the unread look.
        if (savedIds != null) {
            for (int w = 0; w < savedIds.size(); w++) {
                // Linear scan that stops at the first match. Example: saved ["4","9"] and slide id
                // "9" match on the second entry and get the read border.
                if (savedIds.get(w).equals(slide.getId())) {
                    watched = true;
                    holder.backLayout.setBackground(context.getResources().getDrawable(R.drawable.dialog_radiusa_strok));

                    break;
                }
            }

        }
        holder.descriptionView.setText(slide.getDescription());
        // The read border is applied right away so the card changes before the list is rebound.
        // The id is saved after the dialog is shown.
        holder.replayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.backLayout.setBackground(context.getResources().getDrawable(R.drawable.dialog_radiusa_strok));

                showDialog(slide.getTitle(),slide.getDescription(),slide.getActionType(),slide.getActionId(),slide.getActionUrl());

                // Cleared on each tap because this field is shared by every card's listener.
                markedWatched = false;

                // Remember the opened notification's id
                watchedIds = Hawk.get("notofocation_watch");
                // An id already in the list is not added again, so repeat taps leave the saved
                // list unchanged.
                if (watchedIds != null) {
                    for (int w = 0; w < watchedIds.size(); w++) {
                        if (watchedIds.get(w).equals(slide.getId())) {
                            markedWatched = true;

                            break;
                        }
                    }
                    if (!markedWatched) {
                        watchedIds.add(slide.getId());
                        Hawk.put("notofocation_watch", watchedIds);

                    }
                } else {


                    // First save ever: the id goes into pendingIds, which then becomes the stored
                    // list. Later taps find that list in Hawk and take the branch above.
                    pendingIds.add(slide.getId());
                    Hawk.put("notofocation_watch", pendingIds);


                }


            }
        });


    }


    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated card is also kept in cardView and holder, which each later call overwrites.
        cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_notif, parent, false);
        holder = new NotificationViewHolder(cardView);
        return holder;
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView profileImage;
        private TextView replayView;
        private TextView dateView;
        private View parentLayout;
        private ImageView likedIcon;
        private ImageView subscriberBadge;
        private ImageView verifiedBadge;
        RelativeLayout spoilLayout;
        Button showButton;
        LinearLayout backLayout;
        private TextView descriptionView;

        public NotificationViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.name);
            parentLayout = v.findViewById(R.id.lyt_parent);
            profileImage = (ImageView) v.findViewById(R.id.profile_img);
            dateView = (TextView) v.findViewById(R.id.date);
            descriptionView = (TextView) v.findViewById(R.id.comments);
          replayView = (TextView) v.findViewById(R.id.tv_replay);
            verifiedBadge = (ImageView) v.findViewById(R.id.verified);
            spoilLayout=(RelativeLayout)v.findViewById(R.id.spoil);

            showButton=(Button) v.findViewById(R.id.show);
            likedIcon = (ImageView) v.findViewById(R.id.liked_comment);
            subscriberBadge = (ImageView) v.findViewById(R.id.subscriber_badge);
            backLayout=(LinearLayout)v.findViewById(R.id.back);

        }

    }
}

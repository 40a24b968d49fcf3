/*
 * Supplies the pages of an auto image slider: each page shows a Slide's title and image, and a tap
 * on the image opens a screen chosen by the slide's action type. The slider calls
 * onCreateViewHolder to inflate a page and onBindViewHolder to fill it, which casts the holder and
 * hands off to bindSlide; getCount bounds the positions from the list given to the constructor.
 * Except for sharing, every screen is started from the application context returned by MyAppClass,
 * so those intents carry FLAG_ACTIVITY_NEW_TASK. Login gating reads boolean flags from a
 * PrefsStore built at click time.
 */
package app.adapters;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.smarteist.autoimageslider.SliderViewAdapter;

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

/**
 * Holds no state beyond the slide list. The list is raw-typed, and every element must be a Slide
 * because bindSlide casts each one.
 */
public class SlideAdapter extends SliderViewAdapter {

    /**
     * Stored by reference, not copied. getCount and bindSlide both read this same list, so it must
     * be non-null.
     */
    private List slides;

    public SlideAdapter(List slides) {
        this.slides = slides;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SlideViewHolder instances.
        // The slider's position is passed straight through as the list index.
        bindSlide((SlideViewHolder)holder, position);
    }

    @Override
    public int getCount() {
      // The slider shows exactly as many pages as the list has elements; an empty list gives zero
      // pages and bindSlide is never reached.
      return slides.size();
    }

    /**
     * Fills one page and installs its click handler. The Slide is read once here and captured by
     * the listener, so a click acts on the slide bound at that time even if the list is changed
     * later.
     */
    public void bindSlide(final SlideViewHolder holder, final int position) {
        Slide slide = (Slide) slides.get(position);
        holder.title.setText(slide.getTitle());

        // Glide is only called for a non-empty link, so getImageLink must not return null. The
        // image is loaded through the application context rather than a view or activity, with
        // poster_placeholder shown while it loads.
        if (!slide.getImageLink().isEmpty()) {
            com.bumptech.glide.Glide.with(MyAppClass.getAppContext())
                    .load(slide.getImageLink())
                    .placeholder(R.drawable.poster_placeholder)
                    .into(holder.image);
        }

        // Only the image is clickable; the title text gets no listener.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Action types are matched ignoring case, and a type that matches no branch makes
                // the tap do nothing. For movies and TV series the mandatory-login setting decides
                // whether the LOGGED flag is checked at all: with the setting off, the details
                // screen opens even when the user is logged out.
                if (slide.getActionType().equalsIgnoreCase("tvseries") || slide.getActionType().equalsIgnoreCase("movie")){
                    PrefsStore store = new PrefsStore(MyAppClass.getAppContext());
                    if (store.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                        if (store.getBoolean("LOGGED")) {
                            Intent intent = new Intent(MyAppClass.getAppContext(), DetailsActivity.class);
                            // vType carries the action type exactly as received, not lowercased,
                            // so a slide typed "Movie" sends "Movie" even though it matched the
                            // lowercase test.
                            intent.putExtra("vType", slide.getActionType());
                            intent.putExtra("id", slide.getActionId());

                            // The application context is not an activity, and Android requires
                            // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context. The
                            // bundle supplies the slide-in and slide-out transition.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bndlanimation =
                                    ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left,
                                            R.anim.slide_out_right).toBundle();
                            MyAppClass.getAppContext().startActivity(intent, bndlanimation);

                        } else {
                            // A logged-out user under mandatory login is sent to the login screen
                            // without the slide's id and with no custom animation.
                            MyAppClass.getAppContext().startActivity(new Intent(MyAppClass.getAppContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    } else {
                        Intent intent = new Intent(MyAppClass.getAppContext(), DetailsActivity.class);
                        intent.putExtra("vType", slide.getActionType());
                        intent.putExtra("id", slide.getActionId());

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left,
                                        R.anim.slide_out_right).toBundle();
                        MyAppClass.getAppContext().startActivity(intent, bndlanimation);
                    }
                }else if (slide.getActionType().equalsIgnoreCase("webview")){
                    // The web screen receives only the action URL under the url extra; the slide's
                    // id and title are not passed.
                    Intent intent2 = new Intent(MyAppClass.getAppContext(), WebViewActivity.class);
                    intent2.putExtra("url", slide.getActionUrl());
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left,
                                    R.anim.slide_out_right).toBundle();
                    MyAppClass.getAppContext().startActivity(intent2, bndlanimation);
                }else if (slide.getActionType().equalsIgnoreCase("external_browser")){
                    // Hands the action URL to whatever app handles ACTION_VIEW for it. setFlags
                    // replaces any existing flags, so CLEAR_TOP and NEW_TASK are the only ones
                    // set.
                    Intent intent2 =
                            new Intent(Intent.ACTION_VIEW, Uri.parse(slide.getActionUrl()));
                    intent2.setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left,
                                    R.anim.slide_out_right).toBundle();
                    MyAppClass.getAppContext().startActivity(intent2, bndlanimation);
                }else if (slide.getActionType().equalsIgnoreCase("tv")){
                    // Same login gating as the movie branch; vType here is the received tv string
                    // in its original case.
                    PrefsStore store = new PrefsStore(MyAppClass.getAppContext());
                    if (store.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")){
                        if (store.getBoolean("LOGGED")) {
                            Intent intent = new Intent(MyAppClass.getAppContext(), DetailsActivity.class);
                            intent.putExtra("vType", slide.getActionType());
                            intent.putExtra("id", slide.getActionId());

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bndlanimation =
                                    ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left,
                                            R.anim.slide_out_right).toBundle();
                            MyAppClass.getAppContext().startActivity(intent, bndlanimation);

                        }else {
                            MyAppClass.getAppContext().startActivity(new Intent(MyAppClass.getAppContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }else {
                        Intent intent = new Intent(MyAppClass.getAppContext(), DetailsActivity.class);
                        intent.putExtra("vType", slide.getActionType());
                        intent.putExtra("id", slide.getActionId());

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left,
                                        R.anim.slide_out_right).toBundle();
                        MyAppClass.getAppContext().startActivity(intent, bndlanimation);
                    }
                }else if (slide.getActionType().equalsIgnoreCase("genre")){
                    // Genre and country both open ItemMovieActivity with the action id, the slide
                    // title as the screen title and a fixed lowercase type. They differ only in
                    // flags: genre adds NEW_TASK, while country sets CLEAR_TOP together with it.
                    Intent intent1 = new Intent(MyAppClass.getAppContext(), ItemMovieActivity.class);
                    intent1.putExtra("id", slide.getActionId());
                    intent1.putExtra("title", slide.getTitle());
                    intent1.putExtra("type", "genre");
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left,
                                    R.anim.slide_out_right).toBundle();
                    MyAppClass.getAppContext().startActivity(intent1, bndlanimation);
                }else if (slide.getActionType().equalsIgnoreCase("country")){
                    Intent intent1 = new Intent(MyAppClass.getAppContext(), ItemMovieActivity.class);
                    intent1.putExtra("id", slide.getActionId());
                    intent1.putExtra("title", slide.getTitle());
                    intent1.putExtra("type", "country");
                    intent1.setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left,
                                    R.anim.slide_out_right).toBundle();
                    MyAppClass.getAppContext().startActivity(intent1, bndlanimation);
                }else if (slide.getActionType().equalsIgnoreCase("sub")){
                    PrefsStore store = new PrefsStore(MyAppClass.getAppContext());
                    // Subscription checks only LOGGED and ignores the mandatory-login setting, so
                    // a logged-out user always lands on the login screen here.
                    if (store.getBoolean("LOGGED")) {

                        Intent intent = new Intent(MyAppClass.getAppContext(), SubscriptionActivity.class);
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left,
                                        R.anim.slide_out_right).toBundle();
                        MyAppClass.getAppContext().startActivity(intent, bndlanimation);

                    } else {

                        Intent intent = new Intent(MyAppClass.getAppContext(), LoginActivity.class);
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left,
                                        R.anim.slide_out_right).toBundle();
                        MyAppClass.getAppContext().startActivity(intent, bndlanimation);
                    }
                }else if (slide.getActionType().equalsIgnoreCase("play")){
                    // The action URL is used as a package name. Starting the market: URI throws
                    // ActivityNotFoundException when no app handles it, and the catch retries with
                    // the Play Store web address. For an action URL of com.example.app, both URIs
                    // end in details?id=com.example.app.
                    final String appPackageName = slide.getActionUrl();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + appPackageName));
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left,
                                        R.anim.slide_out_right).toBundle();
                        MyAppClass.getAppContext().startActivity(intent, bndlanimation);
                    } catch (ActivityNotFoundException e) {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=" + appPackageName));
                        intent2.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left,
                                        R.anim.slide_out_right).toBundle();
                        MyAppClass.getAppContext().startActivity(intent2, bndlanimation);
                    }
                }else if (slide.getActionType().equalsIgnoreCase("star")){
                    onStar(view);
                } else if (slide.getActionType().equalsIgnoreCase("share")){
                    // Builds a plain-text share: two newlines, then the share_body string, then
                    // the LANDING_PAGE value from Hawk. That value is added through
                    // StringBuilder.append(Object), which writes "null" if nothing is stored.
                    Intent myIntent = new Intent(Intent.ACTION_SEND);
                    myIntent.setType("text/plain");
                    StringBuilder sb = new StringBuilder();
                    sb.append("\n\n");
                    sb.append(MyAppClass.getAppContext().getString(R.string.share_body));
                    sb.append(Hawk.<Object>get("LANDING_PAGE"));

                    String shareBody = sb.toString();
                    String shareSubject = "Share app";
                    myIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                    myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    myIntent.setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Unlike the other branches, the chooser is started from the tapped view's
                    // context, not the application context.
                    view.getContext().startActivity(
                            Intent.createChooser(myIntent, "Share using"));
                }
            }
        });

    }

    private void onStar(View view) {
    }

    /**
     * Inflates image_slider_layout_item with no parent view. Each call yields a fresh
     * SlideViewHolder, which is what the cast in onBindViewHolder relies on.
     */
    @Override
    public SlideViewHolder onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SlideViewHolder(inflate);
    }

    /**
     * An inner class of the adapter that looks up the page's views once, so binding does not
     * repeat findViewById. Only image and title are filled, in bindSlide.
     */
    class SlideViewHolder extends ViewHolder{

        ImageView image;
        TextView title, button;
        View itemView;

        public SlideViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv_auto_image_slider);
            title = itemView.findViewById(R.id.textView);
            button = itemView.findViewById(R.id.go);
            this.itemView = itemView;

        }
    }
}

/*
 * Builds the account tab shown inside MainActivity. It shows the signed-in user's name, avatar and
 * days left on the subscription, or hides member-only rows for guests. It then wires each row to
 * another activity, an outside link or a movie request dialog. onCreateView inflates the layout
 * and stores the host as activity, and onViewCreated then reads login and profile data from
 * PrefsStore and feature switches from Hawk. The daysLeft count computed there is kept in a field
 * so the reports and request handlers can gate access on it later. Sign-out hands the same
 * PrefsStore to LogoutClickListener.
 */
package app.account;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.orhanobut.hawk.Hawk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.tordeza.movie.BoxOfficeActivity;
import org.tordeza.movie.DownloadsActivity;
import org.tordeza.movie.InviteActivity;
import org.tordeza.movie.LoginActivity;
import org.tordeza.movie.MainActivity;
import org.tordeza.movie.ProfileActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.ReportsActivity;
import org.tordeza.movie.SettingsActivity;
import org.tordeza.movie.SubscriptionActivity;
import org.tordeza.movie.WebViewActivity;
import org.tordeza.movie.nav_fragments.Activitywhatch;
import org.tordeza.movie.nav_fragments.FavoriteFragment;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.MovieRequestApi;
import org.tordeza.movie.utils.MyAppClass;
import org.tordeza.movie.utils.PrefsStore;
import org.tordeza.movie.utils.SubscriptionUtils;
import org.tordeza.movie.utils.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class AccountFragment extends Fragment {

    /**
     * Whole days until the stored subscription expiry. It is set in onViewCreated only when
     * SubscriptionUtils.c passes, and otherwise stays 0, so the daysLeft > 1 checks in the click
     * handlers then fail.
     */
    long daysLeft = 0;
    /**
     * Host activity captured in onCreateView. It stays null until then, and the click handlers and
     * LogoutClickListener read it.
     */
    MainActivity activity;

    /**
     * Reports whether any installed activity accepts the intent as a default match. The Instagram
     * row uses it to prefer the app over a browser.
     */
    private boolean canResolveIntent(Context ctx, Intent intent) {
        final List<ResolveInfo> activities = ctx.getPackageManager().queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

    /**
     * Opens a full-screen, bottom-anchored dialog for requesting a movie. The send button posts
     * the name, email and movie title with the stored user id, and the dialog closes once the
     * server answers or the call fails.
     */
    private void showRequestDialog(boolean watch) {
        Dialog dialog = new Dialog(activity, R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        // A transparent background and a MATCH_PARENT window let the layout fill the screen, so
        // tapping the touch view wired below dismisses the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        // The content view must be set before the findViewById calls below, which look up views
        // inside this layout.
        dialog.setContentView(R.layout.movie_request_dialog);

        TextInputEditText nameEditText = dialog.findViewById(R.id.nameEditText);
        TextInputEditText emailEditText = dialog.findViewById(R.id.emailEditText);
        TextInputEditText movieNameEditText = dialog.findViewById(R.id.movieNameEditText);
        TextInputEditText messageEditText = dialog.findViewById(R.id.messageEditText);
        Button sendButton = dialog.findViewById(R.id.sendButton);
        Button closeButton = dialog.findViewById(R.id.closeButton);
        RelativeLayout buttonsLayout = dialog.findViewById(R.id.buttns);
        ProgressBar sendProgress = dialog.findViewById(R.id.sendreport);
        TextView t = dialog.findViewById(R.id.title);
        RelativeLayout touch = dialog.findViewById(R.id.touch);

        touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEditText.getText().toString().trim();
                String email = emailEditText.getText().toString().trim();
                String movieName = movieNameEditText.getText().toString().trim();
                String message = messageEditText.getText().toString().trim();

                // The user id is read when send is pressed, so it reflects whatever login is
                // stored at that moment.
                PrefsStore prefsStore = new PrefsStore(getContext());
                String id = prefsStore.getString("USER_COLUMN_USER_ID");

                // Validate the movie name (required)
                if (!movieName.isEmpty()) {
                    // With an empty title nothing happens and the dialog stays open. Otherwise the
                    // buttons are swapped for the spinner, so the request cannot be sent a second
                    // time while one is in flight.
                    sendProgress.setVisibility(View.VISIBLE);
                    buttonsLayout.setVisibility(View.GONE);

                    MovieRequestApi apiService = RetrofitClient.getRetrofitInstance().create(MovieRequestApi.class);
                    Call<Void> call = apiService.submitRequest("YOUR_API_KEY", id, name, email, movieName);
                    call.enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // Only HTTP 200 counts as success, so any other status, such as 201 or
                            // 400, shows the generic error toast. Both outcomes restore the
                            // buttons and dismiss the dialog.
                            if (response.code() == 200) {
                                new ToastHelper(getContext()).showSuccessToast("درخواست ارسال شد.");
                            } else {
                                new ToastHelper(getContext()).showErrorToast(getResources().getString(R.string.something_went_text));
                            }

                            sendProgress.setVisibility(View.GONE);
                            buttonsLayout.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            // Reached on network or conversion errors rather than on error
                            // statuses, with the same cleanup as onResponse.
                            new ToastHelper(getContext()).showErrorToast(getResources().getString(R.string.something_went_text));

                            sendProgress.setVisibility(View.GONE);
                            buttonsLayout.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One slide animation bundle, shared by most of the navigation handlers below.
        Bundle bundle = ActivityOptions.makeCustomAnimation(getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        PrefsStore pref = new PrefsStore(getContext());
        boolean logged = pref.getBoolean("LOGGED");
        // The name row starts hidden and is shown only for a logged-in user.
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.layoutnams);
        ll.setVisibility(View.GONE);

        if (logged) {
            ll.setVisibility(View.VISIBLE);
            TextView t = (TextView) view.findViewById(R.id.title);
            t.setText(pref.getString("USER_COLUMN_NAME"));

            ImageView user_iv = (ImageView) view.findViewById(R.id.user_iv);

            // Both memory and disk caching are off, so a new picture at the same URL is fetched
            // again. The account icon stands in while loading and on error.
            Glide.with(getContext()).load(pref.getString("USER_COLUMN_PROFILE_IMAGE_URL")).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).placeholder(R.drawable.ic_account_circle_black)
                    .error(R.drawable.ic_account_circle_black).into(user_iv);
        } else {
            // Guests lose the member-only rows, and the sign-out button is relabelled as a login
            // entry. Its handler below opens LoginActivity when logged is false.
            view.findViewById(R.id.shareapp).setVisibility(View.GONE);
            view.findViewById(R.id.profile).setVisibility(View.GONE);
            view.findViewById(R.id.invite).setVisibility(View.GONE);
            view.findViewById(R.id.reports).setVisibility(View.GONE);
            view.findViewById(R.id.subscr).setVisibility(View.GONE);
            view.findViewById(R.id.fav).setVisibility(View.GONE);

            Button b = (Button) view.findViewById(R.id.sign_out);
            b.setText("ورود / ثبت نام");
        }

        TextView subscr = view.findViewById(R.id.subscr);
        TextView date = view.findViewById(R.id.subscribe_date);
        ImageView subscribeIcon = view.findViewById(R.id.subscriber);

        // SubscriptionUtils.c decides whether the days-left line is shown. The cast requires the
        // fragment's context to be an Activity.
        if (SubscriptionUtils.c((Activity) getContext())) {
            subscr.setText("تمدید اشتراک");
            String expireDate = pref.getString("SUBS_COLUMN_EXPIRE_DATE");

            Date sub_expire = null, current = null;
            try {
                // The expiry is stored as day-month-year text, so the parsed date is midnight,
                // local time, at the start of that day.
                sub_expire = new SimpleDateFormat("dd-MM-yyyy").parse(expireDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar c = Calendar.getInstance();
            current = c.getTime();

            long departureTime = sub_expire.getTime();
            long currentTime = current.getTime();
            long timeDiff = departureTime - currentTime;

            // The difference is made non-negative, truncated to whole days and raised by one. For
            // example, with the expiry at midnight three days ahead and the clock at noon, 2.5
            // days truncates to 2 and daysLeft becomes 3. An expiry the same distance in the past
            // gives the same count.
            timeDiff = Math.abs(timeDiff);
            daysLeft = TimeUnit.DAYS.convert(timeDiff, TimeUnit.MILLISECONDS);
            daysLeft++;

            // Counts above 1200 days are shown as an unlimited subscription instead of a number of
            // days.
            if (daysLeft == 0) {
                date.setText("روز پایان اشتراک");
            } else if (daysLeft > 1200) {
                date.setText("اشتراک نامحدود");
            } else {
                date.setText("اشتراک باقی مانده : " + String.valueOf(daysLeft) + " روز");
            }

            subscribeIcon.setVisibility(View.VISIBLE);
        } else {
            subscribeIcon.setVisibility(View.GONE);
            date.setVisibility(View.GONE);
        }

        // The invite row is hidden only when the stored switch is exactly the string false, and
        // any other value leaves it visible.
        String invite = Hawk.get("FREE_SUB_ENABLE");
        if (invite.equals("false")) {
            view.findViewById(R.id.invite).setVisibility(View.GONE);
        }

        view.findViewById(R.id.profile).setOnClickListener(v -> {
            Intent en = new Intent(getActivity(), ProfileActivity.class);
            en.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(en, bundle);
        });

        view.findViewById(R.id.invite).setOnClickListener(v -> {
            Intent en = new Intent(getActivity(), InviteActivity.class);
            en.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(en, bundle);
        });

        // Reports access follows the RQ_ACCESS switch. The value on lets everyone in, and only_vip
        // needs SubscriptionUtils.c and isSubscriptionExpired to both return true plus more than
        // one day left. Any other value shows a disabled notice. For example, only_vip with
        // daysLeft of 1 is refused with the one-day message.
        view.findViewById(R.id.reports).setOnClickListener(v -> {
            String status = Hawk.get("RQ_ACCESS");
            if (status.equals("on")) {
                Intent en = new Intent(getActivity(), ReportsActivity.class);
                en.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(en, bundle);
            } else if (status.equals("only_vip")) {
                if (SubscriptionUtils.c(activity)) {
                    if (SubscriptionUtils.isSubscriptionExpired(activity)) {
                        if (daysLeft > 1) {
                            Intent en = new Intent(getActivity(), ReportsActivity.class);
                            en.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(en, bundle);
                        } else {
                            new ToastHelper(MyAppClass.getAppContext()).showErrorToast("این بخش مخصوص کاربرانی است که بیشتر از یک روز اشتراک دارند!");
                        }
                    } else {
                        new ToastHelper(MyAppClass.getAppContext()).showErrorToast("برای دسترسی به این بخش باید اشتراک خریداری کنید.");
                    }
                } else {
                    new ToastHelper(MyAppClass.getAppContext()).showErrorToast("برای دسترسی به این بخش باید اشتراک خریداری کنید.");
                }
            } else {
                new ToastHelper(MyAppClass.getAppContext()).showErrorToast("در حال حاضر این بخش غیرفعال است!");
            }
        });

        // Uses the same RQ_ACCESS gating as the reports row, but success opens the request dialog
        // instead of an activity.
        view.findViewById(R.id.shareapp).setOnClickListener(v -> {
            String status = Hawk.get("RQ_ACCESS");
            if (status.equals("on")) {
                showRequestDialog(activity.hasShown);
            } else if (status.equals("only_vip")) {
                if (SubscriptionUtils.c(activity)) {
                    if (SubscriptionUtils.isSubscriptionExpired(activity)) {
                        if (daysLeft > 1) {
                            showRequestDialog(activity.hasShown);
                        } else {
                            new ToastHelper(MyAppClass.getAppContext()).showErrorToast("این بخش مخصوص کاربرانی است که بیشتر از یک روز اشتراک دارند!");
                        }
                    } else {
                        new ToastHelper(MyAppClass.getAppContext()).showErrorToast("برای دسترسی به این بخش باید اشتراک خریداری کنید.");
                    }
                } else {
                    new ToastHelper(MyAppClass.getAppContext()).showErrorToast("برای دسترسی به این بخش باید اشتراک خریداری کنید.");
                }
            } else {
                new ToastHelper(MyAppClass.getAppContext()).showErrorToast("در حال حاضر این بخش غیرفعال است!");
            }
        });

        // Like the other navigation rows, this adds FLAG_ACTIVITY_MULTIPLE_TASK and reuses the
        // shared slide animation.
        view.findViewById(R.id.conwhch).setOnClickListener(v -> {

            Intent en = new Intent(getActivity(), Activitywhatch.class);
            en.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(en, bundle);
        });

        // A SUPPORT_TYPE of inapp loads SUPPORT_LINK in WebViewActivity. Any other value hands the
        // link to whichever app handles ACTION_VIEW for that URI.
        view.findViewById(R.id.support).setOnClickListener(v -> {
            String type = Hawk.get("SUPPORT_TYPE");
            if (type.equals("inapp")) {
                Intent i = new Intent(getContext(), WebViewActivity.class);
                i.putExtra("url", (String) Hawk.get("SUPPORT_LINK"));
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i, bundle);
            } else {
                String url = Hawk.get("SUPPORT_LINK");
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle_ = ActivityOptions.makeCustomAnimation(getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                getContext().startActivity(i, bundle_);
            }

        });

        // Tries the Play Store app's market scheme first, then falls back to the web listing when
        // no app handles that scheme.
        view.findViewById(R.id.rate).setOnClickListener(v -> {
            final String appPackageName = getContext().getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });
        // The downloads row is made visible whatever the login state.
        view.findViewById(R.id.dls).setVisibility(View.VISIBLE);
        view.findViewById(R.id.dls).setOnClickListener(v -> {
            Intent en = new Intent(getActivity(), DownloadsActivity.class);
            en.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(en, bundle);
        });

        view.findViewById(R.id.settings).setOnClickListener(v -> {
            Intent en = new Intent(getActivity(), SettingsActivity.class);
            en.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(en, bundle);
        });

        view.findViewById(R.id.fav).setOnClickListener(v -> {
            Intent en = new Intent(getActivity(), FavoriteFragment.class);
            en.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(en, bundle);
        });

        view.findViewById(R.id.box).setOnClickListener(v -> {
            Intent en = new Intent(getActivity(), BoxOfficeActivity.class);
            en.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(en, bundle);
        });

        // setPackage limits the first intent to the Instagram app. If the app is not installed,
        // the same page opens in any app that handles the web link.
        view.findViewById(R.id.insta).setOnClickListener(v -> {
            Uri uri = Uri.parse("https://www.instagram.com/");
            Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

            instagramIntent.setPackage("com.instagram.android");

            if (canResolveIntent(getContext(), instagramIntent)) {
                startActivity(instagramIntent);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/")));
            }
        });

        TextView copyr = view.findViewById(R.id.code_team);
        copyr.setText((CharSequence) Hawk.get("COPYRIGHT"));

        // Guests are sent to LoginActivity with a reminder toast, and members go to
        // SubscriptionActivity.
        subscr.setOnClickListener(v -> {
            if (!pref.getBoolean("LOGGED")) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                new ToastHelper(getActivity()).showErrorToast(getString(R.string.login_first));
            } else {
                Intent en = new Intent(getActivity(), SubscriptionActivity.class);
                en.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(en, bundle);

            }
        });

        Button b = (Button) view.findViewById(R.id.sign_out);
        b.setOnClickListener(v -> {
            // logged was captured when the view was created, so the button acts on that state
            // until the view is rebuilt. Confirming sign-out runs LogoutClickListener with this
            // fragment and its PrefsStore.
            if (logged) {
                new MaterialAlertDialogBuilder(getActivity(), R.style.AlertDialogTheme).setMessage("آیا می خواهید از حسابتان خارج شوید؟").setPositiveButton("بله", new LogoutClickListener(this, pref))
                        .setNegativeButton("لغو",
                                (dialog, which) -> dialog.cancel())
                        .create().show();
            } else {
                Intent en = new Intent(getActivity(), LoginActivity.class);
                en.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(en, bundle);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the fragment to be hosted in MainActivity.
        activity = (MainActivity) getActivity();

        // Inflated with a null parent, so no container applies the root's XML layout parameters
        // here.
        View root = inflater.inflate(R.layout.account_fragment, null);

        return root;
    }


}

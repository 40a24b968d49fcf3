/*
 * Runs a screen where a signed-in user can view and share their own invite code, redeem another
 * user's code, and claim free subscription time by following social pages or sharing the app.
 * onCreate binds the views and wires the listeners. It then starts two independent Retrofit calls:
 * loadInviteCode fills the "get code" tab, and loadFreeSubStatus decides what the "enter code" tab
 * shows, calling checkUserInvited when no free subscription exists. The social buttons open an
 * external app and report the action through reportSocialFollow, which raises the static
 * inviteSuccessCount. When the user comes back, onStart sees the non-zero count and restarts the
 * app at SplashScreenActivity with a cleared task.
 */
package org.tordeza.movie;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.orhanobut.hawk.Hawk;

import java.net.URL;
import java.util.Locale;

import base.ToolbarActivity;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.FavouriteApi;
import org.tordeza.movie.network.model.RatingModel;
import org.tordeza.movie.utils.MyAppClass;
import org.tordeza.movie.utils.PrefsStore;
import org.tordeza.movie.utils.ShareHelper;
import org.tordeza.movie.utils.ThemeHelper;
import org.tordeza.movie.utils.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteActivity extends ToolbarActivity {

    /**
     * Non-cancelable dialog that blocks input only while verifyInviteCodeByUser waits for the
     * server; every branch of that call's callbacks cancels it.
     */
    private ProgressDialog progressDialog;
    TextView inviteCodeText, invitedCountText, completedText;

    TextView instaButton, shareAppButton, telegramButton;
    /**
     * Holds fixed placeholder text until loadInviteCode receives the real code. The share and copy
     * handlers read whatever value it holds when they are tapped.
     */
    String inviteCode = "کد دعوت";
    ImageView backImage, bgTopImage, shareCodeImage;

    LinearLayout getInviteTab, enterInviteTab, moreLayout;
    TextInputEditText inviteCodeInput;
    Button useButton;
    LinearLayout useInviteCodeLayout;

    RelativeLayout getInviteCodeLayout, submitInviteCodeLayout;
    ProgressBar getCodeProgress, enterCodeProgress;

    PrefsStore prefs;
    /**
     * Static, so the value outlives a single activity instance. onCreate resets both fields,
     * reportSocialFollow's callback writes them, and onStart reads them to decide whether to
     * restart the app.
     */
    static int inviteSuccessCount;
    static String inviteMessage;

    /**
     * Sends the user id, the device ANDROID_ID and the action type ("insta", "telegram" or
     * "shareapp") to the server. It is called right after an external app is launched, so the
     * reply usually arrives while this screen is in the background. The counter it sets is acted
     * on in onStart when the user returns.
     */
    private void reportSocialFollow(String type) {
        String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        FavouriteApi service = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = service.add_telegram_insta_free_sub(
                "YOUR_API_KEY",
                prefs.getString("USER_COLUMN_USER_ID"),
                android_id,
                type
        );
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // Only a 200 with status "success" counts. Non-200 replies and network
                        // failures change nothing, so onStart will not restart the app.
                        inviteSuccessCount++;
                        inviteMessage = response.body().getMessage();
                    } else {
                        new ToastHelper(InviteActivity.this).showMessage(response.body().getMessage());
                    }
                }
            }
            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                // Failure is ignored
            }
        });
    }

    /**
     * Checks installation by asking PackageManager for the package's info. The lookup throws
     * NameNotFoundException when the package is absent, which maps to false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    public static String getDomainFromUrl(String urlString) {
        try {
            URL url = new URL(urlString);
            String host = url.getHost();
            String[] parts = host.split("\\.");
            if (parts.length >= 2) {
                return parts[parts.length - 2] + "." + parts[parts.length - 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Asks the server whether this device already holds a free subscription. The answer decides
     * what the "enter code" tab shows: either the completed notice, or a further check through
     * checkUserInvited.
     */
    private void loadFreeSubStatus() {
        String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        FavouriteApi service = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = service.verifydevicefreesub(
                "YOUR_API_KEY", android_id);
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // The status is compared case-insensitively, but this message must match
                        // "have_free_sub" exactly. Any other success message falls through to the
                        // invited check.
                        if(response.body().getMessage().equals("have_free_sub")) {
                            useInviteCodeLayout.setVisibility(View.GONE);
                            enterCodeProgress.setVisibility(View.GONE);
                            completedText.setVisibility(View.VISIBLE);
                        }else{
                            // The progress spinner stays visible here because checkUserInvited
                            // hides it once its own reply arrives.
                            checkUserInvited();
                        }
                    } else {
                        new ToastHelper(InviteActivity.this).showError(response.body().getMessage());
                        // On a server-reported error the input is hidden, so the user cannot
                        // submit a code from a state the server rejected.
                        useInviteCodeLayout.setVisibility(View.GONE);
                        enterCodeProgress.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                new ToastHelper(InviteActivity.this).showError("خطا در دریافت اطلاعات");
                useInviteCodeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the user's own invite code by user id. It also stores the code in inviteCode so the
     * share and copy actions use the real value from then on.
     */
    private void loadInviteCode() {
        FavouriteApi service = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = service.verifyinvitecode("YOUR_API_KEY",
                prefs.getString("USER_COLUMN_USER_ID"));
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        RatingModel ratingModel = response.body();
                        inviteCodeText.setText("کد دعوت شما : " + response.body().getMessage());
                        inviteCode = response.body().getMessage();
                        // The invited-users line is replaced only when the server sends a
                        // non-null, non-empty count; otherwise the layout's default text stays.
                        if(ratingModel.getuser_rates_count()!=null) {
                            if (!ratingModel.getuser_rates_count().equalsIgnoreCase("")) {
                                invitedCountText.setText(" کاربران دعوت شده توسط شما : " + ratingModel.getuser_rates_count() + " نفر ");
                            }
                        }
                        getCodeProgress.setVisibility(View.GONE);
                    } else {
                        getCodeProgress.setVisibility(View.GONE);
                        // On a non-success status, the server message takes the place of the code
                        // in the label, and inviteCode keeps its previous value.
                        inviteCodeText.setText(response.body().getMessage());
                    }
                }
            }
            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                inviteCodeText.setText(t.getMessage());
                getCodeProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks the server whether this user has already redeemed someone's code. On success the input
     * is hidden and the completed notice is shown; any other status reveals the input so a code
     * can be entered.
     */
    private void checkUserInvited() {
        FavouriteApi service = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = service.checkuserinvited("YOUR_API_KEY",
                prefs.getString("USER_COLUMN_USER_ID"));
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                if (response.code() == 200) {
                    enterCodeProgress.setVisibility(View.GONE);
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        useInviteCodeLayout.setVisibility(View.GONE);
                        completedText.setVisibility(View.VISIBLE);
                    } else {
                        useInviteCodeLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                new ToastHelper(InviteActivity.this).showError("خطا در دریافت اطلاعات");
                useInviteCodeLayout.setVisibility(View.GONE);
                enterCodeProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Submits the code the user typed, together with the user id and ANDROID_ID, while the
     * blocking dialog is up. On success the splash screen is started and this activity finishes,
     * so the app restarts its flow.
     */
    private void verifyInviteCodeByUser(String userInvitedCode) {
        String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        progressDialog.show();
        FavouriteApi service = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = service.verifyinvitebyuser(
                "YOUR_API_KEY",
                prefs.getString("USER_COLUMN_USER_ID"),
                userInvitedCode,
                android_id
        );
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        new ToastHelper(InviteActivity.this).showMessage(response.body().getMessage());
                        progressDialog.cancel();
                        // Unlike onStart, no task-clearing flags are set here. Only this activity
                        // is finished, and other activities in the back stack remain.
                        Intent intent = new Intent(InviteActivity.this, SplashScreenActivity.class);
                        startActivity(intent); 
                        finish();
                    } else {
                        new ToastHelper(InviteActivity.this).showError(response.body().getMessage());
                        progressDialog.cancel();
                    }
                } else {
                    new ToastHelper(InviteActivity.this).showError("خطا در دریافت اطلاعات");
                    progressDialog.cancel();
                }
            }
            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                new ToastHelper(InviteActivity.this).showError("خطا در دریافت اطلاعات");
                progressDialog.cancel();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the foreground. The count is non-zero only after a social action
        // was accepted while the user was away, and onCreate resets it, so a new instance never
        // restarts at once.
        if (inviteSuccessCount != 0) {
            new ToastHelper(this).showMessage(inviteMessage);
            
            // NEW_TASK together with CLEAR_TASK drops every existing activity and makes the splash
            // screen the root of a fresh task.
            Intent intent = new Intent(this, SplashScreenActivity.class);
            // Set flags to clear the entire back stack and start fresh
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            
            finishAffinity(); // Finish all activities in the affinity
            // Sets the exit animation for this screen's finish, which overrides the NO_ANIMATION
            // flag's effect on that transition.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide animation replaces the default one for the finish that
        // super triggers.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applies the app theme before super.onCreate so the window is created with it.
        ThemeHelper.apply(this);
        super.onCreate(savedInstanceState);
        prefs = new PrefsStore(getApplicationContext());
        Configuration conf = getResources().getConfiguration();
        // Sets a Persian locale so the layout direction becomes right-to-left. This must happen
        // before setContentView, otherwise the views are inflated with the old direction.
        conf.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_invite);
        
        // Clears any count left by an earlier instance, since the static value would otherwise
        // trigger an immediate restart in the upcoming onStart.
        inviteSuccessCount = 0;
        
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا صبر کنید");
        progressDialog.setCancelable(false);

        inviteCodeText = findViewById(R.id.invite_code);
        instaButton = findViewById(R.id.gotoinsta);
        shareAppButton = findViewById(R.id.shareapp);
        telegramButton = findViewById(R.id.gototel);
        useInviteCodeLayout = findViewById(R.id.use_invite_code);
        inviteCodeInput = findViewById(R.id.enter_invite_code);
        backImage = findViewById(R.id.img_back);
        bgTopImage = findViewById(R.id.image_View_bg_top);

        submitInviteCodeLayout = findViewById(R.id.submiy_intive_code);
        getInviteCodeLayout = findViewById(R.id.get_invite_code);
        completedText = findViewById(R.id.you_complited);
        shareCodeImage = findViewById(R.id.share_code);
        invitedCountText = findViewById(R.id.you_invited);

        getCodeProgress = findViewById(R.id.progress_get_code);
        enterCodeProgress = findViewById(R.id.progress_enter_code);

        enterInviteTab = findViewById(R.id.e_inv);
        getInviteTab = findViewById(R.id.g_inv);
        moreLayout = findViewById(R.id.more);


        useButton = findViewById(R.id.use);
        // The flag is stored as the string "true"; the share icon stays in its layout default
        // state for any other value.
        if(Hawk.get("SHARE_VISIBLE").equals("true"))
            shareCodeImage.setVisibility(View.VISIBLE);
        // The video source is a URI string saved earlier under "free_sub_video". Playback starts
        // immediately, with no controller attached.
        Uri video = Uri.parse((String) Hawk.get("free_sub_video"));
        VideoView videoView = findViewById(R.id.video);
        ImageView playicon = findViewById(R.id.play_icon);
        videoView.setVideoURI(video);
        videoView.start();
        videoView.setMediaController(null);
        // ACTION_DOWN is consumed, so one tap toggles play and pause and the play icon shows only
        // while paused. Other touch actions are passed on.
        videoView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (videoView.isPlaying()){
                    videoView.pause();
                    playicon.setVisibility(View.VISIBLE);
                }else{
                    videoView.start();
                    playicon.setVisibility(View.GONE);
                }
                return true;
            }
            return false;
        });

        RelativeLayout watchAds = findViewById(R.id.watch_ads);

        watchAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefsStore prefs_ = new PrefsStore(getApplicationContext());
                String id = prefs_.getString("USER_COLUMN_USER_ID");
                String domain = getDomainFromUrl(prefs_.getString("SERVER_URL"));
                String url = "https://"+domain+"/wp-admin/admin-post.php?action=subscribe_action_app&id="+id+"&url="+Hawk.get("AD_URL");
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The activity is started from the application context rather than this activity,
                // and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left,
                                R.anim.slide_out_right).toBundle();
                MyAppClass.getContext().startActivity(intent, bndlanimation);
            }
        });
        shareCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message embeds the current inviteCode. Before loadInviteCode succeeds, that
                // is still the placeholder text.
                String text = "سلام \n میدونستی اگه اپلیکیشن نمابین رو نصب کنی و کد دعوت من رو وارد کنی سه روز اشتراک رایگان دریافت میکنی؟ \n پس زود باش نصبش کن که کلی فیلم و سریال جذاب منتظرته. \n کد دعوت من : "+inviteCode;
                ShareHelper.shareText(InviteActivity.this, text);
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        enterInviteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns early when the tab is already shown, so repeated taps do not reapply the
                // backgrounds. Each tab shows its own layout and hides the other.
                if (submitInviteCodeLayout.getVisibility() == View.VISIBLE)
                    return;
                enterInviteTab.setBackground(getResources().getDrawable(R.drawable.bg_btn_register));
                getInviteTab.setBackgroundResource(0);
                submitInviteCodeLayout.setVisibility(View.VISIBLE);
                getInviteCodeLayout.setVisibility(View.GONE);
            }
        });
        getInviteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getInviteCodeLayout.getVisibility() == View.VISIBLE)
                    return;
                getInviteTab.setBackground(getResources().getDrawable(R.drawable.bg_btn_login));
                enterInviteTab.setBackgroundResource(0);
                submitInviteCodeLayout.setVisibility(View.GONE);
                getInviteCodeLayout.setVisibility(View.VISIBLE);
            }
        });
        // Both requests start at the same time and their callbacks can arrive in any order. They
        // update separate views, so the order does not affect the result.
        loadInviteCode();
        loadFreeSubStatus();

        inviteCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the invite code exactly as it stands at tap time, without the label
                // prefix shown in the text view.
                ClipData clip = ClipData.newPlainText("label", inviteCode);
                clipboard.setPrimaryClip(clip);
                new ToastHelper(InviteActivity.this).showMessage("کپی شد");
            }
        });

        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or whitespace-only input is ignored with no message, and the trimmed text
                // is what gets sent.
                if (inviteCodeInput == null || inviteCodeInput.getText().toString().trim().equals(""))
                    return;
                String inputcode = inviteCodeInput.getText().toString().trim();
                verifyInviteCodeByUser(inputcode);
            }
        });

        instaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(InviteActivity.this)
                        .setTitle("توجه")
                        .setMessage("اشتراک زمانی برای شما فعال خواهد شد که صفحه را فالو کرده باشید.")
                        .setIcon(R.drawable.ic_warning)
                        .setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The Instagram intent is pinned to its package, so the install
                                // check runs first. The web address is used only if the package's
                                // activity still cannot handle the intent.
                                if(!isPackageInstalled("com.instagram.android")) {
                                    new ToastHelper(InviteActivity.this).showMessage("اینستاگرام نصب نیست");
                                } else {
                                    Uri uri = Uri.parse("http://instagram.com/_u/");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.setPackage("com.instagram.android");
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/")));
                                    }
                                    // The follow is reported as soon as the page opens. The app
                                    // does not check whether the user actually followed, so the
                                    // server's answer alone decides the reward.
                                    reportSocialFollow("insta");
                                }
                            }
                        }).create().show();
            }
        });

        telegramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(InviteActivity.this)
                        .setTitle("توجه")
                        .setMessage("اشتراک زمانی برای شما فعال خواهد شد که عضو کانال شده باشید.")
                        .setIcon(R.drawable.ic_warning)
                        .setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Uri uri = Uri.parse("https://t.me/+INVITE_LINK_PLACEHOLDER");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/")));
                                }
                                reportSocialFollow("telegram");
                            }
                        }).create().show();
            }
        });
        shareAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(InviteActivity.this)
                        .setTitle("توجه")
                        .setMessage("لطفا این پیام را باید نفر به اشتراک بگذارید.")
                        .setIcon(R.drawable.ic_warning)
                        .setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Opens the share sheet with empty text and reports "shareapp"
                                // right away, whether or not anything was actually sent.
                                ShareHelper.shareText(InviteActivity.this, "");
                                reportSocialFollow("shareapp");
                            }
                        }).create().show();
            }
        });

    }
}

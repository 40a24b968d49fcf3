/*
 * Builds the settings screen, where each row either writes a preference straight away or opens a
 * dialog that saves only when its confirm button is pressed. onCreate binds the views, fills them
 * from the "push" SharedPreferences, Hawk and PrefsStore, and attaches the listeners. The subtitle
 * dialog shares the textSize, textColorIndex and bgColorIndex fields with its button listeners and
 * writes them to PrefsStore on submit. The playing-method dialog makes three check boxes act as
 * one choice stored as 0, 1 or 2. Clearing all history empties the DownloadViewModel store and
 * removes the watch-related Hawk keys.
 */
package org.tordeza.movie;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputEditText;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import continuewatching.DownloadViewModel;
import base.ToolbarActivity;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.MovieRequestApi;
import org.tordeza.movie.utils.MyAppClass;
import org.tordeza.movie.utils.PrefsStore;
import org.tordeza.movie.utils.ShareHelper;
import org.tordeza.movie.utils.ThemeHelper;
import org.tordeza.movie.utils.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActivity extends ToolbarActivity {

    private SwitchCompat notifySwitch;
    private LinearLayout termsLayout, shareLayout, movieRequestLayout, clearHistoryLayout,
            clearAllHistoryLayout, updateCheckLayout, playingMethodLayout, subtitleSettingLayout;
    private TextView historyTextView, historyCountText, versionText, contactUsText;

    private DownloadViewModel historyViewModel;

    /**
     * Back and the toolbar home button both leave with the same slide pair, so both exits look
     * alike.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed() has started finishing, so this pair replaces the
        // default exit animation of this activity.
        overridePendingTransition(org.tordeza.movie.R.anim.slide_in_left, org.tordeza.movie.R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both theme calls come before super.onCreate and setContentView, so the layout is
        // inflated with the chosen theme.
        ThemeHelper.applyTheme(this);
        setTheme(org.tordeza.movie.R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        setContentView(org.tordeza.movie.R.layout.activity_settings);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));

        Configuration config = getResources().getConfiguration();
        // Any locale whose language is written right to left would do here; it forces
        // right-to-left layout on the resource configuration before the views below are bound.
        config.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        setupToolbar(toolbar);
        getActionBarCompat().setActionBarTitle("تنظیمات");
        getActionBarCompat().setHomeButtonEnabled(true);

        notifySwitch = (SwitchCompat) findViewById(R.id.notify_switch);
        termsLayout = (LinearLayout) findViewById(R.id.tv_term);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        movieRequestLayout = (LinearLayout) findViewById(R.id.movieRequestLayout);
        historyTextView = (TextView) findViewById(R.id.mychach);
        historyCountText = (TextView) findViewById(R.id.mychach1);
        clearHistoryLayout = (LinearLayout) findViewById(R.id.deletemychach);
        clearAllHistoryLayout = (LinearLayout) findViewById(R.id.deletemychach2);
        updateCheckLayout = (LinearLayout) findViewById(R.id.updatecheck);
        playingMethodLayout = (LinearLayout) findViewById(R.id.playingmetod);
        versionText = findViewById(R.id.app_version);
        contactUsText = findViewById(R.id.contact_us);

        subtitleSettingLayout = (LinearLayout) findViewById(R.id.sub_setting);


        // The share row and its divider start hidden in the layout and are shown only when the
        // stored SHARE_VISIBLE value equals the string "true".
        if (Hawk.get("SHARE_VISIBLE").equals("true")) {
            findViewById(R.id.line_1).setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
        }

        // Stays as this placeholder text if the package lookup throws, so the version line always
        // gets some text.
        String version = "app version";
        try {
            PackageInfo pInfo = MyAppClass.getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText.setText("نسخه برنامه : " + version);

        contactUsText.setText((CharSequence) Hawk.get("CONTACT_US"));

        // The "push" file holds the two booleans read here, "dark" and "status"; both default to
        // true when nothing is stored yet.
        SharedPreferences pref = getSharedPreferences("push", MODE_PRIVATE);

        // The switch shows the stored choice (dark when none is stored, as ThemeHelper reads it)
        // before its listener is attached, so this initial state does not trigger the restart below.
        SwitchCompat dayNightSwitch = findViewById(R.id.day_night);
        dayNightSwitch.setChecked(pref.getBoolean("dark", true));
        dayNightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences pref = getSharedPreferences("push", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("dark", isChecked);
                editor.apply();

                // Opening a new MainActivity and finishing this one makes the app recreate its
                // screens, so the new "dark" value is read when they are built again. Without
                // finish(), back would return to this screen with the old theme.
                Bundle options = ActivityOptions.makeCustomAnimation(SettingsActivity.this, org.tordeza.movie.R.anim.slide_in_left,
                        R.anim.slide_out_right).toBundle();
                startActivity(new Intent(SettingsActivity.this, MainActivity.class), options);

                finish();
            }
        });


        // Set before the listener below is attached, so showing the stored value does not write it
        // back.
        notifySwitch.setChecked(pref.getBoolean("status", true));

        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences pref = getSharedPreferences("push", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("status", isChecked);
                editor.apply();

                editor.commit();
            }
        });

        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed
                // for startActivity to accept the intent. The page address comes from the Hawk key
                // TERMS.
                Intent i = new Intent(MyAppClass.getContext(), WebViewActivity.class);
                i.putExtra("url", (String) Hawk.get("TERMS"));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MyAppClass.getContext().startActivity(i, ActivityOptions.makeCustomAnimation(
                        MyAppClass.getContext(),
                        org.tordeza.movie.R.anim.slide_in_left, org.tordeza.movie.R.anim.slide_out_right
                ).toBundle());
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.shareText(SettingsActivity.this, "");

            }
        });

        subtitleSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubtitleDialog();
            }
        });

        // The row is hidden here, so its click listener only fires if the row is made visible
        // again.
        movieRequestLayout.setVisibility(View.GONE);
        movieRequestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMovieRequestDialog(true);
            }
        });

        // If the poster_watch list is absent, any exception is swallowed and the count text keeps
        // its layout value.
        try {
            updateWatchedCount();
        }catch (Exception e){}


        clearHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        clearAllHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new androidx.appcompat.app.AlertDialog.Builder(SettingsActivity.this)

                        .setMessage("تمامی سابقه تماشای شما و همچنین علامت های چشم پاک خواهد شد. آیا اطمینان دارید؟")


                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {


                                dialog.dismiss();
                                // The view model is looked up only when the user confirms. Its
                                // clearAll empties the history that DownloadViewModel holds.
                                historyViewModel = ViewModelProviders.of(SettingsActivity.this).get(DownloadViewModel.class);
                                historyViewModel.clearAll();

                                // Only the watch history goes from Hawk: the saved positions and
                                // durations and the seen marks.
                                for (String key : getSharedPreferences("Hawk2", MODE_PRIVATE).getAll().keySet()) {
                                    // The keys are listed from the "Hawk2" SharedPreferences file.
                                    // String.matches must match the whole key, so "m_42" and
                                    // "se_7" are removed, while "mx_1" and "poster_watch_old" are
                                    // kept.
                                    if (key.matches("(m|s|me|se)_.*|poster_watch|movie_watch")) {
                                        Hawk.put(key, null);
                                    }
                                }

                                new ToastHelper(getApplicationContext()).showSuccess("سابقه تماشا با موفقیت پاک سازی شد.");

                                // Resets the label to the wording updateWatchedCount uses for a
                                // count of zero, without reading the store again.
                                historyCountText.setText("سابقه تماشای فیلم ها");
                            }
                        })

                        .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();
                            }
                        })

                        .create()
                        .show();
            }
        });

        updateCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getApplicationContext().getPackageName();
                try {
                    // The market: scheme opens the installed store app. If no app handles it,
                    // ActivityNotFoundException falls through to the same listing on the Google
                    // Play website in a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException f) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        playingMethodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayingMethodDialog();
            }
        });


    }

    /**
     * Reads the Hawk list poster_watch and shows its size minus one as the watched count. With 4
     * entries it shows 3. With exactly 1 entry the count is 0, and the plain title is shown
     * instead of a number.
     */
    private void updateWatchedCount() {
        List<String> watchCount = Hawk.get("poster_watch");
        int count = watchCount.size() - 1;

        if (count == 0)
            historyCountText.setText("سابقه تماشای فیلم ها");
        else
            historyCountText.setText("فیلم های تماشا شده : " + count);
    }

    /**
     * Shows a non-cancelable form, so it can only close through the close button or after a
     * request finishes. Pressing send with an empty movie name does nothing and leaves the form
     * open.
     */
    private void showMovieRequestDialog(final boolean isRequestPage) {
        // Create a new dialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        // Inflate the custom layout
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.movie_request_dialog, null);
        dialogBuilder.setView(dialogView);

        // Create the dialog
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);

        // Initialize views
        final TextInputEditText nameEditText = dialogView.findViewById(R.id.nameEditText);
        final TextInputEditText emailEditText = dialogView.findViewById(R.id.emailEditText);
        final TextInputEditText movieNameEditText = dialogView.findViewById(R.id.movieNameEditText);
        final TextInputEditText messageEditText = dialogView.findViewById(R.id.messageEditText);
        final Button sendButton = dialogView.findViewById(R.id.sendButton);
        final Button closeButton = dialogView.findViewById(R.id.closeButton);
        final TextView title = dialogView.findViewById(R.id.title);

        // Set click listener for send button
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEditText.getText().toString().trim();
                String email = emailEditText.getText().toString().trim();
                String movieName = movieNameEditText.getText().toString().trim();
                String message = messageEditText.getText().toString().trim();

                // The user id is read fresh on each send from PrefsStore key USER_COLUMN_USER_ID.
                final PrefsStore prefsStore = new PrefsStore(MyAppClass.getContext());
                String userId = prefsStore.getString("USER_COLUMN_USER_ID");

                if (!movieName.isEmpty()) {

                    // Sends the key string, the user id, the name, the e-mail and the movie name.
                    // The request runs asynchronously through enqueue, and Retrofit delivers both
                    // callbacks on the main thread on Android, so they can touch the dialog and
                    // show toasts.
                    Call call = RetrofitClient.getRetrofitInstance().create(MovieRequestApi.class).submitRequest("YOUR_API_KEY", userId, name, email, movieName);

                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable t) {
                            new ToastHelper(getApplicationContext()).showError(getResources().getString(org.tordeza.movie.R.string.something_went_text));
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // Only status 200 counts as success. Any other code, including other
                            // 2xx codes, shows the same error text as a network failure. Both
                            // paths close the dialog.
                            if (response.code() == 200) {
                                new ToastHelper(getApplicationContext()).showSuccess("درخواست ارسال شد.");
                            } else {
                                new ToastHelper(getApplicationContext()).showError(getResources().getString(org.tordeza.movie.R.string.something_went_text));
                            }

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

    /**
     * Opens a full-screen, non-cancelable dialog with a live preview. subText shows the chosen
     * text size, text color and background color. subText2 carries the background color as its
     * text color, so the color can be read back as an int on submit. Nothing is saved unless the
     * submit button is pressed; closing drops the edits.
     */
    public void showSubtitleDialog() {
        final Dialog dialog = new Dialog(this, org.tordeza.movie.R.style.Dialogplaying);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The width and height are set before the content view, and the gravity is written back
        // through setAttributes, so the dialog fills the screen and centers its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.setContentView(org.tordeza.movie.R.layout.dialog_subtitle_setting);

        final PrefsStore prefs = new PrefsStore(getApplicationContext());

        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        ImageView imageBg = (ImageView) dialog.findViewById(R.id.img_bg);
        final TextView subText = (TextView) dialog.findViewById(R.id.subtitle_test);
        final TextView subText2 = (TextView) dialog.findViewById(R.id.subtitle_test2);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final TextView sizeTxt = (TextView) dialog.findViewById(R.id.size_txt);

        ImageView plus = (ImageView) dialog.findViewById(R.id.size_plus);
        ImageView neg = (ImageView) dialog.findViewById(R.id.size_neg);

        // The preview starts from the stored values, so reopening the dialog after closing without
        // submit shows the last saved state again.
        subText.setTextSize(prefs.getInt("TXT_SIZE"));
        subText.setTextColor(prefs.getInt("TXT_COLOR"));
        subText.setBackgroundColor(prefs.getInt("BG_COLOR"));
        subText2.setTextColor(prefs.getInt("BG_COLOR"));
        // The shared textSize field is reset from the store on every open, so an unsaved change
        // from an earlier open does not carry over.
        textSize = prefs.getInt("TXT_SIZE");
        sizeTxt.setText(Double.toString(textSize));

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps of one keep textSize a whole number. Starting from 20, the plus button
                // stops once 99 is reached, and the minus button stops at 1 in the same way.
                if (textSize != 99.0) {
                    textSize = textSize + 1.0;
                    sizeTxt.setText(Double.toString(textSize));
                    // Only the preview changes here; the new size reaches PrefsStore only in the
                    // submit listener.
                    subText.setTextSize((float) textSize);
                }
            }
        });

        neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textSize != 1.0) {
                    textSize = textSize - 1.0;
                    sizeTxt.setText(Double.toString(textSize));
                    subText.setTextSize((float) textSize);
                }
            }
        });

        final EditText spinnerTxtColor = (EditText) dialog.findViewById(R.id.txt_color_spinner);
        final EditText spinnerBgColor = (EditText) dialog.findViewById(R.id.bg_color_spinner);

        // The list order sets the index of each choice. Background index 0 is transparent, and
        // indices 1–7 are the same seven colors as text indices 0–6, one place further on. The
        // which branches below depend on this order.
        List<String> bgColors = new ArrayList<>();
        bgColors.add("بی رنگ");
        bgColors.add("سیاه");
        bgColors.add("سفید");
        bgColors.add("خاکستری");
        bgColors.add("سبز");
        bgColors.add("قرمز");
        bgColors.add("آبی");
        bgColors.add("زرد");

        List<String> txtColors = new ArrayList<String>();
        txtColors.add("سیاه");
        txtColors.add("سفید");
        txtColors.add("خاکستری");
        txtColors.add("سبز");
        txtColors.add("قرمز");
        txtColors.add("آبی");
        txtColors.add("زرد");

        // Copied into arrays because setSingleChoiceItems takes an array. The arrays also give the
        // labels for the stored indices.
        final String[] bgColorArray = new String[bgColors.size()];
        for (int i = 0; i < bgColors.size(); i++){
            bgColorArray[i] = bgColors.get(i);
        }

        final String[] textColorArray = new String[txtColors.size()];
        for (int i = 0; i < txtColors.size(); i++){
            textColorArray[i] = txtColors.get(i);
        }

        // Loaded so that submit without a new pick writes back the stored indices unchanged.
        textColorIndex = prefs.getInt("txt_COLOR_CODE");
        bgColorIndex = prefs.getInt("BG_COLOR_CODE");

        // The stored index is used directly as an array position, so it must lie in 0–6 for text
        // and in 0–7 for background.
        spinnerTxtColor.setText(textColorArray[prefs.getInt("txt_COLOR_CODE")]);

        spinnerTxtColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View clickedView) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(SettingsActivity.this);
                // A checked item of -1 means no row is preselected. Picking a row sets the label,
                // updates the preview, records the index and closes the picker.
                builder.setSingleChoiceItems(textColorArray, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((TextView) clickedView).setText(textColorArray[which]);
                        if (which == 0) {
                            subText.setTextColor(Color.BLACK);
                        } else if (which == 1) {
                            subText.setTextColor(Color.WHITE);
                        } else if (which == 2) {
                            subText.setTextColor(Color.GRAY);
                        } else if (which == 3) {
                            subText.setTextColor(Color.GREEN);
                        } else if (which == 4) {
                            subText.setTextColor(Color.RED);
                        } else if (which == 5) {
                            subText.setTextColor(Color.BLUE);
                        } else if (which == 6) {
                            subText.setTextColor(Color.YELLOW);
                        }
                        textColorIndex = which;
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        spinnerBgColor.setText(bgColorArray[prefs.getInt("BG_COLOR_CODE")]);

        spinnerBgColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View clickedView) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(SettingsActivity.this);
                // Each branch sets the same color on subText's background and on subText2's text.
                // Submit reads the background from subText2, so the two must stay in step. For
                // example, which 3 sets gray and stores index 3.
                builder.setSingleChoiceItems(bgColorArray, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((TextView) clickedView).setText(bgColorArray[which]);
                        if (which == 0) {
                            subText.setBackgroundColor(Color.TRANSPARENT);
                            subText2.setTextColor(Color.TRANSPARENT);
                        } else if (which == 1) {
                            subText.setBackgroundColor(Color.BLACK);
                            subText2.setTextColor(Color.BLACK);
                        } else if (which == 2) {
                            subText.setBackgroundColor(Color.WHITE);
                            subText2.setTextColor(Color.WHITE);
                        } else if (which == 3) {
                            subText.setBackgroundColor(Color.GRAY);
                            subText2.setTextColor(Color.GRAY);
                        } else if (which == 4) {
                            subText.setBackgroundColor(Color.GREEN);
                            subText2.setTextColor(Color.GREEN);
                        } else if (which == 5) {
                            subText.setBackgroundColor(Color.RED);
                            subText2.setTextColor(Color.RED);
                        } else if (which == 6) {
                            subText.setBackgroundColor(Color.BLUE);
                            subText2.setTextColor(Color.BLUE);
                        } else if (which == 7) {
                            subText.setBackgroundColor(Color.YELLOW);
                            subText2.setTextColor(Color.YELLOW);
                        }
                        bgColorIndex = which;
                        dialog.dismiss();
                    }
                });

                builder.show();

            }
        });

        Button submitButton = (Button) dialog.findViewById(R.id.submit_setting);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Narrowed to int because PrefsStore stores ints here; the value is always whole,
                // since it moves only in steps of one.
                final int textSize = (int) SettingsActivity.this.textSize;
                // The colors are taken from the preview views rather than from the indices, so the
                // stored colors are exactly what the preview showed.
                int textColor = subText.getCurrentTextColor();
                int bgColor = subText2.getCurrentTextColor();

                prefs.putInt("TXT_SIZE", textSize);
                prefs.putInt("TXT_COLOR", textColor);
                prefs.putInt("BG_COLOR", bgColor);
                // The key spellings, including the lower-case "txt" prefix, must match those read
                // above, or the labels would open with a different index.
                prefs.putInt("txt_COLOR_CODE", textColorIndex);
                prefs.putInt("BG_COLOR_CODE", bgColorIndex);

                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * Shows three check boxes that act as a single choice between resume modes and stores the
     * choice under VIDEO_RESUME only when the resume button is pressed.
     */
    public void showPlayingMethodDialog() {
        final Dialog dialog = new Dialog(this, org.tordeza.movie.R.style.Dialogplaying);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.setContentView(org.tordeza.movie.R.layout.dialog_play_metod);


        ImageView close = (ImageView) dialog.findViewById(R.id.close);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final CheckBox check = (CheckBox) dialog.findViewById(R.id.check);
        final CheckBox check2 = (CheckBox) dialog.findViewById(R.id.check2);
        final CheckBox check3 = (CheckBox) dialog.findViewById(R.id.check3);
        Button btnResume = (Button) dialog.findViewById(R.id.resume);

        final PrefsStore prefs = new PrefsStore(getApplicationContext());

        int prefsResume = prefs.getInt("VIDEO_RESUME");

        // Stored 1 checks check2, stored 2 checks check, and any other value, including 0 or
        // nothing stored yet, checks check3.
        if (prefsResume == 1)
            check2.setChecked(true);
        else if (prefsResume == 2)
            check.setChecked(true);
        else
            check3.setChecked(true);

        btnResume.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Writes 2, 1 or 0 to match the mapping used when the dialog opened. If the user
                // clicked the checked box off and none is checked, nothing is written and the old
                // value stays.
                if (check.isChecked()) {
                    prefs.putInt("VIDEO_RESUME", 2);
                } else if (check2.isChecked()) {
                    prefs.putInt("VIDEO_RESUME", 1);
                } else if (check3.isChecked()) {
                    prefs.putInt("VIDEO_RESUME", 0);
                }

                dialog.dismiss();

            }
        });

        // Each box clears the other two when clicked, so at most one is ever checked. A box that
        // is clicked off stays off, because nothing rechecks it.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check2.setChecked(false);
                check3.setChecked(false);
            }
        });

        check2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check.setChecked(false);
                check3.setChecked(false);
            }
        });

        check3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check.setChecked(false);
                check2.setChecked(false);
            }
        });

        dialog.show();

    }

    /**
     * The toolbar home button finishes the activity with the same slide animation as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish() runs first so that the following overridePendingTransition applies to
                // this exit.
                finish();
                overridePendingTransition(org.tordeza.movie.R.anim.slide_in_left, org.tordeza.movie.R.anim.slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared between the subtitle dialog's plus, minus and submit listeners. The value 20 is
     * replaced with the stored size each time the dialog opens.
     */
    double textSize = 20;
    /**
     * Set from PrefsStore when the subtitle dialog opens and updated by the color pickers, then
     * written on submit.
     */
    int textColorIndex, bgColorIndex;

}

/*
 * Runs a staged sign-in screen. The user first enters an email or username, and a server check
 * decides whether the registration card or the password card slides in. The chosen card validates
 * its input and calls the login or sign-up endpoint. Every request goes asynchronously through the
 * shared Retrofit instance, and its callbacks toggle the sign-in button and a modal progress
 * dialog. The identifier from the first step is kept in a static field and reused by the later
 * steps. Both successful login and registration store the user in PrefsStore, then
 * fetchSubscriptionStatus stores subscription data and restarts the app at the splash screen.
 */
package org.tordeza.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputEditText;

import java.net.URL;
import java.util.Locale;
import java.util.regex.Pattern;

import base.ToolbarActivity;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.EmailCheckApi;
import org.tordeza.movie.network.apis.LoginApi;
import org.tordeza.movie.network.apis.SignUpApi;
import org.tordeza.movie.network.apis.SubscriptionApi;
import org.tordeza.movie.network.model.ActiveStatusNew;
import org.tordeza.movie.network.model.User;
import org.tordeza.movie.utils.MyAppClass;
import org.tordeza.movie.utils.PrefsStore;
import org.tordeza.movie.utils.ThemeHelper;
import org.tordeza.movie.utils.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginActivity extends ToolbarActivity {
    private Button loginButton;
    TextView loginBackText;
    TextView registerBackText;
    TextView forgetPasswordText;
    TextView emailUserText;
    private EditText emailField;
    private EditText passwordField;
    /**
     * Registration card inputs: password, password confirmation, display name and username,
     * checked in that card's register click handler.
     */
    private TextInputEditText passwordInput, password2Input, nameInput, usernameInput;
    private Button backToMainButton;
    private Button signInButton, registerButton;
    /**
     * First card (layoutcheck), where the email or username is entered; every other card returns
     * to it.
     */
    CardView layout;
    /**
     * Password login card (layoutlogin), shown when the email check returns a status other than
     * success or id_is_not_found.
     */
    CardView layout2;
    /**
     * Non-cancelable dialog shown while requests run; the callbacks that end a flow dismiss or
     * cancel it.
     */
    private ProgressDialog progressDialog;
    /**
     * Static, so it is shared by all instances; it is written only by the sign-in click handler
     * and later read by the login and register handlers, so those steps assume sign-in ran first.
     */
    static String currentEmail;
    /**
     * Registration card (layoutregister), shown when the email check returns success.
     */
    CardView layout3;
    /**
     * Forget-password card (layoutforget); it is only hidden or slid out here.
     */
    CardView layout1;
    private View view;


    /**
     * Returns the string with its first character upper-cased, or unchanged if already upper-case;
     * null or empty gives "", e.g. "acme" becomes "Acme".
     */
    private String capitalizeFirst(String s) {
        if (s == null || s.length() == 0) return "";
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Asks the server about the entered identifier and picks the next card from the returned
     * status.
     */
    private void checkEmail(String emailcheck) {
        // Hiding the keyboard through the focused view's window token lets the card animation run
        // without the keyboard covering it.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Disabling the button blocks duplicate checks while the request is in flight; every
        // branch of both callbacks re-enables it.
        signInButton.setClickable(false);
        progressDialog.show();

        String secret_key = "API_SECRET_KEY_PLACEHOLDER";

        Retrofit retrofit;
        retrofit = RetrofitClient.getRetrofitInstance();
        EmailCheckApi checkEmailApiService = (EmailCheckApi) retrofit.create(EmailCheckApi.class);
        // The key string goes first, followed by the raw text from the email field.
        retrofit2.Call<User> api = checkEmailApiService.postEmailCheckStatus(secret_key, emailcheck);
        api.enqueue(new Callback<User>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<User> call, @NonNull Response<User> response) {
                // Non-200 codes fall to the generic error branch below; only 200 bodies are
                // inspected for a status.
                if (response.code() == 200) {
                    // On "success" the registration card is shown, not the password card.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // Slides the entry card out by its own width over 500 ms, then hides it
                        // and moves it back to zero so it sits in place when shown again.
                        layout.animate()
                                .translationX(layout.getWidth())
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        layout.setVisibility(View.GONE);
                                        // The second setListener replaces the outer listener on
                                        // this reused animator; otherwise the reset animation's
                                        // end would call the hide-and-reset listener again.
                                        layout.animate()
                                                .translationX(0)
                                                .setListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        super.onAnimationEnd(animation);
                                                    }
                                                });
                                    }
                                });
                        // The incoming card is made visible and slid in at once, so it animates in
                        // parallel with the outgoing card.
                        layout3.setVisibility(View.VISIBLE);
                        layout3.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_in_left));
                        progressDialog.dismiss();
                        signInButton.setClickable(true);
                    } else if (response.body().getStatus().equalsIgnoreCase("id_is_not_found")) {
                        progressDialog.dismiss();
                        signInButton.setClickable(true);
                        new ToastHelper(LoginActivity.this).showError("نام کاربری پیدا نشد");
                    } else {
                        layout.animate()
                                .translationX(layout.getWidth())
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        layout.setVisibility(View.GONE);
                                        layout.animate()
                                                .translationX(0)
                                                .setListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        super.onAnimationEnd(animation);
                                                    }
                                                });
                                    }
                                });
                        layout2.setVisibility(View.VISIBLE);
                        layout2.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_in_left));

                        progressDialog.dismiss();
                        signInButton.setClickable(true);
                    }
                } else {
                    // The dialog is cancelled rather than dismissed, which also notifies any
                    // cancel listener.
                    progressDialog.cancel();
                    new ToastHelper(LoginActivity.this).showError(getString(R.string.error_toast));
                    signInButton.setClickable(true);
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<User> call, @NonNull Throwable t) {
                progressDialog.cancel();
                new ToastHelper(LoginActivity.this).showError(getString(R.string.error_toast));
                signInButton.setClickable(true);
            }
        });

    }

    public static String extractDomain(String urlString) {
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
     * Performs the full login once checkLogin has approved the device; it does not show the
     * progress dialog because checkLogin already did.
     */
    private void login(String email, String password) {
        // The device's ANDROID_ID, fixed app_version and os values, and the device model are sent
        // so the server can tie the session to this device.
        @SuppressLint("HardwareIds") String uuid = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String app_version = "plus";
        String os = "android";
        String device_model = getDeviceName();

        View view1 = LoginActivity.this.getCurrentFocus();
        if (view1 != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
        }
        signInButton.setClickable(false);
        String secret_key = "API_SECRET_KEY_PLACEHOLDER";

        Retrofit retrofit;
        retrofit = RetrofitClient.getRetrofitInstance();
        LoginApi checkLoginApiService = (LoginApi) retrofit.create(LoginApi.class);
        retrofit2.Call<User> api = checkLoginApiService.postLoginStatus(secret_key, email, password, uuid, app_version, os, device_model);
        api.enqueue(new Callback<User>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<User> call, @NonNull Response<User> response) {
                if (response.code() == 200) {

                    // The status is compared ignoring case; any other value shows the server's
                    // data field as the error text.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        User user = response.body();
                        // Two stores are written: PrefsStore gets the user fields, and the
                        // "login_status" preferences file gets a boolean flag.
                        SharedPreferences sharedPref = getSharedPreferences("login_status",Context.MODE_PRIVATE);
                        PrefsStore prefsStore = new PrefsStore(getApplicationContext());
                        prefsStore.putString("USER_COLUMN_NAME", user.getName());
                        prefsStore.putString("USER_COLUMN_EMAIL", user.getEmail());
                        prefsStore.putString("USER_COLUMN_STATUS", user.getStatus());
                        prefsStore.putString("USER_COLUMN_PROFILE_IMAGE_URL", user.getImageUrl());
                        prefsStore.putString("USER_COLUMN_USER_ID", user.getUserId());
                        prefsStore.putString("USER_TOKEN", user.gettoken());
                        prefsStore.putBoolean("LOGGED", Boolean.TRUE);

                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putBoolean("login_status",true);
                        editor.apply();
                        // apply already queues the write; commit then writes the same edits
                        // synchronously.
                        editor.commit();

                        // The dialog stays open; fetchSubscriptionStatus closes it and leaves this
                        // screen on success.
                        fetchSubscriptionStatus(user.getUserId());
                    } else {
                        new ToastHelper(LoginActivity.this).showError(response.body().getData());
                        progressDialog.dismiss();
                        signInButton.setClickable(true);
                    }
                } else {
                    progressDialog.cancel();
                    new ToastHelper(LoginActivity.this).showError(getString(R.string.error_toast));
                    signInButton.setClickable(true);
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<User> call, @NonNull Throwable t) {
                progressDialog.cancel();
                new ToastHelper(LoginActivity.this).showError(getString(R.string.error_toast));
                signInButton.setClickable(true);
            }
        });
    }

    /**
     * Creates an account with the same device fields as login. Unlike the login path, it leaves
     * the sign-in button clickable.
     */
    private void register(String email, String password, String name, String username) {
        @SuppressLint("HardwareIds") String uuid = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String app_version = "plus";
        String os = "android";
        String device_model = getDeviceName();


        View view1 = LoginActivity.this.getCurrentFocus();
        if (view1 != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
        }

        progressDialog.show();
        String secret_key = "API_SECRET_KEY_PLACEHOLDER";
        Retrofit retrofit;
        retrofit = RetrofitClient.getRetrofitInstance();
        SignUpApi resultRequestApi = (SignUpApi) retrofit.create(SignUpApi.class);
        // The email argument is the static identifier captured at the sign-in step, not
        // necessarily a valid email.
        retrofit2.Call<User> call = resultRequestApi.signUp(secret_key, email, password, name, username, uuid, app_version, os, device_model);

        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<User> call, @NonNull Response<User> response) {
                // Retrofit gives a null body for non-2xx responses, so the null check here covers
                // both HTTP errors and empty replies.
                User cs = response.body();
                if (cs == null) {
                    new ToastHelper(LoginActivity.this).showError(getString(R.string.error_toast));
                    progressDialog.cancel();
                } else if (cs.getStatus().equals("success")) {
                    new ToastHelper(LoginActivity.this).showSuccess("ثبت نام باموفقیت انجام شد.");
                    // The email saved here is read from the entry field when the response arrives,
                    // not from the response body.
                    saveUser(cs,cs.getName(),emailField.getText().toString(),cs.getUserId());
                } else {
                    new ToastHelper(LoginActivity.this).showError(response.body().getData());
                    progressDialog.cancel();
                }
            }
            @Override
            public void onFailure(@NonNull retrofit2.Call<User> call, @NonNull Throwable t) {
                // The throwable's message is appended to the fixed error text.
                new ToastHelper(LoginActivity.this).showError("مشکلی پیش آمد." + t.getMessage());
                t.printStackTrace();
                progressDialog.cancel();
            }
        });
    }

    /**
     * Builds a device label, e.g. manufacturer "acme" and model "X1" give "Acme X1". If the model
     * already starts with the manufacturer, ignoring case (model "acme X1"), only the model is
     * used and capitalized, avoiding "Acme acme X1".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }

    public boolean isValidEmail(String emailstring) {
        Pattern VALID_EMAIL_ADDRESS_REGEX =
                Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$");
        java.util.regex.Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(emailstring);
        return matcher.matches();
    }

    /**
     * Pre-login step that sends the credentials and device id, and routes either to login or to
     * the device activation screen.
     */
    public void checkLogin(String email, String pass) {
        @SuppressLint("HardwareIds") String uuid = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        View view = LoginActivity.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        signInButton.setClickable(false);
        progressDialog.show();
        String secret_key = "API_SECRET_KEY_PLACEHOLDER";

        Retrofit retrofit;
        retrofit = RetrofitClient.getRetrofitInstance();
        LoginApi checkLoginApiService = (LoginApi) retrofit.create(LoginApi.class);
        retrofit2.Call<User> api = checkLoginApiService.postLoginCheck(secret_key, email, pass, uuid);
        api.enqueue(new Callback<User>() {
            @Override
            public void onFailure(@NonNull retrofit2.Call<User> call, @NonNull Throwable t) {
                progressDialog.cancel();
                new ToastHelper(LoginActivity.this).showError(getString(R.string.error_toast));
                signInButton.setClickable(true);
            }

            @Override
            public void onResponse(@NonNull retrofit2.Call<User> call, @NonNull Response<User> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // Only the exact data value "user_device_is_ok" proceeds to login; any
                        // other data on success is treated as a device that needs activation.
                        if (response.body().getData().equals("user_device_is_ok")) {
                            login(email, pass);
                        } else {
                            // The credentials are stored so the activation screen can read them
                            // after this activity finishes.
                            PrefsStore prefs = new PrefsStore(MyAppClass.getAppContext());
                            prefs.putString("EMAIL_LOGIN", email);
                            prefs.putString("PASS_LOGIN", pass);
                            Intent account = new Intent(LoginActivity.this, ActiveDeviceActivity.class);
                            // NEW_TASK with CLEAR_TASK empties the back stack, so back from the
                            // activation screen does not return here.
                            account.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            account.putExtra("from","login");
                            account.putExtra("user_id",response.body().getUserId());
                            startActivity(account);
                            finish();

                        }
                    } else {
                        new ToastHelper(LoginActivity.this).showError(response.body().getData());
                        progressDialog.dismiss();
                        signInButton.setClickable(true);
                    }
                } else {
                    progressDialog.cancel();
                    new ToastHelper(LoginActivity.this).showError(getString(R.string.error_toast));
                    signInButton.setClickable(true);
                }
            }
        });
    }
    /**
     * Persists a newly registered user. It writes name, email, id and two true flags to the
     * "login_status" file, copies the user fields into PrefsStore under the same keys login uses,
     * and then runs the subscription fetch that ends the flow.
     */
    public void saveUser(User user,String name, String email, String id) {
        SharedPreferences sharedPref = getSharedPreferences("login_status",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("name", name);
        editor.putString("email", email);
        editor.putString("id", id);
        editor.putBoolean("status",true);
        editor.putBoolean("login_status",true);
        // Unlike login, only apply is used here, so the write completes in the background.
        editor.apply();
        PrefsStore prefsStore = new PrefsStore(getApplicationContext());
        prefsStore.putString("USER_COLUMN_NAME", user.getName());
        prefsStore.putString("USER_COLUMN_EMAIL", user.getEmail());
        prefsStore.putString("USER_COLUMN_STATUS", user.getStatus());
        prefsStore.putString("USER_COLUMN_PROFILE_IMAGE_URL", user.getImageUrl());
        prefsStore.putString("USER_COLUMN_USER_ID", user.getUserId());
        prefsStore.putString("USER_TOKEN", user.gettoken());
        prefsStore.putBoolean("LOGGED", Boolean.TRUE);
        fetchSubscriptionStatus(user.getUserId());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition with the slide pair used on every exit from this
        // screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and layout direction are set before super.onCreate and setContentView so the
        // inflated views pick them up.
        ThemeHelper.apply(this);
        setTheme(R.style.AppThemeDark);
        android.content.res.Configuration config = getResources().getConfiguration();
        // Setting the layout direction from the "fa" locale lays out the screen right-to-left
        // whatever the system locale is.
        Locale persianLocale = new Locale("fa");
        config.setLayoutDirection(persianLocale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ImageView backButton = findViewById(R.id.img_back_login);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage("لطفا صبر کنید");
        progressDialog.setCancelable(false);

        emailField = findViewById(R.id.email);
        passwordField = findViewById(R.id.password);
        passwordInput = findViewById(R.id.password1);
        password2Input = findViewById(R.id.password2);
        nameInput = findViewById(R.id.name);
        usernameInput = findViewById(R.id.username);
        signInButton = findViewById(R.id.signin);
        loginButton = findViewById(R.id.login);
        layout = findViewById(R.id.layoutcheck);
        backToMainButton = findViewById(R.id.backtomain);
        loginBackText = findViewById(R.id.back1);
        registerBackText = findViewById(R.id.back2);
        forgetPasswordText = findViewById(R.id.forgetpass);
        emailUserText = findViewById(R.id.emailuser);
        registerButton = findViewById(R.id.register);

        layout2 = findViewById(R.id.layoutlogin);
        layout3 = findViewById(R.id.layoutregister);
        layout1 = findViewById(R.id.layoutforget);
        view = findViewById(R.id.background_view);


        TextView loginDisabledText = findViewById(R.id.login_id_desable);
        PrefsStore prefs = new PrefsStore(getApplicationContext());
        // When the stored LOGIN_OPEN value is "false", the entry card is hidden and a notice
        // replaces it, so no sign-in can start.
        if (prefs.getString("LOGIN_OPEN").equals("false")) {
            layout.setVisibility(View.GONE);
            loginDisabledText.setVisibility(View.VISIBLE);
        }

        view.setBackgroundColor(getResources().getColor(R.color.nav_head_bg));

        // Returns from the password card to the entry card, clearing the typed password. It slides
        // the card the opposite way (negative width) from the forward step.
        loginBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordField.setText("");
                layout2.animate()
                        .translationX(-layout2.getWidth())
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                layout2.setVisibility(View.GONE);
                                layout2.animate()
                                        .translationX(0)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                            }
                        });
                layout.setVisibility(View.VISIBLE);
                layout.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_in_right));
            }
        });
        // Returns from the registration card to the entry card and clears all four registration
        // inputs so nothing carries over.
        registerBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.setText("");
                password2Input.setText("");
                nameInput.setText("");
                usernameInput.setText("");
                layout3.animate()
                        .translationX(-layout3.getWidth())
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                layout3.setVisibility(View.GONE);
                                layout3.animate()
                                        .translationX(0)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                            }
                        });
                layout.setVisibility(View.VISIBLE);
                layout.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_in_right));
            }
        });
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The identifier is captured before the request so the login and register steps
                // use the value checked here even if the field changes later.
                currentEmail = emailField.getText().toString();
                if (isValidEmail(emailField.getText().toString())) {
                    emailUserText.setText("ایمیل شما : " + currentEmail);
                } else {
                    emailUserText.setText("نام کاربری شما : " + currentEmail);
                }
                String emailcheck = emailField.getText().toString();
                checkEmail(emailcheck);
            }
        });
        forgetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new androidx.appcompat.app.AlertDialog.Builder(LoginActivity.this)
                        .setMessage("آیا می خواهید رمز عبور خود را بازیابی کنید؟")
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String server_ulr_fp = "https://" + extractDomain(prefs.getString("SERVER_URL")) + "/forget-password/";
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(server_ulr_fp));
                                // NEW_TASK is needed because the browser is launched through the
                                // application context rather than this activity.
                                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ActivityOptions options = ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left, R.anim.slide_out_right);
                                MyAppClass.getAppContext().startActivity(browserIntent, options.toBundle());
                                // After the browser opens, the visible cards are reset to the
                                // entry card.
                                layout2.setVisibility(View.GONE);
                                layout1.setVisibility(View.GONE);
                                layout.setVisibility(View.VISIBLE);
                            }
                        })
                        .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .create().show();
            }
        });
        // Leaves the forget-password card for the entry card, clearing the password and the
        // identifier label.
        backToMainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordField.setText("");
                emailUserText.setText("");
                layout1.animate()
                        .translationX(-layout1.getWidth())
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                layout1.setVisibility(View.GONE);
                                layout1.animate()
                                        .translationX(0)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                            }
                        });
                layout.setVisibility(View.VISIBLE);
                layout.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_in_right));
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty password is rejected here; the identifier comes from the static
                // captured at the sign-in step.
                if (passwordField.getText().toString().equals("")) {
                    new ToastHelper(LoginActivity.this).showError("لطفا رمز عبور را وارد کنید.");
                } else {
                    String pass = passwordField.getText().toString();
                    String email = currentEmail;
                    checkLogin(email, pass);
                }
            }
        });
        // Checks run in order and the first failure shows one toast and stops. Username and name
        // need at least 3 characters, both passwords must be non-empty, the password needs at
        // least 8, and the two must match. For example, username "ab" fails the second check
        // before any other field is looked at.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usernameInput.getText().toString().equals("")) {
                    new ToastHelper(LoginActivity.this).showError("لطفا نام کاربری خود را وارد کنید.");
                } else if (usernameInput.getText().toString().length() < 3) {
                    new ToastHelper(LoginActivity.this).showError("نام کاربری شما بسیار کوتاه است.");
                } else if (nameInput.getText().toString().equals("")) {
                    new ToastHelper(LoginActivity.this).showError("لطفا نام خود را وارد کنید.");
                } else if (nameInput.getText().toString().length() < 3) {
                    new ToastHelper(LoginActivity.this).showError("نام شما بسیار کوتاه است.");
                } else if (passwordInput.getText().toString().equals("")) {
                    new ToastHelper(LoginActivity.this).showError("لطفا رمز عبور را وارد کنید.");
                } else if (password2Input.getText().toString().equals("")) {
                    new ToastHelper(LoginActivity.this).showError("لطفا تکرار رمز عبور را وارد کنید.");
                } else if (passwordInput.getText().toString().length() < 8) {
                    new ToastHelper(LoginActivity.this).showError("رمز عبور باید حد اقل هشت کاراکتر باشد.");
                } else if (!passwordInput.getText().toString().equals(password2Input.getText().toString())) {
                    new ToastHelper(LoginActivity.this).showError("رمز عبور و تکرار رمز عبور مطابقت ندارد.");
                } else {
                    String email = currentEmail;
                    String pass = passwordInput.getText().toString();
                    String name = nameInput.getText().toString();
                    String username = usernameInput.getText().toString();
                    register(email, pass, name, username);
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow finishes this screen with the same slide transition as back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Final step of both login and registration. It stores the subscription status, package title,
     * expiry date and raw expiry time in PrefsStore. It then opens the splash screen and closes
     * every activity in the task.
     */
    public void fetchSubscriptionStatus(String userId) {
        String Token = "API_SECRET_KEY_PLACEHOLDER";
        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        SubscriptionApi ActiveStatusApi = retrofit.create(SubscriptionApi.class);
        retrofit2.Call<ActiveStatusNew> call = ActiveStatusApi.getActiveStatus(Token, userId);
        call.enqueue(new Callback<ActiveStatusNew>() {
            @Override
            public void onResponse(retrofit2.Call<ActiveStatusNew> call, Response<ActiveStatusNew> response) {
                // Requires both a 200 code and a body; otherwise the dialog closes, an error is
                // shown, and the user stays on this screen.
                if (response.code() == 200 && response.body() != null) {
                    ActiveStatusNew cs = response.body();
                    PrefsStore prefsStore = new PrefsStore(getApplicationContext());
                    prefsStore.putString("SUBS_COLUMN_STATUS", cs.getStatus());
                    prefsStore.putString("SUBS_COLUMN_PACKAGE_TITLE", cs.getPackageTitle());
                    prefsStore.putString("SUBS_COLUMN_EXPIRE_DATE", cs.getExpireDate());
                    prefsStore.putString("SUBS_COLUMN_EXPIRE_TIME_ST", cs.getexpire_Time());
                    // Only the first nine characters of the expiry time are parsed as the integer
                    // value, e.g. "1234567890" is stored as 123456789.
                    prefsStore.putInt("SUBS_COLUMN_EXPIRE_TIME_INT", Integer.parseInt(cs.getexpire_Time().substring(0, 9)));
                    Intent account = new Intent(LoginActivity.this, SplashScreenActivity.class);
                    startActivity(account);
                    // finishAffinity closes this and every activity below it in the task, so back
                    // from the splash screen cannot reach the login screen.
                    finishAffinity();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    progressDialog.cancel();
                } else {
                    progressDialog.cancel();
                    new ToastHelper(LoginActivity.this).showError(getString(R.string.error_toast));
                    signInButton.setClickable(true);
                }
            }
            @Override
            public void onFailure(Call<ActiveStatusNew> call, Throwable t) {
                t.printStackTrace();
                progressDialog.cancel();
                new ToastHelper(LoginActivity.this).showError(getString(R.string.error_toast));
                signInButton.setClickable(true);
            }
        });
    }

}

/*
 * Runs the launch sequence. It plays a bundled intro video and finds a reachable API host among
 * five stored mirror domains. It then looks up the device's country, copies the remote
 * configuration into PrefsStore, Hawk and GlobalLists, may check the user's subscription, and
 * routes to the next screen. Control moves only through asynchronous callbacks: probeDomains (or
 * probeServers when a VPN is active) fires five probes, the first success stores SERVER_URL and
 * calls requestCountryCode, and every outcome of that lookup continues to fetchConfiguration. The
 * flags domainResolved and serverConnected and both fail counters are shared by all probe
 * callbacks, and a retry resets them together.
 */
package org.tordeza.movie;

import android.Manifest;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import base.ToolbarActivity;

import com.orhanobut.hawk.Hawk;

import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.ConfigurationApi;
import org.tordeza.movie.network.apis.SubscriptionApi;
import org.tordeza.movie.network.model.ActiveStatusNew;
import org.tordeza.movie.network.model.config.ApkUpdateInfo;
import org.tordeza.movie.network.model.config.Configuration;
import org.tordeza.movie.utils.GlobalLists;
import org.tordeza.movie.utils.MyAppClass;
import org.tordeza.movie.utils.PrefsStore;
import org.tordeza.movie.utils.SecurityCheck;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Holds view references, probe state and a Timer for one launch; requestQueue, domainIndex and
 * countryFlag are static and so outlive this instance.
 */
public class SplashScreenActivity extends ToolbarActivity {

    /**
     * Status line where each stage writes its progress or its connection-error text.
     */
    TextView statusText;
    ProgressBar progressBar;
    /**
     * Hidden when a probe round starts and shown on failures; its click clears the probe flags and
     * counters and calls probeDomains.
     */
    Button tryAgainButton;
    /**
     * Shown next to the try-again button only on configuration or subscription failures, not when
     * the domain probes fail.
     */
    TextView telegramView;
    /**
     * Whether this video is still playing decides if navigation waits on the timer or happens at
     * once.
     */
    VideoView videoView;
    /**
     * Activity-private preferences holding only the three first-launch flags; set up in onStart
     * before those flags are read.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Refreshed from the package info on each subscription request; left as it was if the lookup
     * fails.
     */
    String appVersionName;
    /**
     * App-wide store for SERVER_URL, configuration values, user and subscription keys; created in
     * onCreate before any request can use it.
     */
    PrefsStore keyValueStore;
    /**
     * Loop counter for both probe loops; failing callbacks also set it to 0, but Volley delivers
     * on the main thread, so they only run after a loop has ended.
     */
    static int domainIndex;
    /** One queue for every probe and lookup, kept for the app's life rather than one per request. */
    static RequestQueue requestQueue;

    /**
     * Returns true when notification and external-storage read permission are both granted;
     * otherwise requests both under code 1 and returns false, so probing then starts from
     * onRequestPermissionsResult instead of onCreate. Below API 23 it returns true at once.
     */
    private boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Chooses the next screen in priority order: COUNTRY not IR with IP_CHECK "true" opens
     * HomeActivityInternational, else a deep link opens DetailsActivity, else LOGGED opens
     * MainActivity, else mandatory login opens LoginActivity, and otherwise MainActivity. Every
     * branch finishes the splash so Back does not return to it.
     */
    private void openNextScreen() {
        // COUNTRY and IP_CHECK must already be in Hawk; requestCountryCode and fetchConfiguration
        // write both before any path reaches here, and a missing value would throw on equals.
        if (!Hawk.get("COUNTRY").equals("IR") && Hawk.get("IP_CHECK").equals("true")) {
            Intent intent1 = new Intent(this, HomeActivityInternational.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
            overridePendingTransition(org.tordeza.movie.R.anim.slide_in_left, org.tordeza.movie.R.anim.slide_out_right);
            finish();
        } else if (deepLinkId != null) {
            Intent intent = new Intent(this, DetailsActivity.class);
            intent.putExtra("id", deepLinkId);
            intent.putExtra("vType", deepLinkType);
            intent.putExtra("from", "splash");
            // This branch passes the slide animation as an options bundle and sets no NEW_TASK
            // flag, unlike the other branches.
            startActivity(intent, ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), org.tordeza.movie.R.anim.slide_in_left, org.tordeza.movie.R.anim.slide_out_right).toBundle());
            finish();
        } else if (keyValueStore.getBoolean("LOGGED")) {
            Intent intent1 = new Intent(this, MainActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
            overridePendingTransition(org.tordeza.movie.R.anim.slide_in_left, org.tordeza.movie.R.anim.slide_out_right);
            finish();
        } else if (keyValueStore.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
            Intent intent1 = new Intent(this, LoginActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
            overridePendingTransition(org.tordeza.movie.R.anim.slide_in_left, org.tordeza.movie.R.anim.slide_out_right);
            finish();
        } else {
            Intent intent1 = new Intent(this, MainActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
            overridePendingTransition(org.tordeza.movie.R.anim.slide_in_left, org.tordeza.movie.R.anim.slide_out_right);
            finish();
        }
    }

    /**
     * Same routing as openNextScreen, branch for branch; proceedAfterCheck calls this one and
     * proceedAfterVideo the other, so a routing change has to be made in both.
     */
    private void openNextScreenAlt() {
        if (!Hawk.get("COUNTRY").equals("IR") && Hawk.get("IP_CHECK").equals("true")) {
            Intent intent1 = new Intent(this, HomeActivityInternational.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
            overridePendingTransition(org.tordeza.movie.R.anim.slide_in_left, org.tordeza.movie.R.anim.slide_out_right);
            finish();
        } else if (deepLinkId != null) {
            Intent intent = new Intent(this, DetailsActivity.class);
            intent.putExtra("id", deepLinkId);
            intent.putExtra("vType", deepLinkType);
            intent.putExtra("from", "splash");
            startActivity(intent, ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), org.tordeza.movie.R.anim.slide_in_left, org.tordeza.movie.R.anim.slide_out_right).toBundle());
            finish();
        } else if (keyValueStore.getBoolean("LOGGED")) {
            Intent intent1 = new Intent(this, MainActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
            overridePendingTransition(org.tordeza.movie.R.anim.slide_in_left, org.tordeza.movie.R.anim.slide_out_right);
            finish();
        } else if (keyValueStore.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
            Intent intent1 = new Intent(this, LoginActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
            overridePendingTransition(org.tordeza.movie.R.anim.slide_in_left, org.tordeza.movie.R.anim.slide_out_right);
            finish();
        } else {
            Intent intent1 = new Intent(this, MainActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
            overridePendingTransition(org.tordeza.movie.R.anim.slide_in_left, org.tordeza.movie.R.anim.slide_out_right);
            finish();
        }
    }

    // Sets progress to 100% and, if the intro video is still playing, proceeds after a 7 second delay
    private void proceedAfterVideo() {
        progressBar.setProgress(100);
        if (videoView.isPlaying()) {
            // The delay counts from this call, not from the end of the video; the task runs on the
            // Timer's own thread, hence the hop back through runOnUiThread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(SplashScreenActivity.this::openNextScreen);
                }
            }, 7000);
        } else {
            openNextScreen();
        }
    }

    /**
     * Same as proceedAfterVideo but waits 2000 ms while the video plays and routes through
     * openNextScreenAlt; fetchConfiguration uses it when countryFlag is 0.
     */
    private void proceedAfterCheck() {
        progressBar.setProgress(100);
        if (videoView.isPlaying()) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(SplashScreenActivity.this::openNextScreenAlt);
                }
            }, 2000);
        } else {
            openNextScreenAlt();
        }
    }

    /**
     * Asks SERVER_URL plus "json/" for the country, records COUNTRY in Hawk and countryFlag, then
     * calls fetchConfiguration in every case. Only status success with countryCode IR gives IR and
     * flag 1; another code, another status, unparsable JSON or a network error all give OUT and
     * flag 0.
     */
    private void requestCountryCode(){
        // Reads SERVER_URL through a new PrefsStore on the app context, so a probe callback must
        // have stored it before this runs.
        PrefsStore manager = new PrefsStore(MyAppClass.getContext());
        Request stringRequest = new StringRequest(Request.Method.GET, manager.getString("SERVER_URL")+"json/",
                new com.android.volley.Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }
                    public void handleResponse(String response) {
                        Log.d("RESPONSE_SERVER", response.toString());
                        try {
                            JSONObject object = new JSONObject(response);
                            // Both fields are read before status is checked, so a reply lacking
                            // countryCode lands in the catch and gives OUT even when status is not
                            // success.
                            String countryCode = object.getString("countryCode");
                            String status = object.getString("status");

                            if (status.equals("success")) {
                                if (countryCode.equals("IR")) {
                                    Hawk.put("COUNTRY", "IR");
                                    // Only the IR branch advances the bar, to 40; OUT leaves it
                                    // where the probes left it.
                                    progressBar.setProgress(40);
                                    countryFlag=1;
                                    fetchConfiguration();
                                } else {
                                    countryFlag=0;
                                    Hawk.put("COUNTRY", "OUT");
                                    fetchConfiguration();

                                }
                            } else {
                                countryFlag=0;
                                Hawk.put("COUNTRY", "OUT");
                                fetchConfiguration();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            countryFlag=0;
                            Hawk.put("COUNTRY", "OUT");
                            fetchConfiguration();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                countryFlag=0;
                Hawk.put("COUNTRY", "OUT");
                fetchConfiguration();
            }
        });
        // 5000 ms timeout, one retry, multiplier 1.0: the first attempt waits 5000 ms and the
        // retry 5000 + 5000 × 1.0 = 10000 ms before onErrorResponse fires.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // Caching off so each launch asks the server again instead of reusing an earlier answer.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }
    /**
     * 1 when the lookup returned IR, else 0; read later by fetchConfiguration and by the update
     * dialog's skip button.
     */
    static int countryFlag;

    /**
     * Compares the server's version code, parsed as a decimal integer, with the installed
     * versionCode; server "42" against installed 40 returns true. A failed package lookup counts
     * the installed code as 1, and a non-numeric string makes parseInt throw
     * NumberFormatException.
     */
    private boolean isUpdateAvailable(String versionCode) {
        int appVersionCode;
        try {
            appVersionCode = MyAppClass.getContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersionCode = 1;
        }
        return Integer.parseInt(versionCode) > appVersionCode;
    }

    /**
     * Shown after checkSubscriptionStatus has cleared the session of a user the server reports as
     * not valid; it cannot be cancelled, so the user must pick goinapp, which continues through
     * proceedAfterVideo, or login, which opens LoginActivity.
     */
    private void showSubscriptionDialog() {
        Dialog mBottomSheetDialog;
        mBottomSheetDialog = new Dialog(SplashScreenActivity.this, org.tordeza.movie.R.style.PauseDialogdark);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = mBottomSheetDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        mBottomSheetDialog.setContentView(org.tordeza.movie.R.layout.dialog_log_out);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mBottomSheetDialog.getWindow().getAttributes());
        Button goinapp = (Button) mBottomSheetDialog.findViewById(org.tordeza.movie.R.id.goinapp);
        Button login = (Button) mBottomSheetDialog.findViewById(org.tordeza.movie.R.id.login);
        goinapp.setOnClickListener(v -> {

            proceedAfterVideo();

        });
        login.setOnClickListener(v -> {
            Intent intent1 = new Intent(SplashScreenActivity.this, LoginActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
            finish();
            overridePendingTransition(org.tordeza.movie.R.anim.slide_in_left, org.tordeza.movie.R.anim.slide_out_right);
        });
        mBottomSheetDialog.show();
    }


    /**
     * Sends user id, app version name and ANDROID_ID to read the subscription state. A failed
     * request shows the retry button, as fetchConfiguration does.
     */
    private void checkSubscriptionStatus(String userId) {
        // versionName is sent with the request, so it is read again on each call rather than
        // cached once.
        try {
            appVersionName = MyAppClass.getContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // ANDROID_ID is sent along with the user id and version name as the third request field.
        String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String code = "YOUR_API_KEY";
        RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class).getActiveStatusappNew
                (code,userId,appVersionName,android_id).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                statusText.setText("خطا در اتصال به سرور");
                tryAgainButton.setVisibility(View.VISIBLE);
                telegramView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only HTTP 200 counts as success; any other code takes the same error path as a
                // network failure.
                if (response.code() == 200) {
                    progressBar.setProgress(100);
                    ActiveStatusNew activeStatus = (ActiveStatusNew) response.body();
                    clearSubscriptionPrefs();
                    keyValueStore.putString("SUBS_COLUMN_STATUS",activeStatus.getStatus());
                    keyValueStore.putString("SUBS_COLUMN_PACKAGE_TITLE",activeStatus.getPackageTitle());
                    keyValueStore.putString("SUBS_COLUMN_EXPIRE_DATE",activeStatus.getExpireDate());
                    keyValueStore.putString("SUBS_COLUMN_EXPIRE_TIME_ST",activeStatus.getexpire_Time());
                    // Stores the first nine characters of expire_Time as an int, e.g. "1712345678"
                    // gives 171234567; a value shorter than nine characters or with a non-digit in
                    // them throws here.
                    keyValueStore.putInt("SUBS_COLUMN_EXPIRE_TIME_INT",Integer.parseInt(activeStatus.getexpire_Time().substring(0,9)));


                    // LOGIN_CHECK is written by fetchConfiguration; only when it is "1" does
                    // user_valid_id matter: empty or "1" continues, any other value logs the user
                    // out and shows the subscription dialog.
                    if(keyValueStore.getString("LOGIN_CHECK").equals("1")){
                        if(!activeStatus.getuser_valid_id().equals("")){
                            if(activeStatus.getuser_valid_id().equals("1")){
                                proceedAfterVideo();
                            }else{
                                clearUserSession();
                                showSubscriptionDialog();

                            }
                        }else{
                            proceedAfterVideo();

                        }
                    }else{
                        proceedAfterVideo();

                    }

                } else {
                    statusText.setText("خطا در اتصال به سرور");
                    tryAgainButton.setVisibility(View.VISIBLE);
                    telegramView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Sends the test request to all five stored domains at once, not one after another; the first
     * reply with status success wins through domainResolved. On a win, an active VPN hands over to
     * probeServers, otherwise that domain becomes SERVER_URL and the country lookup starts.
     * Failures add to failCount, and at five the retry button appears or, when the stored list
     * came from the server, the built-in list is restored and probing starts over.
     */
    public void probeDomains() {
        tryAgainButton.setVisibility(View.GONE);

        // No stored domain_version means no server-supplied list, so the five MirrorHosts entries
        // are loaded, which needs at least five of them; domainsInitialized records that the
        // built-in list is now in use.
        if (Hawk.get("domain_version") == null || Hawk.get("domain_version").equals("")) {
            Hawk.put("domain_1", MirrorHosts.mirrorUrls.get(0));
            Hawk.put("domain_2", MirrorHosts.mirrorUrls.get(1));
            Hawk.put("domain_3", MirrorHosts.mirrorUrls.get(2));
            Hawk.put("domain_4", MirrorHosts.mirrorUrls.get(3));
            Hawk.put("domain_5", MirrorHosts.mirrorUrls.get(4));
            domainsInitialized = true;
        }

        domainIndex = 0;
        while (domainIndex < 5) {
            // currentDomain is a fresh local on each pass, so every callback keeps the number of
            // the domain it probed.
            int currentDomain = domainIndex + 1;
            // Kept here too: the first launch's Hawk wipe in onStart may run before the reply.
            String probedDomain = Hawk.get("domain_" + currentDomain);
            String apiUrl = probedDomain + "rest-api/v130/test?API-KEY=YOUR_API_KEY";
            Request domainRequest = new StringRequest
                    (Request.Method.GET, apiUrl,
                            new com.android.volley.Response.Listener() {
                                @Override
                                public void onResponse(Object response) {
                                    handleResponse((String) response);
                                }
                                public void handleResponse(String response) {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        String status = object.getString("status");
                                        if (status.equals("success")) {
                                            // Only the first successful reply acts; successes from
                                            // the other domains that arrive later do nothing.
                                            if (!domainResolved) {
                                                domainResolved = true;
                                                // With a VPN active the winning domain is not stored
                                                // here; probeServers runs a second round, building
                                                // its URLs from the domain keys as they stand at
                                                // this call.
                                                if (new SecurityCheck(SplashScreenActivity.this).isVpnActive()) {
                                                    statusText.setText("بروزرسانی...");
                                                    progressBar.setProgress(20);
                                                    probeServers();
                                                } else {
                                                    keyValueStore.putString("SERVER_URL", probedDomain);
                                                    statusText.setText("✅اتصال موفق");
                                                    requestCountryCode();
                                                }
                                                // Update domain lists from server
                                                String domainVersion = object.getString("domain_version");
                                                String d1 = object.getString("domain_1");
                                                String d2 = object.getString("domain_2");
                                                String d3 = object.getString("domain_3");
                                                String d4 = object.getString("domain_4");
                                                String d5 = object.getString("domain_5");
                                                Hawk.put("domain_version", domainVersion);
                                                Hawk.put("domain_1", d1);
                                                Hawk.put("domain_2", d2);
                                                Hawk.put("domain_3", d3);
                                                Hawk.put("domain_4", d4);
                                                Hawk.put("domain_5", d5);
                                            }
                                        } else if (status.equals("false")) {
                                            failCount++;
                                            if (failCount >= 5) {
                                                domainIndex = 0;
                                                statusText.setText("خطا در اتصال به سرور | از VPN استفاده کنید");
                                                tryAgainButton.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        failCount++;
                                        if (failCount >= 5) {
                                            domainIndex = 0;
                                            // True means the built-in list was the one just tried,
                                            // so there is nothing left to fall back to.
                                            if (domainsInitialized) {
                                                statusText.setText("خطا در اتصال به سرور | از VPN استفاده کنید");
                                                tryAgainButton.setVisibility(View.VISIBLE);
                                            } else {
                                                // Stored domains failed — reset to the built-in list and retry with all flags cleared
                                                Hawk.put("domain_version", "");
                                                // Clearing domain_version makes the nested
                                                // probeDomains take the built-in branch and set
                                                // domainsInitialized, so a second full failure stops
                                                // at the retry button instead of looping again.
                                                serverConnected = false;
                                                domainResolved = false;
                                                failCount = 0;
                                                serverFailCount = 0;
                                                probeDomains();
                                            }
                                        }
                                    }
                                }
                            }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Volley calls this once per request after its retry, so five calls
                            // mean all five domains failed.
                            failCount++;
                            if (failCount >= 5) {
                                domainIndex = 0;
                                if (domainsInitialized) {
                                    statusText.setText("خطا در اتصال به سرور | از VPN استفاده کنید");
                                    tryAgainButton.setVisibility(View.VISIBLE);
                                } else {
                                    // Stored domains failed — reset to the built-in list and retry with all flags cleared
                                    Hawk.put("domain_version", "");
                                    serverConnected = false;
                                    domainResolved = false;
                                    failCount = 0;
                                    serverFailCount = 0;
                                    probeDomains();
                                }
                            }
                        }
                    });
            // Same policy as the country lookup, so a dead domain takes up to 5000 + 10000 = 15000
            // ms to count as failed.
            domainRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
            domainRequest.setShouldCache(false);
            requestQueue.add(domainRequest);
            domainIndex++;
        }
    }

    /**
     * Removes the five subscription keys; checkSubscriptionStatus calls it before writing the
     * values from a 200 reply.
     */
    public void clearSubscriptionPrefs(){
        keyValueStore.remove("SUBS_COLUMN_STATUS");
        keyValueStore.remove("SUBS_COLUMN_PACKAGE_TITLE");
        keyValueStore.remove("SUBS_COLUMN_EXPIRE_DATE");
        keyValueStore.remove("SUBS_COLUMN_EXPIRE_TIME_ST");
        keyValueStore.remove("SUBS_COLUMN_EXPIRE_TIME_INT");
    }
    /**
     * Loads the remote configuration through Retrofit and copies it into PrefsStore, Hawk and
     * GlobalLists. An available update then shows the update dialog; otherwise flag 1 with a
     * stored user id checks the subscription, flag 1 without one goes to proceedAfterVideo, and
     * flag 0 goes to proceedAfterCheck. A network failure, a non-200 code or an empty body shows
     * the error text with the retry button and telegramView.
     */
    public void fetchConfiguration() {

        RetrofitClient.getRetrofitInstance().create(ConfigurationApi.class).getConfigurationData("YOUR_API_KEY")
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        statusText.setText("خطا در اتصال به سرور");
                        tryAgainButton.setVisibility(View.VISIBLE);
                        telegramView.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.code() == 200) {
                            Configuration configuration = (Configuration) response.body();
                            if (configuration != null) {
                                progressBar.setProgress(60);
                                // GlobalLists.favorites, watchLater and history receive the genre,
                                // country and TV-category lists; code reading those fields gets
                                // these lists.
                                GlobalLists.favorites = configuration.getGenre();
                                GlobalLists.watchLater = configuration.getCountry();
                                GlobalLists.history = configuration.getTvCategory();
                                // Several keys take values from differently named getters, e.g.
                                // INTRO_VIDEO from getPaypalClientId and LOGIN_CHECK from
                                // getRazorpayExchangeRate; whatever reads a key gets exactly the
                                // getter on its line.
                                keyValueStore.putBoolean("CONFIG_COLUMN_MANDATORY_LOGIN", configuration.getAppConfig().getMandatoryLogin());
                                keyValueStore.putBoolean("PAYMENT_CONFIG_RAZORPAY_ENABLE", configuration.getPaymentConfig().getRazorpayEnable());
                                keyValueStore.putString("PAYMENT_CONFIG_RAZOR_PAY_KEY_ID", configuration.getPaymentConfig().getRazorpayKeyId());
                                keyValueStore.putBoolean("PAYMENT_CONFIG_OFFLINE_PAYMENT_ENABLED", configuration.getPaymentConfig().isOfflinePaymentEnable());
                                keyValueStore.putString("INTRO_VIDEO", configuration.getPaymentConfig().getPaypalClientId());
                                keyValueStore.putString("PAYMENT_CONFIG_CURRENCY_SYMBOL", configuration.getPaymentConfig().getCurrencySymbol());
                                keyValueStore.putString("LOGIN_CHECK", configuration.getPaymentConfig().getRazorpayExchangeRate());
                                // IS_APP_FREE and IS_DOWNLOAD_FREE take the same getter, so they
                                // hold equal values after this runs.
                                keyValueStore.putString("IS_APP_FREE", configuration.getPaymentConfig().getRazorpayKeySecret());
                                keyValueStore.putString("IS_DOWNLOAD_FREE", configuration.getPaymentConfig().getRazorpayKeySecret());
                                keyValueStore.putString("SUB_LINK", configuration.getPaymentConfig().getOfflinePaymentTitle());
                                keyValueStore.putString("VERSION_CODE", configuration.getApkUpdateInfo().getVersionCode());
                                keyValueStore.putString("LOGIN_OPEN", configuration.getPaymentConfig().getOfflinePaymentInstruction());
                                keyValueStore.putString("LOGIN_LIMIT", configuration.getAppConfig().getlogin_limit());
                                // Stored as the string form of the config value, which
                                // openNextScreen compares with "true".
                                Hawk.put("IP_CHECK", String.valueOf(configuration.getAppConfig().getip_check_enable()));
                                Hawk.put("RQ_ACCESS", configuration.getAppConfig().getuserrequests_access());
                                Hawk.put("FREE_SUB_ENABLE", configuration.getAppConfig().getfree_sub_enable());
                                Hawk.put("SUPPORT_LINK", configuration.getAppConfig().getsupport_link());
                                Hawk.put("SUPPORT_TYPE", configuration.getAppConfig().getsupport_type());
                                Hawk.put("TERMS", configuration.getAppConfig().getshop_site_url());
                                Hawk.put("COPYRIGHT", configuration.getAppConfig().getadm_download_link());
                                Hawk.put("CONTACT_US", configuration.getAppConfig().getvlc_download_link());
                                Hawk.put("LANDING_PAGE", configuration.getAppConfig().getmx_download_link());
                                Hawk.put("SHARE_VISIBLE", String.valueOf(configuration.getAppConfig().getGenreVisible()));
                                Hawk.put("COUNTRY_VISIBLE", String.valueOf(configuration.getAppConfig().getCountryVisible()));
                                Hawk.put("EXTERNAL_PLAYER", String.valueOf(configuration.getAppConfig().getvideo_not_played()));
                                Hawk.put("COUNTING_VISIBLE", String.valueOf(configuration.getAppConfig().getwebsite_url()));
                                Hawk.put("INTERNAL_DOWNLOAD", String.valueOf(configuration.getAppConfig().gettrailer_not_played()));
                                Hawk.put("EXTERNAL_DOWNLOAD", String.valueOf(configuration.getAppConfig().getdownloads_link()));
                                Hawk.put("ADS_MORE_TEXT", String.valueOf(configuration.getAppConfig().getads_more_text()));
                                Hawk.put("ADS_TITLE_TEXT", String.valueOf(configuration.getAppConfig().getads_title_text()));
                                Hawk.put("SEARCH_TITLE_TEXT", String.valueOf(configuration.getAppConfig().getseratch_title_text()));
                                Hawk.put("VPN_TEXT", String.valueOf(configuration.getAppConfig().getapp_vpn_text()));
                                // These four entries are local string resources, not configuration
                                // values, placed in Hawk with the rest.
                                Hawk.put("no_internet", getString(R.string.no_internet));
                                Hawk.put("fetch_error", getString(R.string.fetch_error));
                                Hawk.put("no_item_found", getString(R.string.no_item_found));
                                Hawk.put("genre", getString(R.string.genre));
                                Hawk.put("AD_URL", String.valueOf(configuration.getAdsConfig().getAdmobAppId()));
                                Hawk.put("free_sub_video", String.valueOf(configuration.getAdsConfig().getAdmobBannerAdsId()));

                                // The isFinishing check keeps a dialog from being attached to an
                                // activity that is already closing.
                                if (isUpdateAvailable(configuration.getApkUpdateInfo().getVersionCode()) && !isFinishing()) {
                                    showUpdateDialog(configuration.getApkUpdateInfo());
                                } else {
                                    if (countryFlag == 1) {
                                        String userId = keyValueStore.getString("USER_COLUMN_USER_ID");
                                        if (userId != null && !userId.equals("")) {
                                            checkSubscriptionStatus(userId);
                                        } else {
                                            proceedAfterVideo();
                                        }
                                    } else {
                                        proceedAfterCheck();
                                    }
                                }
                            } else {
                                statusText.setText("خطا در اتصال به سرور");
                                tryAgainButton.setVisibility(View.VISIBLE);
                                telegramView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            statusText.setText("خطا در اتصال به سرور");
                            tryAgainButton.setVisibility(View.VISIBLE);
                            telegramView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Second probe round, entered only when probeDomains saw a VPN: the same five test requests,
     * but with its own serverConnected guard and serverFailCount. The first success stores that
     * domain as SERVER_URL and starts the country lookup; after five failures only the retry
     * button appears, with no fallback to the built-in list.
     */
    public void probeServers() {
        tryAgainButton.setVisibility(View.GONE);

        domainIndex = 0;
        while (domainIndex < 5) {
            int currentDomain = domainIndex + 1;
            // The URL is built from the domain key now; the success handler reads the same key
            // again when the reply arrives.
            String apiUrl = Hawk.get("domain_" + currentDomain) + "rest-api/v130/test?API-KEY=YOUR_API_KEY";
            Request serverRequest = new StringRequest
                    (Request.Method.GET, apiUrl,
                            new com.android.volley.Response.Listener() {
                                @Override
                                public void onResponse(Object response) {
                                    handleResponse((String) response);
                                }
                                public void handleResponse(String response) {
                                    try {
                                        String status = new JSONObject(response).getString("status");
                                        if (status.equals("success")) {
                                            // Guards against the other four replies, as
                                            // domainResolved does in probeDomains.
                                            if (!serverConnected) {
                                                serverConnected = true;
                                                keyValueStore.putString("SERVER_URL", Hawk.get("domain_" + currentDomain));
                                                statusText.setText("✅اتصال موفق");
                                                requestCountryCode();
                                            }
                                        } else if (status.equals("false")) {
                                            // As in probeDomains, only "false" counts; other
                                            // statuses are ignored.
                                            serverFailCount++;
                                            if (serverFailCount >= 5) {
                                                domainIndex = 0;
                                                statusText.setText("خطا در اتصال به سرور");
                                                tryAgainButton.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        serverFailCount++;
                                        if (serverFailCount >= 5) {
                                            domainIndex = 0;
                                            statusText.setText("خطا در اتصال به سرور");
                                            tryAgainButton.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            serverFailCount++;
                            if (serverFailCount >= 5) {
                                domainIndex = 0;
                                statusText.setText("خطا در اتصال به سرور");
                                tryAgainButton.setVisibility(View.VISIBLE);
                            }
                        }
                    });
            serverRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
            serverRequest.setShouldCache(false);
            requestQueue.add(serverRequest);
            domainIndex++;
        }
    }

    /**
     * Request code 1 is the one checkPermissions uses; probing starts whatever the user chose,
     * since grantResults is not examined.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            probeDomains();
        }
    }

    /**
     * Set once in onCreate and read by both routing methods; null means no deep link, so normal
     * routing applies.
     */
    String deepLinkId = null;
    String deepLinkType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A path containing /share/movie/ loses that prefix and ".html", e.g.
        // /share/movie/123.html gives "123" and type movie. Any other URL is read as a series link
        // the same way, so a path without /share/series/ keeps everything but ".html". Without a
        // URL, id and vType come from the extras when present.
        Uri data = getIntent().getData();
        if (data == null) {
            Bundle ex = getIntent().getExtras();
            if (ex != null) {
                deepLinkId = ex.getString("id");
                deepLinkType = ex.getString("vType");
            }
        } else if (data.getPath().contains("/share/movie/")) {
            deepLinkId = data.getPath().replace("/share/movie/", "").replace(".html", "");
            deepLinkType = "movie";

        } else {
            deepLinkId = data.getPath().replace("/share/series/", "").replace(".html", "");
            deepLinkType = "tvseries";
        }
        // Both must exist before probeDomains below, since every probe callback uses them.
        keyValueStore = new PrefsStore(getApplicationContext());
        // The static queue is created once per process and reused by later launches of this
        // activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        setContentView(org.tordeza.movie.R.layout.splashscreen_activity);


        statusText = (TextView) findViewById(org.tordeza.movie.R.id.serverlog);
        progressBar = (ProgressBar) findViewById(org.tordeza.movie.R.id.progress_bar);
        tryAgainButton = (Button) findViewById(org.tordeza.movie.R.id.tryagain);
        telegramView = (TextView) findViewById(org.tordeza.movie.R.id.telegram);

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset all flags so retry starts from scratch
                serverConnected = false;
                domainResolved = false;
                failCount = 0;
                serverFailCount = 0;
                // Starts from probeDomains even when the failure came from probeServers or a later
                // step, so the whole sequence is repeated.
                probeDomains();
            }
        });

        TextView bottomText = findViewById(org.tordeza.movie.R.id.bottom_text);
        bottomText.setText("نسخه 1.6.7");

        videoView = (VideoView) findViewById(org.tordeza.movie.R.id.videoView);
        // Plays the intro from the app's raw resources; its playing state later decides how long
        // navigation waits.
        String uri = "android.resource://" + getPackageName() + "/" + org.tordeza.movie.R.raw.intro;
        videoView.setVideoPath(uri);
        videoView.start();

        // From Android 12 the permission check runs first, and if it has to ask, probing waits for
        // onRequestPermissionsResult; older versions probe at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (checkPermissions()) {
                probeDomains();
            }
        } else {
            probeDomains();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Force the Persian (right-to-left) layout direction
        android.content.res.Configuration configuration = getResources().getConfiguration();
        // Only the layout direction is changed; the locale used for string lookups stays as it
        // was.
        configuration.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        // Pads the content view by the system bars' bottom inset so the bottom of the layout is
        // not drawn under them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (v, insets) -> {
            int bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
            v.setPadding(0, 0, 0, bottomInset);
            return insets;
        });

        // Must be set before the three first-launch checks below, which read and write these
        // preferences.
        prefs = getPreferences(MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Each of these checks is true exactly once per set of stored preferences, because it
        // flips its own flag the first time it runs.
        if (isFirstLaunch()) {
            SharedPreferences preferences = getSharedPreferences("login_status", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("login_status", false);
            editor.putBoolean("status", true);
            editor.apply();
            editor.commit();
            keyValueStore.putBoolean("LOGGED", Boolean.FALSE);
        }
        // onStart runs after onCreate has started probing, so on this launch the wipe also erases
        // the domain keys and domain_version written there.
        if (isFirstLaunchThisVersion()) {
            Hawk.deleteAll();
        }
        // Seeds text size, colour, background and the two profile flags once, without overwriting
        // later user changes.
        if (isFirstLaunchVersion2()) {
            keyValueStore.putInt("TXT_SIZE", 20);
            keyValueStore.putInt("TXT_COLOR", Color.WHITE);
            keyValueStore.putInt("BG_COLOR", Color.TRANSPARENT);
            keyValueStore.putInt("txt_COLOR_CODE", 6);
            keyValueStore.putInt("BG_COLOR_CODE", 0);
            keyValueStore.putBoolean("SECRET_PROFILE", Boolean.FALSE);
            keyValueStore.putBoolean("IS_SHOWED", Boolean.FALSE);
        }


    }

    @Override
    protected void onDestroy() {
        // Cancelling discards any pending delayed navigation so it cannot start an activity after
        // this one is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Set by the first successful probeDomains reply so the remaining replies do nothing; cleared
     * only before a retry.
     */
    boolean domainResolved = false;
    /**
     * Same guard for probeServers, cleared together with domainResolved.
     */
    boolean serverConnected = false;
    /**
     * Set when probeDomains loads the built-in list and never cleared in this class, so after that
     * the fallback is skipped for this activity.
     */
    boolean domainsInitialized = false;
    /**
     * Failures in the current probeDomains round; five means every domain failed once.
     */
    int failCount = 0;
    int serverFailCount = 0;
    /**
     * One Timer per activity, used only for the delayed navigation and cancelled in onDestroy.
     */
    Timer timer = new Timer();

    /**
     * Returns true only while the key firstTimee is absent, then stores false so every later call
     * returns false; commit writes synchronously, so the flag is saved before this returns.
     */
    public boolean isFirstLaunch() {
        if (prefs.getBoolean("firstTimee", true)) {
            prefsEditor.putBoolean("firstTimee", false);
            prefsEditor.commit();
            prefsEditor.apply();
            return true;
        }
        return false;
    }


    /**
     * Same pattern with its own key; the three keys are independent, so renaming one makes its
     * step run once more on existing installs.
     */
    public boolean isFirstLaunchThisVersion() {
        if (prefs.getBoolean("firstTimeinthisversion", true)) {
            prefsEditor.putBoolean("firstTimeinthisversion", false);
            prefsEditor.commit();
            prefsEditor.apply();
            return true;
        }
        return false;
    }

    /**
     * Same pattern again, guarding the one-time text defaults in onStart.
     */
    public boolean isFirstLaunchVersion2() {
        if (prefs.getBoolean("firstTimeinthisversion2", true)) {
            prefsEditor.putBoolean("firstTimeinthisversion2", false);
            prefsEditor.commit();
            prefsEditor.apply();
            return true;
        }
        return false;
    }

    /**
     * Logs the user out locally: removes user and subscription keys, sets LOGGED false in
     * PrefsStore, and sets login_status false in the separate login_status preferences file that
     * the first-launch code also writes.
     */
    public void clearUserSession(){
        keyValueStore.remove("USER_COLUMN_NAME");
        keyValueStore.remove("USER_COLUMN_EMAIL");
        keyValueStore.remove("USER_COLUMN_STATUS");
        keyValueStore.remove("USER_COLUMN_PROFILE_IMAGE_URL");
        keyValueStore.remove("USER_COLUMN_USER_ID");
        keyValueStore.remove("SUBS_COLUMN_EXPIRE_TIME_ST");
        keyValueStore.remove("SUBS_COLUMN_EXPIRE_TIME_INT");
        keyValueStore.remove("SUBS_COLUMN_STATUS");
        keyValueStore.remove("SUBS_COLUMN_PACKAGE_TITLE");
        keyValueStore.remove("SUBS_COLUMN_EXPIRE_DATE");
        keyValueStore.putBoolean("LOGGED", Boolean.FALSE);
        SharedPreferences preferences = getSharedPreferences("login_status", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("login_status", false);
        editor.apply();
        editor.commit();
    }

    /**
     * Bottom-anchored, non-cancelable update dialog showing the changelog and version name. Update
     * opens the APK URL with ACTION_VIEW and closes the splash; skip, hidden when the update is
     * not skippable, resumes the sequence.
     */
    public void showUpdateDialog(ApkUpdateInfo apkUpdateInfo) {
        Dialog mBottomSheetDialog;
        mBottomSheetDialog = new Dialog(SplashScreenActivity.this, org.tordeza.movie.R.style.PauseDialogdark);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = mBottomSheetDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Open the dialog from the bottom
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        mBottomSheetDialog.setContentView(org.tordeza.movie.R.layout.dialog_update);
        changeLogsView = mBottomSheetDialog.findViewById(org.tordeza.movie.R.id.change_logs);
        skipButton = mBottomSheetDialog.findViewById(org.tordeza.movie.R.id.goinapp);
        updateButton = mBottomSheetDialog.findViewById(org.tordeza.movie.R.id.updateapp);
        changeLogsView.setText(apkUpdateInfo.getWhatsNew());
        TextView version = mBottomSheetDialog.findViewById(org.tordeza.movie.R.id.dfjhg);
        updateButton.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUpdateInfo.getApkUrl()));
            startActivity(intent);
            finish();
            overridePendingTransition(org.tordeza.movie.R.anim.slide_in_left, org.tordeza.movie.R.anim.slide_out_right);
        });
        // The APK URL is kept in Hawk as UPDATE_LINK whichever button the user picks.
        Hawk.put("UPDATE_LINK", apkUpdateInfo.getApkUrl());
        version.setText(apkUpdateInfo.getVersionName());
        if (!apkUpdateInfo.isSkipable())
            skipButton.setVisibility(View.GONE);
        // Unlike fetchConfiguration, a stored user id leads to the subscription check for either
        // country flag; without one, flag 1 goes through proceedAfterVideo and flag 0 through
        // proceedAfterCheck.
        skipButton.setOnClickListener(v -> {
            mBottomSheetDialog.dismiss();
            if (countryFlag == 1) {
                String userId = keyValueStore.getString("USER_COLUMN_USER_ID");
                if (userId != null && !userId.equals("")) {
                    checkSubscriptionStatus(userId);
                } else {
                    proceedAfterVideo();
                }
            } else {
                String userId = keyValueStore.getString("USER_COLUMN_USER_ID");
                if (userId != null && !userId.equals("")) {
                    checkSubscriptionStatus(userId);
                } else {
                    proceedAfterCheck();
                }
            }

        });
        mBottomSheetDialog.show();
    }

    /**
     * Reassigned each time showUpdateDialog builds its dialog; unset before the first update
     * dialog.
     */
    Button skipButton;
    Button updateButton;
    TextView changeLogsView;

}

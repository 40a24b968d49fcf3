/*
 * Shows the signed-in user's active devices in a one-column list and, when opened with a "from"
 * extra, runs the login flow for accounts that have reached their device limit. onCreate takes the
 * user id from the intent or from PrefsStore and shows the limit warning, then initViews builds
 * the list and calls loadDevices. loadDevices compares the returned device count with the stored
 * LOGIN_LIMIT and then calls checkLogin or loginAndRegisterDevice with credentials saved in prefs.
 * A successful login stores the user's data, and fetchSubscriptionStatus stores the subscription
 * data before restarting at the splash screen. The one progressDialog is opened by checkLogin or
 * loadDevices and closed by whichever callback ends the chain.
 */
package org.tordeza.movie;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapters.DeviceAdapter;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import org.tordeza.movie.models.GetActiveDeviceModel;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.LoginApi;
import org.tordeza.movie.network.apis.ReportsApi;
import org.tordeza.movie.network.apis.SubscriptionApi;
import org.tordeza.movie.network.model.ActiveStatusNew;
import org.tordeza.movie.network.model.User;
import org.tordeza.movie.utils.DimensionUtils;
import org.tordeza.movie.utils.GridSpacingDecoration;
import org.tordeza.movie.utils.MyAppClass;
import org.tordeza.movie.utils.NetworkChecker;
import org.tordeza.movie.utils.PrefsStore;
import org.tordeza.movie.utils.ThemeHelper;
import org.tordeza.movie.utils.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActiveDeviceActivity extends AppCompatActivity {
    private RelativeLayout shimmerContainer;
    private RecyclerView recyclerView;
    private DeviceAdapter deviceAdapter;
    private ProgressBar progressBar;
    private RelativeLayout noItemLayout;
    private SwipeRefreshLayout swipeRefresh;
    private TextView emptyText;
    /**
     * Backing list handed to DeviceAdapter; it is cleared and refilled in place, so the adapter
     * sees new rows only after notifyDataSetChanged.
     */
    private List devices = new ArrayList();
    /**
     * Holds the device_code of each entry in devices, in the same order, so index i in both lists
     * refers to the same device.
     */
    private List deviceCodes = new ArrayList();
    /**
     * Every assignment in this class sets it to 1, so the checks for page 1 in loadDevices always
     * pass.
     */
    private int page = 1;
    private int totalPages = 0;
    /**
     * Overwritten in onCreate from the intent extra or from prefs; the intent extra can be null,
     * which initViews treats as not logged in.
     */
    private String userId = "";



    private ProgressDialog progressDialog;
    /**
     * Non-null only when the activity was opened with a "from" extra; it must be set before
     * initViews because the adapter receives it at construction.
     */
    String fromSource = null;
    /**
     * Upper-cases only the first character, e.g. "abc x1" gives "Abc x1"; null or empty input
     * gives "".
     */
    private String capitalizeFirst(String str) {
        if (str == null || str.length() == 0) return "";
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) return str;
        return Character.toUpperCase(first) + str.substring(1);
    }
    private void initViews() {
        swipeRefresh = findViewById(R.id.swipe_layout);
        noItemLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        emptyText = findViewById(R.id.tv_noitem);

        // Not cancelable, so the user cannot dismiss it while a login request is running; it must
        // exist before loadDevices runs, because those callbacks show it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا صبر کنید");
        progressDialog.setCancelable(false);

        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("دستگاه های فعال شما");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));

        //initialize the recycler view
        recyclerView = findViewById(R.id.recyclerView);
        // A grid with one span behaves as a vertical list, and the spacing decoration uses a 0 dp
        // gap.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new GridSpacingDecoration(1, DimensionUtils.dpToPx(this, 0), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(100);
        deviceAdapter = new DeviceAdapter(this, devices, fromSource);
        recyclerView.setAdapter(deviceAdapter);

        // Pull-to-refresh empties the list and reloads from page 1; with no connection it shows
        // the no-internet text and stops the spinner itself, since no callback will do it.
        swipeRefresh.setOnRefreshListener(() -> {
            recyclerView.removeAllViews();
            this.page = 1;
            devices.clear();
            deviceAdapter.notifyDataSetChanged();
            if (new NetworkChecker(this).isConnected()) {
                loadDevices(this.userId, this.page);
            } else {
                emptyText.setText(getString(R.string.no_internet));
                shimmerContainer.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                noItemLayout.setVisibility(View.VISIBLE);
            }
        });

        if (new NetworkChecker(this).isConnected()) {
            // userId becomes null only when the "from" extra is present without a "user_id" extra;
            // in that case no request is sent and the login prompt is shown.
            if (userId == null) {
                emptyText.setText(getString(R.string.please_login_first_to_see_favorite_list));
                shimmerContainer.setVisibility(View.GONE);
                noItemLayout.setVisibility(View.VISIBLE);
            } else {
                loadDevices(this.userId, this.page);
            }
        } else {
            emptyText.setText(getString(R.string.no_internet));
            shimmerContainer.setVisibility(View.GONE);
            noItemLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the credentials with this device's ANDROID_ID and getDeviceName so the server
     * registers the device. On success it stores the user fields and login flags and hands off to
     * fetchSubscriptionStatus, which closes the dialog.
     */
    private void loginAndRegisterDevice(String username, String password) {
        final String android_id = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        //Hide soft keyboard
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        LoginApi loginApi = RetrofitClient.getRetrofitInstance().create(LoginApi.class);
        loginApi.postLoginStatus("YOUR_API_KEY", username, password, android_id, "plus", "android", getDeviceName()).enqueue(new Callback<User>() {
            @Override
            public void onFailure(Call<User> call, Throwable t) {
                progressDialog.cancel();
                new ToastHelper(ActiveDeviceActivity.this).showErrorToast(getString(R.string.error_toast));
            }

            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.code() == 200) {
                    // A 200 response is taken to have a body; any status other than "success"
                    // shows the server's data text as the error.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        User user = response.body();
                        //Store user data
                        PrefsStore prefs = new PrefsStore(getApplicationContext());
                        prefs.putString("USER_COLUMN_NAME", user.getName());
                        prefs.putString("USER_COLUMN_EMAIL", user.getEmail());
                        prefs.putString("USER_COLUMN_STATUS", user.getStatus());
                        prefs.putString("USER_COLUMN_PROFILE_IMAGE_URL", user.getImageUrl());
                        prefs.putString("USER_COLUMN_USER_ID", user.getUserId());
                        prefs.putString("USER_TOKEN", user.gettoken());
                        prefs.putBoolean("LOGGED", Boolean.TRUE);
                        SharedPreferences.Editor editor = getSharedPreferences("login_status", MODE_PRIVATE).edit();
                        editor.putBoolean("login_status", true);
                        editor.apply();
                        editor.commit();

                        // The progress dialog stays open here, because fetchSubscriptionStatus
                        // cancels it when it finishes.
                        fetchSubscriptionStatus(user.getUserId());
                    } else {
                        new ToastHelper(ActiveDeviceActivity.this).showErrorToast(response.body().getData());
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.cancel();
                    new ToastHelper(ActiveDeviceActivity.this).showErrorToast(getString(R.string.error_toast));
                }
            }
        });
    }

    /**
     * Sends only userId and ANDROID_ID, so the page argument does not affect the request; both
     * lists are cleared first so the response replaces the old rows.
     */
    public void loadDevices(String userId, int page) {
        final String android_id = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        devices.clear();
        deviceCodes.clear();
        ReportsApi reportsApi = RetrofitClient.getRetrofitInstance().create(ReportsApi.class);
        reportsApi.gettuseractivedevice("YOUR_API_KEY", userId, android_id).enqueue(new Callback<List<GetActiveDeviceModel>>() {
            @Override
            public void onResponse(Call<List<GetActiveDeviceModel>> call, Response<List<GetActiveDeviceModel>> response) {
                if (response.code() == 200) {
                    swipeRefresh.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    shimmerContainer.setVisibility(View.GONE);

                    PrefsStore prefs = new PrefsStore(getApplicationContext());
                    // LOGIN_LIMIT must hold a decimal integer, because Integer.parseInt throws
                    // otherwise.
                    int max_device = Integer.parseInt(prefs.getString("LOGIN_LIMIT"));

                    // In the login flow, an empty device list is below any limit, so it goes
                    // straight to checkLogin with the stored credentials.
                    if (response.body().size() == 0 && ActiveDeviceActivity.this.page == 1) {
                        noItemLayout.setVisibility(View.VISIBLE);
                        emptyText.setText(" چیزی پیدا نشد");
                        ActiveDeviceActivity.this.page = 1;
                        if (fromSource != null) {
                            String username = prefs.getString("EMAIL_LOGIN");
                            String password = prefs.getString("PASS_LOGIN");
                            ActiveDeviceActivity.this.checkLogin(username, password);
                        }
                    } else {
                        noItemLayout.setVisibility(View.GONE);
                        devices.addAll(response.body());
                        for (int i = 0; i < response.body().size(); i++) {
                            deviceCodes.add(response.body().get(i).getdevice_code());
                        }

                        // Example with a limit of 3: two devices call checkLogin, three devices
                        // look for an entry marked "yes", and four or more make no call.
                        if (fromSource != null) {
                            if (devices.size() < max_device) {
                                String username = prefs.getString("EMAIL_LOGIN");
                                String password = prefs.getString("PASS_LOGIN");
                                ActiveDeviceActivity.this.checkLogin(username, password);
                            } else if (devices.size() == max_device) {
                                for (int i = 0; i < deviceCodes.size(); i++) {
                                    // Each entry whose device_code is "yes" opens the dialog and
                                    // starts its own login and register call.
                                    if (deviceCodes.get(i).equals("yes")) {
                                        progressDialog.show();

                                        String username = prefs.getString("EMAIL_LOGIN");
                                        String password = prefs.getString("PASS_LOGIN");
                                        loginAndRegisterDevice(username, password);
                                    }
                                }
                            }
                        }
                    }

                    deviceAdapter.notifyDataSetChanged();
                } else {
                    swipeRefresh.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    shimmerContainer.setVisibility(View.GONE);
                    new ToastHelper(ActiveDeviceActivity.this).showErrorToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<List<GetActiveDeviceModel>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                shimmerContainer.setVisibility(View.GONE);
                new ToastHelper(ActiveDeviceActivity.this).showErrorToast(t.getMessage());

                // The empty-state layout is shown only for the first page, so rows that were
                // already loaded stay visible after a failure.
                if (ActiveDeviceActivity.this.page == 1) {
                    noItemLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Example: manufacturer "abc" with model "X1" gives "Abc X1"; model "ABC X1" already starts
     * with the manufacturer when case is ignored, so it gives "ABC X1".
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

    /**
     * Asks the server whether this device can log in. "user_device_is_ok" goes on to
     * loginAndRegisterDevice. Any other successful answer saves the credentials and restarts this
     * activity in login mode, so the new instance shows the limit warning and the device list.
     */
    public void checkLogin(String username, String password) {
        final String android_id = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        //Hide soft keyboard
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        progressDialog.show();

        LoginApi loginApi = RetrofitClient.getRetrofitInstance().create(LoginApi.class);
        loginApi.postLoginCheck("YOUR_API_KEY", username, password, android_id).enqueue(new Callback<User>() {
            @Override
            public void onFailure(Call<User> call, Throwable t) {
                progressDialog.cancel();
                new ToastHelper(ActiveDeviceActivity.this).showErrorToast(getString(R.string.error_toast));
            }

            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        if (response.body().getData().equals("user_device_is_ok")) {
                            loginAndRegisterDevice(username, password);
                        } else {
                            PrefsStore prefs = new PrefsStore(MyAppClass.getAppContext());
                            prefs.putString("EMAIL_LOGIN", username);
                            prefs.putString("PASS_LOGIN", password);

                            Intent intent = new Intent(ActiveDeviceActivity.this, ActiveDeviceActivity.class);
                            // Clearing the task makes the new instance the only screen, so Back
                            // cannot return to the previous one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("from", "login");
                            intent.putExtra("user_id", response.body().getUserId());
                            startActivity(intent);
                        }
                    } else {
                        new ToastHelper(ActiveDeviceActivity.this).showErrorToast(response.body().getData());
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.cancel();
                    new ToastHelper(ActiveDeviceActivity.this).showErrorToast(getString(R.string.error_toast));
                }
            }
        });
    }

    /**
     * Stores the subscription status, package, expiry date and expiry time in prefs, then replaces
     * every screen with the splash screen; it ends the login chain by cancelling the dialog.
     */
    public void fetchSubscriptionStatus(String userId) {
        SubscriptionApi activeStatusApi = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        activeStatusApi.getActiveStatus("YOUR_API_KEY", userId).enqueue(new Callback<ActiveStatusNew>() {
            @Override
            public void onResponse(Call<ActiveStatusNew> call, Response<ActiveStatusNew> response) {
                if (response.code() == 200 && response.body() != null) {
                    ActiveStatusNew data = response.body();

                    //Store data
                    PrefsStore prefs = new PrefsStore(getApplicationContext());
                    prefs.putString("SUBS_COLUMN_STATUS", data.getStatus());
                    prefs.putString("SUBS_COLUMN_PACKAGE_TITLE", data.getPackageTitle());
                    prefs.putString("SUBS_COLUMN_EXPIRE_DATE", data.getExpireDate());
                    prefs.putString("SUBS_COLUMN_EXPIRE_TIME_ST", data.getexpire_Time());
                    // Keeps the first nine characters of the expiry time, e.g. "1234567890" is
                    // stored as 123456789; a shorter or non-numeric value throws.
                    prefs.putInt("SUBS_COLUMN_EXPIRE_TIME_INT", Integer.parseInt(data.getexpire_Time().substring(0, 9)));

                    //Go to splash screen
                    Intent mainIntent = new Intent(ActiveDeviceActivity.this, SplashScreenActivity.class);
                    startActivity(mainIntent);
                    // finishAffinity closes this activity and those below it with the same
                    // affinity, so the splash screen starts fresh.
                    finishAffinity();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    progressDialog.cancel();
                } else {
                    progressDialog.cancel();
                    new ToastHelper(ActiveDeviceActivity.this).showErrorToast(getString(R.string.error_toast));
                }
            }

            @Override
            public void onFailure(Call<ActiveStatusNew> call, Throwable t) {
                t.printStackTrace();
                progressDialog.cancel();
                new ToastHelper(ActiveDeviceActivity.this).showErrorToast(getString(R.string.error_toast));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.fragment_movies);

        PrefsStore prefs = new PrefsStore(getApplicationContext());
        String max_login = prefs.getString("LOGIN_LIMIT");

        fromSource = getIntent().getStringExtra("from");

        // Login mode: the user id comes from the intent, and a non-cancelable dialog shows the
        // stored device limit.
        if (fromSource != null) {
            userId = getIntent().getStringExtra("user_id");

            new MaterialAlertDialogBuilder(ActiveDeviceActivity.this, R.style.AlertDialogTheme)
                    .setMessage("تعداد دستگاه های حساب کاربری شما بیش از حد مجاز است. برای ورود به حساب با دستگاه جدید باید یکی از دستگاه های قبلی را از سیستم خارج کنید." +
                            " حداکثر دستگاه قابل استفاده" + " : " + max_login)
                    .setNegativeButton("متوجه شدم", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            userId = prefs.getString("USER_COLUMN_USER_ID");
        }

        initViews();
        // The layout also contains a clear button that this screen does not use, so it is hidden.
        Button clearButton = findViewById(R.id.continue_watching_clear_btn);
        clearButton.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen with the same slide animation as Back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows the signed-in user's current plan along with their active and past subscriptions from the
 * server, and offers a button that opens an external subscription page. onStart sets up
 * pull-to-refresh. If the network checker reports a connection, it calls loadSubscriptionHistory
 * to fill the two lists and updateUserPlanUi to fill the plan card; offline, it hides rootLayout
 * and shows coordinatorLayout instead. The lists are filled later in the Retrofit callback, which
 * also swaps the shimmer placeholder for the swipe layout. onCreate binds the views and reads
 * userId before onStart sends the first request. Back navigation returns to MainActivity in a new
 * task when the launching intent carried a "from" extra.
 */
package org.tordeza.movie;

import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.ActiveSubscriptionAdapter;
import app.adapters.SubscriptionAdapter;

import base.ToolbarActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.SubscriptionApi;
import org.tordeza.movie.network.model.SubscriptionHistory;
import org.tordeza.movie.utils.MyAppClass;
import org.tordeza.movie.utils.NetworkChecker;
import org.tordeza.movie.utils.PrefsStore;
import org.tordeza.movie.utils.SubscriptionUtils;
import org.tordeza.movie.utils.ThemeHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each row in activeRecycler reports renew and cancel actions back to this activity, which is
 * passed to ActiveSubscriptionAdapter as its listener.
 */
public class SubscriptionActivity extends ToolbarActivity implements ActiveSubscriptionAdapter.OnCancelListener {


    private Button upgradeButton;
    private Toolbar toolbar;
    private LinearLayout inactiveHistoryLayout, activeHistoryLayout, noCurrentSubLayout, activeHeaderLayout, inactiveHeaderLayout, rootLayout;
    private TextView noHistoryText, userNameText, activePlanText, noActiveHistoryText;
    private CardView activePlanCard;
    private RecyclerView inactiveRecycler, activeRecycler;
    private View activeDivider, historyDivider;
    private String userId;
    private ProgressBar progressBar;
    /**
     * shimmerContainer is the loading placeholder that takes turns with swipeRefreshLayout.
     * coordinatorLayout replaces rootLayout when no connection is found.
     */
    private RelativeLayout coordinatorLayout, activeTitleLayout, shimmerContainer, inactiveTitleLayout, activeHistoryTitleLayout;
    private SubscriptionAdapter inactiveAdapter;
    private ActiveSubscriptionAdapter activeAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced by the server's active list on each 200 response.
     */
    private List activeSubscriptions = new ArrayList();

    /**
     * Holds the "from" intent extra. Any non-null value, even an empty string, makes back
     * navigation relaunch MainActivity.
     */
    private String fromScreen = null;


    /**
     * First asks SubscriptionUtils to fetch the subscription status, then fills the plan card from
     * values in PrefsStore. The card is shown only while the LOGGED flag is set and is hidden
     * otherwise.
     */
    private void updateUserPlanUi() {
        applyScreenSettings();
        PrefsStore store = new PrefsStore(getApplicationContext());
        if (store.getBoolean("LOGGED")) {
            activePlanCard.setVisibility(View.VISIBLE);
            userNameText.setText(store.getString("USER_COLUMN_NAME"));
            // The stored title "Free" is matched in any letter case, so "FREE" also shows the "no
            // subscription" label. The gift title is shown as is, and any other title is copied
            // through unchanged.
            if (store.getString("SUBS_COLUMN_PACKAGE_TITLE").equalsIgnoreCase("Free")) {
                activePlanText.setText("بدون اشتراک");
            } else if (store.getString("SUBS_COLUMN_PACKAGE_TITLE").equalsIgnoreCase("اشتراک هدیه")){
                activePlanText.setText("اشتراک هدیه");
            }else {
                activePlanText.setText(store.getString("SUBS_COLUMN_PACKAGE_TITLE"));
            }
        }else {
            activePlanCard.setVisibility(View.GONE);
        }
    }

    /**
     * Sends an asynchronous request for userId's history and returns before the lists change. On
     * Android, Retrofit delivers the callbacks on the main thread, which is why they update views
     * directly.
     */
    private void loadSubscriptionHistory() {

        SubscriptionApi api = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);

        Call responseCall = api.getSubscriptionHistory("YOUR_API_KEY", userId);
        responseCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                SubscriptionHistory history = (SubscriptionHistory) response.body();
                // Every answer swaps the shimmer for the list and stops the refresh spinner; only
                // a 200 response fills the lists.
                shimmerContainer.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                // Any status other than 200 leaves the lists, the empty texts and the progress bar
                // as they were.
                if (response.code() == 200) {
                    activeSubscriptions = history.getActiveSubscription();
                    // With at least one active subscription, the upgrade button switches to a
                    // "renew" label. Each response builds a new adapter instead of updating the
                    // old one.
                    if (history.getActiveSubscription().size() > 0) {
                        upgradeButton.setText("تمدید اشتراک");
                        noActiveHistoryText.setVisibility(View.GONE);
                        activeHistoryLayout.setVisibility(View.VISIBLE);
                        activeAdapter = new ActiveSubscriptionAdapter(history.getActiveSubscription(), SubscriptionActivity.this);
                        activeRecycler.setAdapter(activeAdapter);
                    } else {
                        noActiveHistoryText.setVisibility(View.VISIBLE);
                        activeHistoryLayout.setVisibility(View.GONE);
                    }
                    // The inactive list follows the same rule: no rows shows noHistoryText and
                    // hides the history layout.
                    if (history.getInactiveSubscription().size() > 0) {
                        noHistoryText.setVisibility(View.GONE);
                        inactiveHistoryLayout.setVisibility(View.VISIBLE);
                        inactiveAdapter = new SubscriptionAdapter(history.getInactiveSubscription(), SubscriptionActivity.this);
                        inactiveRecycler.setAdapter(inactiveAdapter);
                    } else {
                        noHistoryText.setVisibility(View.VISIBLE);
                        inactiveHistoryLayout.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A failed call only clears the loading indicators, so whatever the lists showed
                // before stays on screen.
                progressBar.setVisibility(View.GONE);
                shimmerContainer.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                t.printStackTrace();
            }
        });

    }

    /**
     * Must run after setContentView, because every later method assumes these fields are non-null.
     * activeRecycler is bound to the id with the _active suffix.
     */
    private void bindViews() {
        upgradeButton = findViewById(R.id.upgrade_bt);
        toolbar = findViewById(R.id.subscription_toolbar);
        inactiveRecycler = findViewById(R.id.inactive_sub_rv);
        activeRecycler = findViewById(R.id.inactive_sub_rv_active);
        noCurrentSubLayout = findViewById(R.id.no_current_sub_layout);
        progressBar = findViewById(R.id.progress_bar);
        inactiveHistoryLayout = findViewById(R.id.sub_history_layout);
        activeHistoryLayout = findViewById(R.id.sub_history_layout_active);
        noHistoryText = findViewById(R.id.no_history_tv);
        noActiveHistoryText = findViewById(R.id.no_history_tv_active);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        rootLayout = findViewById(R.id.sub_root_layout);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        inactiveHeaderLayout = findViewById(R.id.history_header_layout);
        activeHeaderLayout = findViewById(R.id.history_header_layout_active);
        activeTitleLayout = findViewById(R.id.active_layout_title);
        inactiveTitleLayout = findViewById(R.id.history_layout_title);
        activeHistoryTitleLayout = findViewById(R.id.history_layout_title_active);
        historyDivider = findViewById(R.id.history_view);
        activeDivider = findViewById(R.id.active_view);
        activePlanCard = (CardView) findViewById(R.id.active_plan_card_view);
        userNameText = (TextView) findViewById(R.id.active_user_name);
        activePlanText = (TextView) findViewById(R.id.active_active_plan);
    }

    /**
     * Called at the start of updateUserPlanUi, before the stored plan is read.
     */
    private void applyScreenSettings() {
        SubscriptionUtils.fetchSubscriptionStatus(this);
    }

    @Override
    public void onRenew() {

    }

    /**
     * Builds and shows a cancelable warning dialog that asks the user to confirm cancelling the
     * subscription. Each button handler dismisses the dialog.
     */
    @Override
    public void showCancelDialog(String subscriptionName,final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("هشدار")
                .setIcon(R.drawable.ic_warning)
                .setMessage("آیا می خواهید این اشتراک را لغو کنید؟")
                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("لغو", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // When opened with a "from" extra, back starts MainActivity with FLAG_ACTIVITY_NEW_TASK
        // and finishes this screen instead of popping the back stack. Both branches play the same
        // slide animation.
        if (fromScreen != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate. The later setTheme call must stay before setContentView, or
        // the dark theme will not reach the inflated views.
        ThemeHelper.applyTheme(this);

        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_subscription);

        fromScreen = getIntent().getStringExtra("from");

        // Force the Persian (right-to-left) layout direction
        Configuration configuration = getResources().getConfiguration();
        configuration.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());


        bindViews();
        // These colours are set in code, so they override whatever the layout declares for the
        // same views.
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        historyDivider.setBackgroundColor(getResources().getColor(R.color.colorButtonFocusedTV));
        activeDivider.setBackgroundColor(getResources().getColor(R.color.black_1_transarent));
        activeTitleLayout.setBackgroundColor(getResources().getColor(R.color.black_transparent));
        inactiveTitleLayout.setBackgroundColor(getResources().getColor(R.color.black_transparent));
        activeHistoryTitleLayout.setBackgroundColor(getResources().getColor(R.color.black_transparent));
        inactiveHeaderLayout.setBackgroundColor(getResources().getColor(R.color.black_1_transarent));
        activeHeaderLayout.setBackgroundColor(getResources().getColor(R.color.black_1_transarent));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("اشتراک من");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Both lists are vertical with divider lines. setHasFixedSize tells the RecyclerView that
        // adapter changes do not alter its own size.
        inactiveRecycler.setLayoutManager(new LinearLayoutManager(this));
        inactiveRecycler.setHasFixedSize(true);
        inactiveRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        activeRecycler.setLayoutManager(new LinearLayoutManager(this));
        activeRecycler.setHasFixedSize(true);
        activeRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        PrefsStore prefs = new PrefsStore(getApplicationContext());
        // Read once per creation and used by loadSubscriptionHistory. The upgrade button reads the
        // id again when clicked.
        userId = prefs.getString("USER_COLUMN_USER_ID");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After the up arrow is handled through onBackPressed, the result still comes from the
        // superclass, because the case neither breaks nor returns.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered again on every onStart. A refresh repeats the same connected and offline
        // branches that onStart runs below.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The list stays hidden behind the shimmer until the server's answer makes
                        // it visible again.
                        shimmerContainer.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        if (new NetworkChecker(SubscriptionActivity.this).isConnected()) {
                            loadSubscriptionHistory();
                            updateUserPlanUi();
                        } else {
                            shimmerContainer.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            coordinatorLayout.setVisibility(View.VISIBLE);
                            rootLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }
        );
        // Hidden until the server answers so that stale rows are not shown during loading.
        swipeRefreshLayout.setVisibility(View.GONE);
        // onStart runs each time the screen becomes visible, so the history and plan card reload
        // on every return to this activity.
        if (new NetworkChecker(this).isConnected()) {
            // Back online after an offline visit: the root content shows again.
            rootLayout.setVisibility(View.VISIBLE);
            loadSubscriptionHistory();
            updateUserPlanUi();
        } else {
            shimmerContainer.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            coordinatorLayout.setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

        final PrefsStore prefs = new PrefsStore(getApplicationContext());

        // With no stored subscription link, the upgrade button is hidden.
        if (prefs.getString("SUB_LINK").equals("")) {
            upgradeButton.setVisibility(View.GONE);
        }
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userId = prefs.getString("USER_COLUMN_USER_ID");
                // The link and user id are read at click time and joined with no separator; for
                // example, link "L" and id "42" give "L42".
                String url = prefs.getString("SUB_LINK") + userId;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(MyAppClass.getAppContext(), R.anim.slide_in_left,
                                R.anim.slide_out_right).toBundle();

                // The activity is started from the application context. Starting an activity from
                // a non-activity context requires the FLAG_ACTIVITY_NEW_TASK set above.
                MyAppClass.getAppContext().startActivity(intent, bndlanimation);
            }
        });

    }
}

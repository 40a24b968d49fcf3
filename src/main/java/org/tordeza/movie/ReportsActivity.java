/*
 * Loads the signed-in user's reports from a Retrofit service and shows them in a single-column
 * RecyclerView, with pull-to-refresh and an empty or offline message layout. onCreate sets the
 * theme and layout, then initViews binds the views, reads the user id from PrefsStore, wires the
 * refresh handler and starts the first load when online. loadReports enqueues an asynchronous call
 * whose callback hides every loading indicator, then either shows the empty layout or appends the
 * results to the reports list. That same list object is handed to ReportsAdapter, and each change
 * to it is followed by a call to the adapter's refresh.
 */
package org.tordeza.movie;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.ReportsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.ReportsApi;
import org.tordeza.movie.utils.DimensionUtils;
import org.tordeza.movie.utils.GridSpacingDecoration;
import org.tordeza.movie.utils.NetworkChecker;
import org.tordeza.movie.utils.PrefsStore;
import org.tordeza.movie.utils.ThemeHelper;
import org.tordeza.movie.utils.ToastHelper;

import base.ToolbarActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportsActivity extends ToolbarActivity {

    private RelativeLayout shimmerContainer;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout emptyLayout;
    private RelativeLayout adView;

    private boolean loading = false;
    /**
     * The callbacks compare page to 1 to tell a first load from later ones, and the refresh
     * handler sets it back to 1 before reloading.
     */
    private int page = 1;
    private int itemCount = 0;
    private int offset = 0;
    private boolean hasMore = true;
    private ProgressBar progressBar;

    private TextView emptyText;

    /**
     * Filled by loadReports and emptied by the refresh handler; ReportsAdapter is built over this
     * same list object.
     */
    private List reports = new ArrayList();
    private ReportsAdapter reportsAdapter;

    /**
     * Starts empty and is replaced in initViews by the value stored under the user id key in
     * PrefsStore.
     */
    private String userId="";

    private void loadReports(String userid, int page) {
        ReportsApi api=  RetrofitClient.getRetrofitInstance().create(ReportsApi.class);

        // The response body is later cast to a raw List, so the service call is expected to return
        // a list of report items.
        Call call=api.gettuserreport("YOUR_API_KEY",userid);
        // The request runs asynchronously; on Android, Retrofit delivers these callbacks on the
        // main thread, so they can touch views directly.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Every code hides the loading indicators; only 200 counts as success, any other
                // code just shows the server message as a toast.
                loading = false;
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                shimmerContainer.setVisibility(View.GONE);
                if (response.code() == 200) {
                    List reportItems = (List) response.body();
                    // The empty layout appears only when a first-page load returns nothing: page 1
                    // with 0 items shows it, while any non-empty result, on any page, hides it and
                    // is appended.
                    if (reportItems.size() == 0 && ReportsActivity.this.page == 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText(" چیزی پیدا نشد");
                        ReportsActivity.this.page = 1;
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        // addAll appends rather than replaces, so a fresh load relies on the
                        // refresh handler clearing the list first to avoid duplicates.
                        reports.addAll(reportItems);

                    }
                    // Runs after both the empty and the non-empty branch, so the adapter always
                    // reflects the list's current contents after a successful response.
                    reportsAdapter.refresh();
                } else {
                    new ToastHelper(ReportsActivity.this).showErrorToast(response.message());
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                shimmerContainer.setVisibility(View.GONE);
                new ToastHelper(ReportsActivity.this).showErrorToast(t.getMessage());
                // On failure the empty layout appears only for a first-page load, so rows that are
                // already loaded stay visible.
                if (ReportsActivity.this.page == 1)
                    emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Depends on the layout set in onCreate, since every findViewById here reads from it.
     */
    private void initViews() {
        swipeRefresh = findViewById(R.id.swipe_layout);
        emptyLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer=findViewById(R.id.shimmer_view_container);

        emptyText=findViewById(R.id.tv_noitem);
        adView=findViewById(R.id.adView);

        Toolbar bar = findViewById(R.id.appBar);
        bar.setVisibility(View.VISIBLE);
        setupToolbar(bar);
        if(getSupportBar()!=null) {

            getSupportBar().setBarTitle("درخواست های شما");
            getSupportBar().setBarHomeEnabled(true);

        }
        bar.setBackgroundColor(getResources().getColor(R.color.black_window_light));

        userId=new PrefsStore(getApplicationContext()).getString("USER_COLUMN_USER_ID");

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this,1));
        // One column with 0 dp spacing gives a plain vertical list.
        recyclerView.addItemDecoration(new GridSpacingDecoration(1, DimensionUtils.dpToPx(this,0), true));



        recyclerView.setHasFixedSize(true);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(100);
        reportsAdapter = new ReportsAdapter(this, reports);
        recyclerView.setAdapter(reportsAdapter);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Resets the page, clears the list and refreshes the adapter before reloading, so
                // stale rows disappear at once and the new results are not appended to the old
                // ones.
                recyclerView.removeAllViews();

                page = 1;
                reports.clear();
                reportsAdapter.refresh();
                if (new NetworkChecker(ReportsActivity.this).isOnline()) {
                    loadReports(userId, page);
                } else {
                    emptyText.setText(getString(R.string.no_internet));
                    shimmerContainer.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

            }
        });

        if (new NetworkChecker(this).isOnline()) {

            // Shows the login prompt instead of loading when the stored user id is null.
            if(userId==null){
                emptyText.setText(getString(R.string.please_login_first_to_see_favorite_list));
                shimmerContainer.setVisibility(View.GONE);

                emptyLayout.setVisibility(View.VISIBLE);
            }else{
                loadReports(userId, page);
            }
        } else {
            emptyText.setText(getString(R.string.no_internet));
            shimmerContainer.setVisibility(View.GONE);

            emptyLayout.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-out animation after the default back handling.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before setContentView, so the inflated views pick it up.
        super.onCreate(savedInstanceState);

        ThemeHelper.applyTheme(this);
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.fragment_movies);

        initViews();
        ((Button)findViewById(R.id.continue_watching_clear_btn)).setVisibility(View.GONE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen with the same slide animation as back; the
        // item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {

            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows a grid of trailer entries fetched from the server one page at a time. The rows live in the
 * static trailers list, which TrailerActivity also reads through getTrailers. loadTrailers turns
 * each Slide in a response into a CommonModels, appends it and notifies the adapter. Scrolling to
 * the bottom requests the next page, guarded by isLoading and isLastPage, and pull-to-refresh
 * starts again from page 1. onCreate must call initViews before loadTrailers, because the
 * callbacks use those views.
 */
package org.tordeza.movie;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.TrailerAdapter;

import base.ToolbarActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.tordeza.movie.models.CommonModels;
import org.tordeza.movie.models.home_content.Slide;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.TvSeriesApi;
import org.tordeza.movie.utils.DimensionUtils;
import org.tordeza.movie.utils.GridSpacingDecoration;
import org.tordeza.movie.utils.NetworkChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrailerPageActivity extends ToolbarActivity {

    private RecyclerView trailerRecycler;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int currentPage = 1;
    private TrailerAdapter trailerAdapter;
    ProgressBar loadingProgress;
    private ProgressBar itemProgressBar;
    /**
     * Static, so it outlives this activity and lets TrailerActivity open at an index into the same
     * rows.
     */
    private static List trailers = new ArrayList<>();
    private RelativeLayout coordinatorLayout;
    private TextView emptyText;

    private void loadTrailers(int page) {

        // Page 1 clears the list when the request is sent, not when the answer arrives.
        if (page ==1){
            trailers.clear();
        }
        TvSeriesApi api = RetrofitClient.getRetrofitInstance().create(TvSeriesApi.class);
        Call responseCall = api.getTrailer("YOUR_API_KEY", page);
        responseCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response.code() == 200) {
                    isLoading = false;
                    itemProgressBar.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);

                    // A page shorter than 15 rows marks the end. For example, a final page of
                    // exactly 15 rows allows one more scroll request; that returns 0 rows and then
                    // sets isLastPage.
                    if (((List) response.body()).size() < 15) {
                        isLastPage = true;
                    }

                    // The empty view appears only when the first page has no rows. An empty later
                    // page hides it.
                    if (((List) response.body()).size() == 0 && currentPage == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }

                    for (int i = 0; i < ((List) response.body()).size(); i++) {
                        Slide slide = (Slide) ((List) response.body()).get(i);
                        CommonModels trailer = new CommonModels();
                        trailer.setId(slide.getId());
                        trailer.setTitle(slide.getTitle());
                        trailer.setImageUrl(slide.getImageLink());
                        // Slide fields are stored in CommonModels fields with other names.
                        // TrailerActivity reads them back by the same mapping, so the two must
                        // change together.
                        trailer.setdescription(slide.getDescription());
                        trailer.setVideoType(slide.getActionType());
                        trailer.setReleaseDate(slide.getActionBtnText());
                        trailer.setFileSize(slide.getActionId());
                        trailer.setPosterUrl(slide.getActionUrl());
                        trailer.setBrief(slide.getdate());

                       trailers.add(trailer);

                    }

                    trailerAdapter.notifyDataSetChanged();
                    // initViews hid the recycler, so the first page makes it visible and plays the
                    // layout animation. Later pages only append rows.
                    if (currentPage == 1) {
                        trailerRecycler.setVisibility(View.VISIBLE);
                        trailerRecycler.startLayoutAnimation();

                    }


                } else {
                    // Clears the loading state so scrolling can request again. The empty view is
                    // shown only if the first page failed.
                    isLoading = false;
                    itemProgressBar.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    if (currentPage == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    }
                }


            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Same cleanup as a non-200 answer. isLastPage is left unchanged.
                isLoading = false;
                itemProgressBar.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                if (currentPage == 1) {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    // Shared with TrailerActivity, which pages through the same list
    public static List getTrailers() {
        // Returns the live static list rather than a copy, so later pages and refreshes show up in
        // TrailerActivity.
        if (trailers != null) {
            return trailers;
        }else {
            return null;
        }
    }

    private void initViews() {
        loadingProgress = findViewById(R.id.loading_progress);
        loadingProgress.setVisibility(View.VISIBLE);
        itemProgressBar = findViewById(R.id.item_progress_bar);
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        emptyText = (TextView) findViewById(R.id.tv_noitem);
        trailerRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        trailerRecycler.setVisibility(View.GONE);
        // Landscape uses two columns and portrait one, both with zero dp spacing.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            trailerRecycler.setLayoutManager(new GridLayoutManager(TrailerPageActivity.this, 2));
            trailerRecycler.addItemDecoration(new GridSpacingDecoration(2, DimensionUtils.dpToPx(this, 0), true));

        } else {
            trailerRecycler.setLayoutManager(new GridLayoutManager(TrailerPageActivity.this, 1));
            trailerRecycler.addItemDecoration(new GridSpacingDecoration(1, DimensionUtils.dpToPx(this, 0), true));

        }
        trailerRecycler.setHasFixedSize(true);
        trailerRecycler.setNestedScrollingEnabled(false);
        // The adapter holds the same static list object, so rows added in loadTrailers appear
        // after notifyDataSetChanged.
        trailerAdapter = new TrailerAdapter(this, trailers,"list");
        trailerRecycler.setAdapter(trailerAdapter);

        trailerRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false only at the bottom. This is checked on every
                // scroll-state change, and isLoading keeps a second request from starting while
                // one is pending.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!isLoading && !isLastPage) {
                        coordinatorLayout.setVisibility(View.GONE);
                        // The page number is raised before the request, so the callbacks compare
                        // against the page being loaded.
                        currentPage += 1;
                        isLoading = true;
                        itemProgressBar.setVisibility(View.VISIBLE);
                        loadTrailers(currentPage);

                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh restarts from page 1 and empties the list before reloading.
                        // isLastPage is cleared only when a request will actually be made. A later
                        // page still on its way would add its rows to the refreshed list, so the
                        // pull waits for it.
                        if (isLoading) {
                            swipeRefreshLayout.setRefreshing(false);
                            return;
                        }
                        currentPage = 1;
                        coordinatorLayout.setVisibility(View.GONE);
                        trailers.clear();
                        trailerRecycler.removeAllViews();
                        trailerRecycler.clearAnimation();
                        trailerRecycler.setVisibility(View.GONE);
                        trailerAdapter.notifyDataSetChanged();
                        if (new NetworkChecker(TrailerPageActivity.this).isConnected()) {
                            isLastPage = false;
                            isLoading = true;
                            loadTrailers(currentPage);
                        } else {
                            emptyText.setText(getResources().getString(R.string.no_internet));
                            swipeRefreshLayout.setRefreshing(false);
                            coordinatorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );


    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Force the Persian (right-to-left) layout direction
        Configuration configuration = getResources().getConfiguration();
        configuration.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.fragment_list_dark2);

        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("پیشنهادی ها");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        isLastPage = false;

        initViews();

        // Offline at startup, no request is sent, and the empty view shows the no-internet text.
        if (new NetworkChecker(TrailerPageActivity.this).isConnected()) {
            loadTrailers(currentPage);
        } else {

            emptyText.setText(getResources().getString(R.string.no_internet));
            coordinatorLayout.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes directly instead of going through onBackPressed, with the same
        // slide animation.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}

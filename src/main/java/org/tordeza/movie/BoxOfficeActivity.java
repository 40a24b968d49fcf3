/*
 * Shows a box office list in a single-column RecyclerView, fetched through the FavouriteApi
 * service of the shared Retrofit client. onCreate applies the theme and layout, then initViews
 * binds the views, sets up the toolbar, reads the stored user id, attaches the adapter to the
 * shared movies list and either starts a load or shows an empty-state message. loadBoxOfficeList
 * enqueues the request; its callback turns each Movie into a CommonModels item, appends it to that
 * list and tells the adapter. A swipe refresh clears the list and repeats the load.
 */
package org.tordeza.movie;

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

import app.adapters.BoxOfficeAdapter;
import base.ToolbarActivity;

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.models.CommonModels;
import org.tordeza.movie.models.Movie;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.FavouriteApi;
import org.tordeza.movie.utils.DimensionUtils;
import org.tordeza.movie.utils.GridSpacingDecoration;
import org.tordeza.movie.utils.NetworkChecker;
import org.tordeza.movie.utils.PrefsStore;
import org.tordeza.movie.utils.ThemeHelper;
import org.tordeza.movie.utils.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoxOfficeActivity extends ToolbarActivity {

    /**
     * The same list instance is handed to the adapter in initViews, so it is only ever changed in
     * place with clear and add; assigning a new list would leave the adapter showing stale data.
     */
    private List movies = new ArrayList();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private RelativeLayout shimmerContainer;
    private RelativeLayout noItemLayout;
    private BoxOfficeAdapter adapter;
    private boolean isLoading = false;
    /**
     * Reset to 1 on refresh; the empty-state branches only show the no-item layout while this is
     * 1.
     */
    private int currentPage = 1;
    /**
     * Replaced in initViews by the value from PrefsStore; the null checks below choose between the
     * login message and a normal fetch or error.
     */
    private String userId = "";
    private int itemCount = 0;
    private TextView noItemText;

    private void loadBoxOfficeList() {
        FavouriteApi apiService = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, which is why they can change views directly.
        final Call call = apiService.getBoxOfficeList("API_KEY_PLACEHOLDER");
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Only status 200 counts as success; every other status falls through to onFailure
                // with a null throwable, which that method never reads.
                if (response.code() == 200) {
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    shimmerContainer.setVisibility(View.GONE);
                    // An empty body on the first page shows the no-item layout with its message. A
                    // non-empty body hides that layout.
                    if (((List) response.body()).size() == 0 && currentPage == 1) {
                        noItemLayout.setVisibility(View.VISIBLE);
                        noItemText.setText(" چیزی پیدا نشد");
                        currentPage = 1;
                    } else {
                        noItemLayout.setVisibility(View.GONE);
                    }
                    // Each Movie becomes one CommonModels item appended after any existing ones.
                    // For example, a Movie whose type field equals "series" gets video type
                    // "tvseries", and any other value gets "movie".
                    for (int i = 0; i < ((List) response.body()).size(); i++) {
                        CommonModels movie = new CommonModels();
                        movie.setId(((Movie) ((List) response.body()).get(i)).getVideosId());
                        movie.setImageUrl(((Movie) ((List) response.body()).get(i)).getThumbnailUrl());
                        movie.setTitle(((Movie) ((List) response.body()).get(i)).getTitle());
                        if (((Movie) ((List) response.body()).get(i)).getIsTvseries().equals("series")) {
                            movie.setVideoType("tvseries");
                        } else {
                            movie.setVideoType("movie");
                        }
                         // The box office figures go into reused slots: weekend into quality,
                         // gross into imdb, and weeks into release date. Anything that reads those
                         // slots from these items gets the box office values.
                         movie.setQuality(((Movie) ((List) response.body()).get(i)).getweekend());
                         movie.setimdb(((Movie) ((List) response.body()).get(i)).getgross());
                         movie.setReleaseDate(((Movie) ((List) response.body()).get(i)).getweeks());
                         movie.setPosterUrl(((Movie) ((List) response.body()).get(i)).getPosterUrl());
                        movies.add(movie);
                    }
                    // Notified once after the whole batch is added, so the list is redrawn a
                    // single time.
                    adapter.notifyDataSetChanged();
                } else {
                    // Any other status ends the load as a failure does.
                    onFailure(call, null);
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                shimmerContainer.setVisibility(View.GONE);
                // A null stored user id gives the login-first message; any other value gives the
                // generic fetch error.
                if (userId == null) {
                    new ToastHelper(BoxOfficeActivity.this).showErrorToast(getString(R.string.please_login_first_to_see_favorite_list));
                } else {
                    new ToastHelper(BoxOfficeActivity.this).showErrorToast(getString(R.string.fetch_error));
                }
                // The empty layout appears only for a failure on the first page, so items already
                // on screen stay visible otherwise.
                if (currentPage == 1) {
                    noItemLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initViews() {
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        noItemLayout =  findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        noItemText =  findViewById(R.id.tv_noitem);
        Toolbar appBar = findViewById(R.id.appBar);
        appBar.setVisibility(View.VISIBLE);
        setSupportActionBar(appBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("باکس آفیس");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        appBar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        userId = new PrefsStore(getApplicationContext()).getString("USER_COLUMN_USER_ID");
        recyclerView = findViewById(R.id.recyclerView);
        // A span count of 1 makes the grid a single column. The decoration adds 0 dp spacing with
        // edges included.
        recyclerView.setLayoutManager(new GridLayoutManager(BoxOfficeActivity.this, 1));
        recyclerView.addItemDecoration(new GridSpacingDecoration(1, DimensionUtils.dpToPx(BoxOfficeActivity.this, 0), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new BoxOfficeAdapter(this, movies);
        recyclerView.setAdapter(adapter);

        //on refresh movie
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the views and the list and resetting the page before reloading stops a
                // refresh from appending a second copy of the results.
                recyclerView.removeAllViews();
                currentPage = 1;

                movies.clear();
                adapter.notifyDataSetChanged();
                // Offline, no request is made: the spinner is stopped and the no-internet message
                // is shown over the now-empty list.
                if (new NetworkChecker(BoxOfficeActivity.this).isNetworkAvailable()) {
                    loadBoxOfficeList();
                } else {
                    noItemText.setText(getString(R.string.no_internet));
                    shimmerContainer.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    noItemLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        //fetch box office list
        if (new NetworkChecker(this).isNetworkAvailable()) {
            // When online, a null user id shows the login message instead of fetching.
            if (userId == null) {
                noItemText.setText(getString(R.string.please_login_first_to_see_favorite_list));
                shimmerContainer.setVisibility(View.GONE);
                noItemLayout.setVisibility(View.VISIBLE);
            } else {
                loadBoxOfficeList();
            }
        } else {
            noItemText.setText(getString(R.string.no_internet));
            shimmerContainer.setVisibility(View.GONE);
            noItemLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so the activity closes with the
        // slide-left/slide-right transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        // The theme is set before setContentView so that the layout is inflated with the dark
        // theme.
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.boxoffice);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow closes the activity with the same transition as back. The item is
        // still passed to super, whose result is returned.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(menuItem);
    }
}

/*
 * Shows the signed-in user's favourite movies and series as a paged grid inside an activity.
 * initViews reads the user id from preferences once, builds the grid and listeners, then starts
 * the first load. loadFavorites fetches one page, turns each Movie into a CommonModels row
 * appended to movies, and notifies the adapter. Reaching the bottom of the grid raises page and
 * asks for the next page, while isLoading holds back repeats; a pull to refresh empties the grid
 * and starts again at page 1. The panel holding emptyText is shown when offline, without a user
 * id, when the first page fails, or when it comes back empty.
 */
package org.tordeza.movie.nav_fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.SeriesGridAdapter;

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.R;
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

public class FavoriteFragment extends AppCompatActivity {

    private SeriesGridAdapter adapter;
    private List movies = new ArrayList<>();
    /**
     * Set to true only by the bottom-of-list listener and cleared by every response or failure, so
     * while a later page is in flight further bottom hits send nothing; the first load and
     * refreshes leave it unchanged.
     */
    private boolean isLoading = false;
    /**
     * page is 1-based and is the page most recently requested, not the last one received. A failed
     * later page is taken back.
     */
    private int page = 1, pageCount = 0, retryCount = 0;
    private boolean firstLoad = true;
    private String userId = "";

    private RelativeLayout adLayout, coordinatorLayout;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private RelativeLayout shimmerView;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        // The style is set before setContentView so that the layout inflates with it.
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.fragment_movies);

        initViews();
        // The shared layout carries a continue-watching clear button, which has no use on this
        // screen and is hidden.
        Button clearButton = findViewById(R.id.continue_watching_clear_btn);
        clearButton.setVisibility(View.GONE);
    }

    private void loadFavorites(String UID, int page) {
        RetrofitClient.getRetrofitInstance()
                .create(FavouriteApi.class)
                .getFavoriteList("YOUR_API_KEY", UID, page)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // Clearing the flag and the spinners first lets a later bottom hit or pull
                        // try again after any failure, including the non-200 case routed here from
                        // onResponse.
                        isLoading = false;
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        shimmerView.setVisibility(View.GONE);
                        // The toast is chosen by whether userId is null; any other id, even an
                        // empty one, gets the general fetch error.
                        if (userId == null) {
                            new ToastHelper(FavoriteFragment.this).showErrorToast(getString(R.string.please_login_first_to_see_favorite_list));
                        } else {
                            new ToastHelper(FavoriteFragment.this).showErrorToast(getString(R.string.fetch_error));
                        }
                        // Reads the field, since the parameter named page shadows it inside
                        // loadFavorites. The empty panel is only shown when the first page fails;
                        // later failures keep the rows already shown, and take the failed page back
                        // so the next bottom asks for it again.
                        if (FavoriteFragment.this.page == 1) {
                            coordinatorLayout.setVisibility(View.VISIBLE);
                        } else if (FavoriteFragment.this.page == page) {
                            FavoriteFragment.this.page--;
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Only a 200 response appends rows; any other code ends the request as a
                        // failure does.
                        if (response.code() == 200) {
                            // The flag and spinners are reset before the stale-page check, so a
                            // dropped response still ends the loading state.
                            isLoading = false;
                            swipeRefresh.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                            // A page asked for before a refresh belongs to the old list.
                            if (page != FavoriteFragment.this.page) {
                                return;
                            }
                            shimmerView.setVisibility(View.GONE);
                            // Only an empty first page shows the panel with its not-found text. An
                            // empty later page, say page 3, hides the panel, adds nothing and
                            // leaves page at 3.
                            if (((List<?>) response.body()).size() == 0 && FavoriteFragment.this.page == 1) {
                                coordinatorLayout.setVisibility(View.VISIBLE);
                                emptyText.setText(" چیزی پیدا نشد");
                                FavoriteFragment.this.page = 1;
                            } else {
                                coordinatorLayout.setVisibility(View.GONE);
                            }

                            // Each Movie is copied field by field into a CommonModels row, and
                            // rows are appended after those already in movies, so pages stack in
                            // the order they arrive.
                            for (int i = 0; i < ((List<?>) response.body()).size(); i++) {
                                CommonModels common = new CommonModels();
                                common.setImageUrl(((List<Movie>) response.body()).get(i).getThumbnailUrl());
                                common.setTitle(((List<Movie>) response.body()).get(i).getTitle());
                                common.setQuality(((List<Movie>) response.body()).get(i).getVideoQuality());
                                common.setimdb(((List<Movie>) response.body()).get(i).getimdbrating());
                                common.setReleaseDate(((List<Movie>) response.body()).get(i).getRelease());
                                // Only the exact string "0" marks a movie; "1" or any other value
                                // gives the "tvseries" type.
                                if (((List<Movie>) response.body()).get(i).getIsTvseries().equals("0")) {
                                    common.setVideoType("movie");
                                } else {
                                    common.setVideoType("tvseries");
                                }
                                common.setId(((List<Movie>) response.body()).get(i).getVideosId());
                                common.setisPersian(((List<Movie>) response.body()).get(i).getisPersian());

                                movies.add(common);
                            }
                            // A single full notify follows the whole page instead of one per
                            // appended row.
                            adapter.notifyDataSetChanged();
                        } else {
                            onFailure(call, null);
                        }
                    }
                });
    }

    private void initViews() {
        // Link Views
        swipeRefresh = findViewById(R.id.swipe_layout);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerView = findViewById(R.id.shimmer_view_container);
        emptyText = findViewById(R.id.tv_noitem);
        adLayout = findViewById(R.id.adView);

        Toolbar mToolbar = findViewById(R.id.appBar);
        mToolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("مورد علاقه ها");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));

        // The id is read once here, so a login made while this screen is open is not seen until it
        // is recreated.
        PrefsStore prefsManager = new PrefsStore(getApplicationContext());
        userId = prefsManager.getString("USER_COLUMN_USER_ID");

        // Setup Grid
        recyclerView = findViewById(R.id.recyclerView);
        // Landscape gets six columns and portrait three, each with a spacing decoration of 0 dp.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
            recyclerView.addItemDecoration(new GridSpacingDecoration(6, DimensionUtils.dpToPx(this, 0), true));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.addItemDecoration(new GridSpacingDecoration(3, DimensionUtils.dpToPx(this, 0), true));
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new SeriesGridAdapter(this, movies);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the grid cannot move further down, which
                // also holds when the rows fit on one screen, so any scroll state change there can
                // start the next page.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!isLoading) {
                        // The page is raised before the call, so page 1 shown plus a bottom hit
                        // requests page 2; if that fails, onFailure takes page back to 1.
                        page++;
                        isLoading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadFavorites(userId, page);
                    }
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting page to 1 here makes any older page still in flight fail the stale check
                // in onResponse, so it cannot add rows to the new list.
                recyclerView.removeAllViews();
                page = 1;
                movies.clear();
                adapter.notifyDataSetChanged();

                NetworkChecker networkChecker = new NetworkChecker(FavoriteFragment.this);
                // Offline, the grid stays empty and the panel shows the no-internet text.
                if (networkChecker.isOnline()) {
                    loadFavorites(userId, page);
                } else {
                    emptyText.setText(getString(R.string.no_internet));
                    shimmerView.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // At start-up, being offline shows the no-internet text. No user id shows the login
        // prompt and sends no request.
        NetworkChecker networkChecker = new NetworkChecker(this);
        if (networkChecker.isOnline()) {
            if (userId.isEmpty()) {
                emptyText.setText(getString(R.string.please_login_first_to_see_favorite_list));
                shimmerView.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.VISIBLE);
            } else {
                loadFavorites(userId, page);
            }
        } else {
            emptyText.setText(getString(R.string.no_internet));
            shimmerView.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow closes the screen with the same slide as the back key, and the item is
        // still passed to super.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The slide animation is applied after super closes the activity, matching the home-arrow
        // path.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}

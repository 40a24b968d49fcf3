/*
 * Shows a paged grid of movie or series cards fetched over Retrofit, where the intent's "type"
 * extra picks which API query runs and the "id" or "title" extra feeds it. onCreate wires the
 * grid, an end-of-list scroll listener and pull-to-refresh, and each of these calls loadMovies
 * with the shared page counter. loadMovies turns each response into CommonModels cards appended to
 * items and refreshes the adapter. The fields isLoading, reachedEnd and page are shared state: the
 * scroll listener checks the first two before asking for another page, and an empty page stops
 * paging until a refresh.
 */
package org.tordeza.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import app.adapters.SeriesGridAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.tordeza.movie.models.CommonModels;
import org.tordeza.movie.models.home_content.Video;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.MovieApi;
import org.tordeza.movie.utils.NetworkChecker;
import org.tordeza.movie.utils.ThemeHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemMovieActivity extends AppCompatActivity {
    GridLayoutManager layoutManager;
    SeriesGridAdapter adapter;
    /**
     * Backing list handed to the adapter; loadMovies appends to it and a refresh clears it in
     * place, each time followed by notifyDataSetChanged so the grid matches.
     */
    List items = new ArrayList<>();
    RecyclerView recyclerView;
    RelativeLayout shimmerContainer;
    boolean isLoading = false;
    /**
     * Page number of the last request, starting at 1; the scroll listener raises it before asking
     * and a failed later page lowers it again.
     */
    int page = 1;
    String movieId = "";
    String title = "";
    String type = "";
    String loadType;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout coordinatorLayout;
    TextView noItemText;
    ProgressBar progressBar;
    /**
     * Set once a page comes back empty; it stops the scroll listener from asking for more until a
     * refresh resets it.
     */
    boolean reachedEnd = false;

    private void loadMovies(int page, String url) {
        String apiKey = "YOUR_API_KEY";

        MovieApi apiService = RetrofitClient.getRetrofitInstance().create(MovieApi.class);
        // The query is chosen in order. A null movieId means the plain movie list whatever url is.
        // "country", "genre" and "actor" send title. "meta", "collection" and "genrehome" send
        // movieId. "series" sends only the page. Any other value falls back to the star query with
        // title. Some branches read the page argument and others the field; every call in this
        // class passes the field, so they match.
        Call<List<Video>> call = movieId == null ? apiService.getMovies(apiKey, page) :
                url.equals("country") ? apiService.getMovieByCountryId(apiKey, title, page) :
                        url.equals("meta") ? apiService.getMovieByMetaId(apiKey, movieId, page) :
                                url.equals("collection") ? apiService.getMovieollectionId(apiKey, movieId, page) :
                                        url.equalsIgnoreCase("genre") ? apiService.getMovieByGenreId(apiKey, title, this.page) :
                                                url.equalsIgnoreCase("genrehome") ? apiService.getMovieByGenreIdHome(apiKey, movieId, this.page) :
                                                        url.equalsIgnoreCase("series") ? apiService.getTvSerieslast(apiKey, this.page) :
                                                                url.equalsIgnoreCase("actor") ? apiService.getMovieByStarId(apiKey, title, this.page) :
                                                                        apiService.getMovieByStarId(apiKey, title, page);


        call.enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                // Only HTTP 200 counts as success; any other code takes the error branch below.
                if (response.code() == 200) {
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    // An empty page marks the end of paging; on page 1 it also shows the
                    // empty-state container in place of the grid.
                    if (response.body().size() == 0)
                        reachedEnd = true;
                    if (response.body().size() == 0 && ItemMovieActivity.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }

                    Video video;
                    // Each video becomes one card; its imdb rating fills both the imdb and the
                    // quality slot.
                    for (int i = 0; i < response.body().size(); i++) {
                        video = response.body().get(i);
                        CommonModels models = new CommonModels();
                        models.setImageUrl(video.getThumbnailUrl());
                        models.setTitle(video.getTitle());
                        models.setimdb(video.getimdbrating());
                        models.setQuality(video.getimdbrating());
                        models.setReleaseDate(video.getRelease());
                        models.setisPersian(video.getisPersian());
                        // The "series" query marks every card tvseries; otherwise an isTvseries
                        // value of "1" means tvseries and any other value means movie.
                        if (url.equalsIgnoreCase("series")) {
                            models.setVideoType("tvseries");
                        } else {
                            if (video.getIsTvseries().equals("1"))
                                models.setVideoType("tvseries");
                            else
                                models.setVideoType("movie");
                        }
                        models.setId(video.getVideosId());
                        items.add(models);
                    }

                    adapter.notifyDataSetChanged();
                    // Only the first page reveals the grid and plays its layout animation; later
                    // pages just extend it.
                    if (ItemMovieActivity.this.page == 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.startLayoutAnimation();
                    }
                } else {
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    // After an error, loaded items stay. The empty state appears only if page 1
                    // failed; a later page is taken back so the next scroll asks for it again.
                    if (ItemMovieActivity.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        ItemMovieActivity.this.page--;
                    }
                }

                // Runs for success and error codes alike. The shimmer placeholder fades out over
                // 600 ms and is set to GONE only when the fade ends.
                swipeRefresh.setVisibility(View.VISIBLE);
                if (shimmerContainer.getVisibility() == View.VISIBLE) {
                    shimmerContainer.animate()
                            .alpha(0f)
                            .setDuration(600)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    shimmerContainer.setVisibility(View.GONE);
                                }
                            });
                }
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable t) {
                // A network failure resets the same loading state as an error code, but leaves the
                // shimmer and swipe layout as they are.
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                if (ItemMovieActivity.this.page == 1) {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                } else {
                    ItemMovieActivity.this.page--;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides out with the same animation as the toolbar's up button.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme and the right-to-left layout direction of the fa locale are set before
        // super.onCreate and setContentView, so the inflated views take them on.
        ThemeHelper.applyTheme(this);
        setTheme(R.style.AppThemeDark);
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_show);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        setSupportActionBar(toolbar);

        title = getIntent().getStringExtra("title");
        ActionBar actionBar = getSupportActionBar();
        // Fails at once if the theme provides no action bar, since the title and up button need
        // one.
        Objects.requireNonNull(actionBar);
        actionBar.setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView actorImage = findViewById(R.id.actor_image);
        // The image header shows only when an "image" extra is passed; Glide shows an account
        // placeholder until the picture loads.
        if (getIntent().getStringExtra("image") != null) {
            actorImage.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(getIntent().getStringExtra("image"))
                    .placeholder(R.drawable.ic_account_circle_black)
                    .into(actorImage);
        }
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        swipeRefresh = findViewById(R.id.swipe_layout);
        noItemText = findViewById(R.id.tv_noitem);
        recyclerView = findViewById(R.id.recyclerView);
        // These extras drive loadMovies: type selects the query and id is sent with it.
        movieId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        loadType = getIntent().getStringExtra("type_load");
        // Six columns in landscape and three in portrait; the count is fixed when the activity is
        // created.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getApplicationContext(),6 , GridLayoutManager.VERTICAL, false);
        }
        else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new SeriesGridAdapter(this, items);
        recyclerView.setAdapter(adapter);
        // load the next page once the list can't scroll down any further
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the last row is on screen. page is raised
                // before the request, e.g. from 1 to 2, and the error paths lower it back to 1 if
                // page 2 fails.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!isLoading && !reachedEnd) {
                        page++;
                        isLoading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadMovies(page, type);

                    }

                }
            }
        });
        // The first page loads only when online; otherwise the empty-state container shows the
        // offline text and nothing is requested until a refresh.
        if (new NetworkChecker(this).isOnline()) {
            loadMovies(page,type);
        } else {
            noItemText.setText("به اینترنت متصل نیستید");
            coordinatorLayout.setVisibility(View.VISIBLE);
        }

        swipeRefresh.setOnRefreshListener(() -> {
            // A later page still on its way would add its items to the refreshed list, so the
            // pull waits for it.
            if (isLoading) {
                swipeRefresh.setRefreshing(false);
                return;
            }
            // Refresh starts again from page 1. The old cards and the end flag are cleared before
            // the request, so the new first page is not appended to stale items.
            recyclerView.setVisibility(View.GONE);
            recyclerView.clearAnimation();
            coordinatorLayout.setVisibility(View.GONE);
            reachedEnd = false;
            page = 1;
            items.clear();
            recyclerView.removeAllViews();
            adapter.notifyDataSetChanged();
            if (new NetworkChecker(this).isOnline()) {
                // Setting isLoading here keeps a scroll to the bottom during the refresh from
                // asking for page 2 early.
                isLoading = true;
                loadMovies(page,type);

            } else {
                noItemText.setText("به اینترنت متصل نیستید");
                swipeRefresh.setRefreshing(false);
                coordinatorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //if home menu is pressed
        if (id == android.R.id.home) {
            // The up button finishes the activity with the same slide animation as back.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows every genre as a one-column list in an activity, fetched from the server in a single call
 * with no paging. initViews sets up the toolbar and list, loads at once when online and attaches a
 * pull-to-refresh that empties the list and loads again. loadGenres maps each AllGenre into a
 * CommonModels row for the adapter. An error, an empty result or being offline shows the panel
 * holding emptyText; only the offline paths change that text.
 */
package org.tordeza.movie.nav_fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.GenreCardAdapter;

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.R;
import org.tordeza.movie.models.CommonModels;
import org.tordeza.movie.models.home_content.AllGenre;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.GenreApi;
import org.tordeza.movie.utils.DimensionUtils;
import org.tordeza.movie.utils.GridSpacingDecoration;
import org.tordeza.movie.utils.NetworkChecker;
import org.tordeza.movie.utils.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenreFragment extends AppCompatActivity {

    private RecyclerView recyclerView;
    private GenreCardAdapter adapter;
    /**
     * Rows are replaced here and the adapter is notified after each change.
     */
    private List genres = new ArrayList<>();
    private int pageCount = 0;
    private boolean firstLoad = true;

    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout coordinatorLayout, adView;
    private TextView emptyText;
    RelativeLayout shimmerView;
    private LinearLayout searchRootLayout;
    private CardView searchBar;
    private ImageView menuButton, searchIcon;
    private TextView pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.layout_country);

        initViews();
    }

    /**
     * Fetches every genre in one call and puts them in genres in place of what it held, so a pull
     * while another load runs does not list them twice; callbacks arrive on the main thread.
     */
    private void loadGenres() {
        RetrofitClient.getRetrofitInstance()
                .create(GenreApi.class)
                .getGenre("YOUR_API_KEY")
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // A failure leaves the list as it was and shows the panel without changing
                        // emptyText, so the panel keeps whatever text it had before.
                        swipeRefresh.setRefreshing(false);
                        shimmerView.setVisibility(View.GONE);
                        new ToastHelper(GenreFragment.this).showErrorToast(getString(R.string.fetch_error));
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onResponse(Call call, Response response) {
                        // Any code other than 200 takes the same path as onFailure, with spinners
                        // stopped, an error toast and the panel shown.
                        if (response.code() == 200) {
                            shimmerView.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            // An empty body shows the panel but still runs the clear below, so the
                            // list ends up empty.
                            if (((List<?>) response.body()).size() == 0) {
                                coordinatorLayout.setVisibility(View.VISIBLE);
                            } else {
                                coordinatorLayout.setVisibility(View.GONE);
                            }

                            genres.clear();
                            for (int i = 0; i < ((List<?>) response.body()).size(); i++) {
                                AllGenre genre = ((List<AllGenre>) response.body()).get(i);

                                CommonModels common = new CommonModels();
                                common.setId(genre.getGenreId());
                                common.setTitle(genre.getName());
                                common.setImageUrl(genre.getImageUrl());
                                common.setBrief(genre.getDescription());
                                // The slug is stored through setQuality on the row model.
                                common.setQuality(genre.getSlug());
                                genres.add(common);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            swipeRefresh.setRefreshing(false);
                            shimmerView.setVisibility(View.GONE);
                            new ToastHelper(GenreFragment.this).showErrorToast(getString(R.string.fetch_error));
                            coordinatorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void initViews() {
        // Initialize Toolbar
        Toolbar mToolbar = findViewById(R.id.appBar);
        mToolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("ژانر ها");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));

        adView = findViewById(R.id.adView);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        shimmerView = findViewById(R.id.shimmer_view_container);
        swipeRefresh = findViewById(R.id.swipe_layout);
        recyclerView = findViewById(R.id.recyclerView);
        emptyText = findViewById(R.id.tv_noitem);
        searchRootLayout = findViewById(R.id.search_root_layout);
        searchBar = findViewById(R.id.search_bar);
        menuButton = findViewById(R.id.bt_menu);
        pageTitle = findViewById(R.id.page_title_tv);
        searchIcon = findViewById(R.id.search_iv);

        // One column is used, with a spacing decoration of 0 dp.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new GridSpacingDecoration(1, DimensionUtils.dpToPx(this, 0), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter gets the "genre" type string and an empty string along with the list.
        adapter = new GenreCardAdapter(this, genres, "genre", "");
        recyclerView.setAdapter(adapter);

        // The first load starts before the refresh listener is attached; offline, no request is
        // made and the no-internet text is shown.
        NetworkChecker networkChecker = new NetworkChecker(this);
        if (networkChecker.isOnline()) {
            loadGenres();
        } else {
            emptyText.setText(getString(R.string.no_internet));
            shimmerView.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The panel is hidden and the list is emptied before the network check, so going
                // offline shows an empty list with only the no-internet panel.
                coordinatorLayout.setVisibility(View.GONE);
                recyclerView.removeAllViews();
                genres.clear();
                adapter.notifyDataSetChanged();

                NetworkChecker networkChecker = new NetworkChecker(GenreFragment.this);
                if (networkChecker.isOnline()) {
                    loadGenres();
                } else {
                    emptyText.setText(getString(R.string.no_internet));
                    shimmerView.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow finishes with a left-to-right slide, and the item is still handed to
        // super.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The same slide is applied after super handles the back key.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}

/*
 * Lists either collections or countries in a grid, chosen by the "title" intent extra stored in
 * type. onCreate sets up the toolbar and a two- or three-column grid whose GenreAdapter3 shares
 * the items list, then starts fetchCountries if a network is present. fetchCountries asks the
 * matching endpoint through Retrofit and, on a 200 reply, maps each AllCountry into a CommonModels
 * entry and notifies the adapter. Failures and other status codes show an error toast and the
 * empty-state layout, and pull-to-refresh clears the grid and runs the same fetch.
 */
package org.tordeza.movie.nav_fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.GenreAdapter3;

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.R;
import org.tordeza.movie.models.CommonModels;
import org.tordeza.movie.models.home_content.AllCountry;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.CountryApi;
import org.tordeza.movie.utils.NetworkChecker;
import org.tordeza.movie.utils.GridSpacingDecoration;
import org.tordeza.movie.utils.ToastHelper;
import org.tordeza.movie.utils.DimensionUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CountryFragment extends AppCompatActivity {


    private RecyclerView recyclerView;

    private LinearLayout searchRootLayout;
    private GenreAdapter3 adapter;
    /**
     * Loading placeholder; every path out of a fetch, successful or not, hides it.
     */
    RelativeLayout shimmerContainer;
    private RelativeLayout coordinatorLayout;
    private SwipeRefreshLayout swipeRefresh;


    private TextView noItemText;

    /**
     * The adapter is given this same list, so fetchCountries and the refresh listener change it in
     * place and then notify the adapter.
     */
    private List items = new ArrayList();

    private int page = 0;

    private boolean firstLoad = true;


    // "collection" lists collections, anything else lists countries
    private String type=null;

    boolean isLoading = false;

    /**
     * Puts the results in items in place of what it held, so a pull while another load runs does
     * not list them twice.
     */
    private void fetchCountries() {
        // Get retrofit instance
        Retrofit retrofit = RetrofitClient.getRetrofitInstance();

        // Get the apis
        CountryApi countryApi = retrofit.create(CountryApi.class);

        Call<List<AllCountry>> call =null;
        // Same rule as the toolbar title: exactly "collection" calls getAllCollections, and any
        // other value calls getAllCountry.
        if (type.equals("collection")){

            call = countryApi.getAllCollections("YOUR_API_KEY");

        }else {

            call = countryApi.getAllCountry("YOUR_API_KEY");
        }

        // load list
        call.enqueue(new Callback<List<AllCountry>>() {
            @Override
            public void onResponse(Call<List<AllCountry>> call, Response<List<AllCountry>> response) {
                // Only status 200 counts as success; any other code, even another 2xx, takes the
                // error branch and leaves items as they were.
                if (response.code() == 200) {

                    shimmerContainer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);



                    {


                        // An empty body shows the empty-state layout over an empty grid; one or
                        // more entries hide it.
                        if (response.body().size() == 0) {

                            coordinatorLayout.setVisibility(View.VISIBLE);

                        } else {

                            coordinatorLayout.setVisibility(View.GONE);
                        }



                        items.clear();
                        for (int i = 0; i < response.body().size(); i++) {

                            // Each AllCountry becomes a CommonModels with its id, its name as
                            // title and its image URL; the description field carries type, so
                            // every item records which of the two lists it came from.
                            AllCountry country = response.body().get(i);

                            CommonModels item = new CommonModels();

                            final String id = country.getCountryId();
                            item.setId(id);

                            String title=country.getName();

                            item.setTitle(title);

                            String thumbnail = country.getImageUrl();
                            item.setImageUrl(thumbnail);
                            item.setdescription(type);
                            items.add(item);

                        }
                        // A full notify redraws every row, since the whole list has been replaced.
                        adapter.notifyDataSetChanged();

                    }

                } else {
                    // The error branch does not make the grid visible, so after a failed first
                    // load it stays hidden behind the empty-state layout.
                    swipeRefresh.setRefreshing(false);

                    shimmerContainer.setVisibility(View.GONE);

                    ToastHelper toastHelper = new ToastHelper(CountryFragment.this);
                    toastHelper.showErrorToast(getString(R.string.fetch_error));

                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<AllCountry>> call, Throwable t) {
                // Reached when no response arrives, such as on a network error or a body that
                // cannot be converted; it is handled like a non-200 reply.
                swipeRefresh.setRefreshing(false);

                shimmerContainer.setVisibility(View.GONE);

                ToastHelper toastHelper = new ToastHelper(CountryFragment.this);
                toastHelper.showErrorToast(getString(R.string.fetch_error));

                coordinatorLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed ();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeDark);

        setContentView(R.layout.layout_country);

        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);



        // type holds the "title" extra and is read both here for the toolbar title and in
        // fetchCountries to pick the endpoint.
        type = getIntent().getStringExtra("title");
        if (getSupportActionBar() != null) {
            if (type.equals("collection")) {
                getSupportActionBar().setTitle("کالکشن ها");
            }else {
                getSupportActionBar().setTitle("کشور ها");
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));



        coordinatorLayout = findViewById(R.id.coordinator_lyt);

        swipeRefresh = findViewById(R.id.swipe_layout);

        shimmerContainer = findViewById(R.id.shimmer_view_container);

        noItemText = findViewById(R.id.tv_noitem);
        searchRootLayout = findViewById(R.id.search_root_layout);


        recyclerView = findViewById(R.id.recyclerView);
        // The grid stays hidden until a 200 reply makes it visible.
        recyclerView.setVisibility(View.GONE);

        // The orientation at creation sets the column count: 3 in landscape, 2 otherwise, each
        // with 2dp spacing converted to pixels.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(CountryFragment.this, 3));
            recyclerView.addItemDecoration(new GridSpacingDecoration(3, DimensionUtils.dpToPx(CountryFragment.this,2), true));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(CountryFragment.this, 2));
            recyclerView.addItemDecoration(new GridSpacingDecoration(2, DimensionUtils.dpToPx(CountryFragment.this,2), true));
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new GenreAdapter3(CountryFragment.this, items, "");
        recyclerView.setAdapter(adapter);


        // Without a network no request is made; the no-internet text shows in the empty-state
        // layout instead.
        NetworkChecker networkChecker = new NetworkChecker(CountryFragment.this);
        if (networkChecker.isNetworkAvailable()) {

            fetchCountries();
        }else {

            noItemText.setText(getString(R.string.no_internet));
            shimmerContainer.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Clears items and notifies before fetching, so the old entries go at once.
                coordinatorLayout.setVisibility(View.GONE);
                recyclerView.removeAllViews();
                items.clear();
                adapter.notifyDataSetChanged();
// Call for your network request to reload data here

                NetworkChecker networkChecker = new NetworkChecker(CountryFragment.this);
                if (networkChecker.isNetworkAvailable()) {

                    fetchCountries();
                }else {

                    noItemText.setText(getString(R.string.no_internet));
                    shimmerContainer.setVisibility(View.GONE);
                    // No request will stop the spinner on this path, so it is stopped directly.
                    swipeRefresh.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }

            }
        });



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the activity with the slide animation and still passes the item to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        }
        return super.onOptionsItemSelected(item);
    }

}

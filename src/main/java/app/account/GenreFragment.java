/*
 * Shows two tabbed grids, one of genres and one of collections. Each grid is filled from its own
 * Retrofit request and has its own pull to refresh. Both requests start once, the first time the
 * fragment becomes visible, and each answer replaces its list in full. The two tab layouts only
 * switch which section is visible and which tab looks selected; they load nothing. The grids share
 * one progress bar and one empty layout, and shown texts such as the title, the empty message and
 * the error toast are read from the Hawk store by key.
 */
package app.account;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.GenreAdapter3;
import app.adapters.GenreCardAdapter;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.MainActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.models.CommonModels;
import org.tordeza.movie.models.home_content.AllCountry;
import org.tordeza.movie.models.home_content.AllGenre;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.CountryApi;
import org.tordeza.movie.network.apis.GenreApi;
import org.tordeza.movie.utils.GridSpacingDecoration;
import org.tordeza.movie.utils.DimensionUtils;
import org.tordeza.movie.utils.NetworkChecker;
import org.tordeza.movie.utils.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenreFragment extends Fragment {

    RecyclerView genreRecyclerView;

    RecyclerView collectionRecyclerView;
    ProgressBar progressBar;
    SwipeRefreshLayout genreRefreshLayout;
    SwipeRefreshLayout collectionRefreshLayout;
    RelativeLayout emptyLayout;
    TextView noItemText;
    /**
     * Only one of these two sections is visible at a time; the tab click listeners swap them.
     */
    LinearLayout genreSection;
    LinearLayout collectionSection;
    TextView genreTab;
    TextView collectionTab;

    LinearLayout genreTabLayout;
    LinearLayout collectionTabLayout;
    /**
     * Both lists are handed to their adapters as the same objects. The load and refresh code
     * changes what is shown by editing these lists and calling notifyDataSetChanged.
     */
    private List collections = new ArrayList<>();
    List genres = new ArrayList<>();
    GenreCardAdapter genreAdapter;
    private GenreAdapter3 collectionAdapter;

    MainActivity activity;
    /**
     * Used only by the genre scroll listener. scrollOffset adds up vertical scroll in the
     * direction that would flip headerShown.
     */
    int scrollOffset = 0;
    boolean headerShown = true;
    /**
     * Set once and never cleared, so later visibility changes do not reload either list.
     */
    boolean dataLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        // Inflated against container but not attached, since the fragment manager adds the view
        // itself.
        return inflater.inflate(R.layout.genre_fragment, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Load both lists only once, when the fragment becomes visible
        if (isVisibleToUser && !dataLoaded) {
            dataLoaded = true;
            if (new NetworkChecker(getContext()).isConnected()) {
                // Both requests run together and share progressBar and emptyLayout. Whichever
                // finishes last decides what those show, so a failed collection load can show the
                // empty layout over a filled genre list.
                loadGenres();
                loadCollections();
            } else if (noItemText != null) {
                // Before the view exists there is nothing to show the message on.
                // This text comes from the Hawk store under "no_internet" rather than from string
                // resources.
                noItemText.setText((CharSequence) Hawk.get("no_internet"));
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is read from the Hawk store under "genre".
        requireActivity().setTitle((CharSequence) Hawk.get("genre"));
        collectionRefreshLayout = view.findViewById(R.id.swipe_layout_collection);
        collectionRecyclerView = view.findViewById(R.id.recyclerView_collection);
        emptyLayout = view.findViewById(R.id.coordinator_lyt);
        genreRefreshLayout = view.findViewById(R.id.swipe_layout);
        genreRecyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.item_progress_bar);
        genreSection = view.findViewById(R.id.genre_section);
        collectionSection = view.findViewById(R.id.collection_section);
        genreTab = view.findViewById(R.id.tab1);
        collectionTab = view.findViewById(R.id.tab2);
        genreTabLayout = view.findViewById(R.id.play_movie_series);
        collectionTabLayout = view.findViewById(R.id.actors_cast);
        // Shows the genre section and gives the genre tab the selected color and rounded
        // background. The collection tab goes back to white on a transparent background. The
        // collection listener below mirrors this one, so a change of style has to be made in both.
        genreTabLayout.setOnClickListener(v -> {
            genreSection.setVisibility(View.VISIBLE);
            collectionSection.setVisibility(View.GONE);
            collectionTab.setTextColor(getResources().getColor(R.color.white));
            collectionTab.setBackground(getResources().getDrawable(R.drawable.transparent_back));

            genreTab.setTextColor(getResources().getColor(R.color.colorButtonSelectedTV));
            genreTab.setBackground(getResources().getDrawable(R.drawable.btn_rounded_corner));


        });
        // Collections use three columns in landscape and two in portrait, with 2 dp spacing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            collectionRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            collectionRecyclerView.addItemDecoration(new GridSpacingDecoration(3, DimensionUtils.dpToPx(getContext(), 2), true));

        } else {
            collectionRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            collectionRecyclerView.addItemDecoration(new GridSpacingDecoration(2, DimensionUtils.dpToPx(getContext(), 2), true));

        }
        collectionRecyclerView.setHasFixedSize(true);
        collectionRecyclerView.setNestedScrollingEnabled(false);
        collectionAdapter = new GenreAdapter3(getContext(), collections,"");
        collectionRecyclerView.setAdapter(collectionAdapter);

        collectionTabLayout.setOnClickListener(v -> {
            genreSection.setVisibility(View.GONE);
            collectionSection.setVisibility(View.VISIBLE);
            genreTab.setTextColor(getResources().getColor(R.color.white));
            genreTab.setBackground(getResources().getDrawable(R.drawable.transparent_back));

            collectionTab.setTextColor(getResources().getColor(R.color.colorButtonSelectedTV));
            collectionTab.setBackground(getResources().getDrawable(R.drawable.btn_rounded_corner));


        });

        noItemText = view.findViewById(R.id.tv_noitem);
        // Default empty message, which the offline branches overwrite with the no-internet text.
        noItemText.setText((CharSequence) Hawk.get("no_item_found"));
        // Genres use three columns with 10 dp spacing in landscape and two columns with 8 dp
        // spacing in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            genreRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            genreRecyclerView.addItemDecoration(new GridSpacingDecoration(3, DimensionUtils.dpToPx(getContext(), 10), true));

        } else {
            genreRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            genreRecyclerView.addItemDecoration(new GridSpacingDecoration(2, DimensionUtils.dpToPx(getContext(), 8), true));

        }
        genreRecyclerView.setHasFixedSize(true);
        genreRecyclerView.setNestedScrollingEnabled(false);
        genreAdapter = new GenreCardAdapter(activity, genres,"genre","genre");
        genreRecyclerView.setAdapter(genreAdapter);
        genreRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            // Accumulates scroll distance to flip the header state after a small threshold
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The check runs before this event's dy is added, so a flip shows one event late.
                // For example, with headerShown true and dy of 8 per event, the offset goes 8, 16,
                // 24. The next event sees 24 > 20, sets headerShown false and resets the offset to
                // 0. From then on only upward (negative) dy is added, until the offset passes -20.
                int scrollThreshold = 20;

                if (scrollOffset > scrollThreshold && headerShown) {
                    headerShown = false;
                    scrollOffset = 0;
                } else if (scrollOffset < -scrollThreshold && !headerShown) {
                    headerShown = true;
                    scrollOffset = 0;
                }

                if ((headerShown && dy > 0) || (!headerShown && dy < 0)) {
                    scrollOffset += dy;
                }
            }


        });
        // Clears and reloads only the genre list; the collection list is left as it is.
        genreRefreshLayout.setOnRefreshListener(() -> {

            emptyLayout.setVisibility(View.GONE);
            genreRecyclerView.removeAllViews();
            genreRecyclerView.setVisibility(View.GONE);
            genreRecyclerView.clearAnimation();
            genres.clear();
            genreAdapter.notifyDataSetChanged();
            if (new NetworkChecker(getContext()).isConnected()) {
                loadGenres();
            } else {
                noItemText.setText((CharSequence) Hawk.get("no_internet"));
                genreRefreshLayout.setRefreshing(false);

                emptyLayout.setVisibility(View.VISIBLE);
            }
        });

        // Clears and reloads only the collection list; the genre list is left as it is.
        collectionRefreshLayout.setOnRefreshListener(() -> {

            emptyLayout.setVisibility(View.GONE);
            collectionRecyclerView.removeAllViews();
            collectionRecyclerView.setVisibility(View.GONE);
            collectionRecyclerView.clearAnimation();
            collections.clear();
            collectionAdapter.notifyDataSetChanged();
            if (new NetworkChecker(getContext()).isConnected()) {
                loadCollections();
            } else {
                noItemText.setText((CharSequence) Hawk.get("no_internet"));
                collectionRefreshLayout.setRefreshing(false);

                emptyLayout.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * Shows the shared progress bar, then maps each AllCountry in the answer to a CommonModels
     * with the country id, name and image URL.
     */
    private void loadCollections() {
        progressBar.setVisibility(View.VISIBLE);
        CountryApi service = RetrofitClient.getRetrofitInstance().create(CountryApi.class);
        Call<List<AllCountry>> call = service.getAllCollections("YOUR_API_KEY");

        call.enqueue(new Callback<List<AllCountry>>() {
            @Override
            public void onResponse(Call<List<AllCountry>> call, Response<List<AllCountry>> response) {
                // Only status 200 counts as success.
                if (response.code() == 200) {
                    progressBar.setVisibility(View.GONE);
                    collectionRefreshLayout.setRefreshing(false);
                    // An empty response shows the shared empty layout only while the genre tab has
                    // no items either, so it does not cover them.
                    if (response.body().size() == 0 && genres.isEmpty())
                        emptyLayout.setVisibility(View.VISIBLE);
                    else
                        emptyLayout.setVisibility(View.GONE);

                    // The answer holds every collection, so it replaces the list: a pull while the
                    // first load runs would otherwise list them twice.
                    collections.clear();
                    for (int i = 0; i < response.body().size(); i++) {
                        AllCountry item = response.body().get(i);
                        CommonModels feature = new CommonModels();
                        feature.setId(item.getCountryId());
                        feature.setTitle(item.getName());
                        feature.setImageUrl(item.getImageUrl());
                        // Collection items carry "collection" as their description; genre items
                        // are built without one.
                        feature.setdescription("collection");
                        collections.add(feature);
                    }
                    collectionAdapter.notifyDataSetChanged();

                    // The grid is shown even when the answer is empty.
                    collectionRecyclerView.setVisibility(View.VISIBLE);
                    collectionRecyclerView.startLayoutAnimation();

                } else {
                    // Any other status hides the progress bar and shows an error toast with the
                    // "fetch_error" text from Hawk. It also shows the empty layout, whatever the
                    // genre list holds.
                    progressBar.setVisibility(View.GONE);
                    collectionRefreshLayout.setRefreshing(false);
                    new ToastHelper(activity).showErrorToast((String) Hawk.get("fetch_error"));
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<AllCountry>> call, Throwable t) {
                // Network errors and other exceptions are handled the same way as a non-200
                // status.
                collectionRefreshLayout.setRefreshing(false);
                new ToastHelper(activity).showErrorToast((String) Hawk.get("fetch_error"));
                emptyLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    private void loadGenres() {
        // Both loaders use this same bar. Whichever answer comes first hides it, even while the
        // other request may still be running.
        progressBar.setVisibility(View.VISIBLE);
        // Same steps as loadCollections, with each AllGenre mapped by its genre id and given no
        // description.
        GenreApi service = RetrofitClient.getRetrofitInstance().create(GenreApi.class);
        Call<List<AllGenre>> call = service.getGenre("YOUR_API_KEY");

        call.enqueue(new Callback<List<AllGenre>>() {
            @Override
            public void onResponse(Call<List<AllGenre>> call, Response<List<AllGenre>> response) {
                if (response.code() == 200) {
                    progressBar.setVisibility(View.GONE);
                    genreRefreshLayout.setRefreshing(false);
                    // An empty genre answer shows the empty layout whatever the collection list
                    // holds. An empty collection answer shows it only while the genre list is also
                    // empty.
                    if (response.body().size() == 0)
                        emptyLayout.setVisibility(View.VISIBLE);
                    else
                        emptyLayout.setVisibility(View.GONE);

                    // Every genre comes in one answer, which replaces the list the same way.
                    genres.clear();
                    for (int i = 0; i < response.body().size(); i++) {
                        AllGenre item = response.body().get(i);
                        CommonModels feature = new CommonModels();
                        feature.setId(item.getGenreId());
                        feature.setTitle(item.getName());
                        feature.setImageUrl(item.getImageUrl());
                        genres.add(feature);
                    }
                    genreAdapter.notifyDataSetChanged();

                    genreRecyclerView.setVisibility(View.VISIBLE);
                    genreRecyclerView.startLayoutAnimation();

                } else {
                    // Same error handling as the collection request, but it stops this grid's
                    // refresh indicator.
                    progressBar.setVisibility(View.GONE);
                    genreRefreshLayout.setRefreshing(false);
                    new ToastHelper(activity).showErrorToast((String) Hawk.get("fetch_error"));
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<AllGenre>> call, Throwable t) {
                genreRefreshLayout.setRefreshing(false);
                new ToastHelper(activity).showErrorToast((String) Hawk.get("fetch_error"));
                emptyLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });

    }


}

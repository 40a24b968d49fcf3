/*
 * Shows a paged list of blog posts fetched with Retrofit, one page per request. The first page is
 * requested once, when the fragment first becomes visible. The scroll listener asks for the next
 * page each time the list reaches its bottom, and a pull to refresh clears the list and starts
 * again at page 1. These paths and the request callbacks share page, loading and lastPage, which
 * they use to drop answers for pages asked for before a refresh and to stop paging after a short
 * page.
 */
package app.account;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.BlogAdapter;

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.MainActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.models.home_content.Blog;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.TvSeriesApi;
import org.tordeza.movie.utils.GridSpacingDecoration;
import org.tordeza.movie.utils.DimensionUtils;
import org.tordeza.movie.utils.NetworkChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlogListFragment extends Fragment {

    private RecyclerView recyclerView;

    private ProgressBar progressBar;
    /**
     * Full-screen spinner for the first load, hidden by the answer for the current page. The
     * smaller progressBar above is shown only while a further page loads.
     */
    ProgressBar loadingProgress;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout emptyLayout;
    private TextView noItemText;

    /**
     * The same list object is handed to the adapter, so the display changes by adding to or
     * clearing this list and then calling notifyDataSetChanged. The list lives on the fragment, so
     * its items outlast a rebuilt view.
     */
    private List items = new ArrayList<>();
    private BlogAdapter adapter;
    /**
     * loading is set only by the scroll listener and cleared by every callback, so one further
     * page is in flight at a time. lastPage stops paging after a page of fewer than 15 items.
     */
    private boolean loading = false,lastPage = false;
    private MainActivity activity;
    /**
     * Set once and never cleared, so later visibility changes do not reload. initViews also reads
     * it to choose between showing the spinner and showing the list.
     */
    boolean dataLoaded = false;

    /**
     * Number of the latest page requested; a refresh puts it back to 1.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.fragment_list_dark, null);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Load the first page only once, when the fragment becomes visible
        if (isVisibleToUser && !dataLoaded) {
            dataLoaded = true;
            if (new NetworkChecker(getContext()).isConnected()) {
                loadBlogs(page);
            } else if (noItemText != null) {
                // Before the view exists there is nothing to show the message on.
                noItemText.setText(getResources().getString(R.string.no_internet));
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each newly built view may page again, even if an earlier view reached the last page.
        lastPage=false;
        initViews(view);
    }

    private void initViews(View view) {
        loadingProgress = view.findViewById(R.id.loading_progress);
        // A view built again after the first load shows the kept items, not the spinner.
        loadingProgress.setVisibility(dataLoaded ? View.GONE : View.VISIBLE);
        progressBar = view.findViewById(R.id.item_progress_bar);
        refreshLayout = view.findViewById(R.id.swipe_layout);
        emptyLayout = view.findViewById(R.id.coordinator_lyt);
        noItemText = view.findViewById(R.id.tv_noitem);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(dataLoaded ? View.VISIBLE : View.GONE);
        // Two columns in landscape and one in portrait, both with zero spacing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.addItemDecoration(new GridSpacingDecoration(2, DimensionUtils.dpToPx(getActivity(), 0), true));

        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            recyclerView.addItemDecoration(new GridSpacingDecoration(1, DimensionUtils.dpToPx(getActivity(), 0), true));

        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new BlogAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
        // Request the next page once the list cannot scroll further down
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list is at its bottom. The scroll state
                // changes several times per gesture, and without the loading check each change
                // would start another request.
                if (!recyclerView.canScrollVertically(1) && !loading && !lastPage) {
                    emptyLayout.setVisibility(View.GONE);
                    // The page number is advanced before the request, so the page == 1 checks in
                    // the callbacks see the page just requested. For example, if page 2 comes back
                    // empty, the empty layout stays hidden. A failed page is taken back, so the next
                    // bottom asks for it again.
                    page = page + 1;
                    loading=true;
                    progressBar.setVisibility(View.VISIBLE);
                    loadBlogs(page);
                }

            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Once page is back to 1, a page still in flight from before no longer matches it,
                // so onResponse drops that answer.
                page = 1;
                emptyLayout.setVisibility(View.GONE);
                items.clear();
                recyclerView.removeAllViews();
                recyclerView.clearAnimation();
                recyclerView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                // lastPage is reset only when a request is actually made. Offline, the list stays
                // empty and the no-internet message is shown.
                if (new NetworkChecker(getContext()).isConnected()) {
                    lastPage = false;
                    loadBlogs(page);
                } else {
                    noItemText.setText(getResources().getString(R.string.no_internet));
                    refreshLayout.setRefreshing(false);

                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });


    }


    /**
     * Builds the service from the shared Retrofit instance and queues the request. Retrofit on
     * Android delivers the callbacks on the main thread, so they can touch views and fields
     * directly. pageNumber is compared with page when the answer arrives.
     */
    private void loadBlogs(int pageNumber) {

        TvSeriesApi service = RetrofitClient.getRetrofitInstance().create(TvSeriesApi.class);
        Call<List<Blog>> call = service.getBlog("YOUR_API_KEY", pageNumber);
        call.enqueue(new Callback<List<Blog>>() {
            @Override
            public void onResponse(Call<List<Blog>> call, Response<List<Blog>> response) {
                // Only status 200 counts as success; any other status goes to the error branch.
                if (response.code() == 200) {
                    // Cleared before the stale check, so a dropped answer still lets the scroll
                    // listener request again.
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    // A page asked for before a refresh belongs to the old list.
                    if (pageNumber != page)
                        return;
                    loadingProgress.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);

                    // A short page means there is nothing more to load
                    if( response.body().size()<15)
                        lastPage=true;

                    if (response.body().size() == 0 && page == 1)
                        emptyLayout.setVisibility(View.VISIBLE);
                    else
                        emptyLayout.setVisibility(View.GONE);

                    for (int i = 0; i < response.body().size(); i++) {
                        items.add(response.body().get(i));
                    }
                    adapter.notifyDataSetChanged();

                    // A refresh hides the list, so only page 1 shows it again, with its layout
                    // animation.
                    if (page == 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.startLayoutAnimation();
                    }
                } else {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    // The rollback happens only when the failed request is the latest one asked
                    // for. For example, page 3 failing while page is 3 sets page to 2.
                    if (page == 1)
                        emptyLayout.setVisibility(View.VISIBLE);
                    else if (page == pageNumber)
                        page = page - 1;
                }
            }



            @Override
            public void onFailure(Call<List<Blog>> call, Throwable t) {
                // Network errors and other exceptions land here and are handled like a non-200
                // status.
                loading = false;
                progressBar.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                if (page == 1)
                    emptyLayout.setVisibility(View.VISIBLE);
                else if (page == pageNumber)
                    page = page - 1;
            }
        });

    }




}

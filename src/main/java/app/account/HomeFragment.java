/*
 * Builds the home screen: once the view exists, initViews binds the widgets, adapters and
 * listeners, and loadHomeContent then requests the home content and the notification list over
 * Retrofit. The reply fills an image slider and the trailer, country, collection and
 * featured-genre rows. Each row's adapter is built once on a list field, so later loads add into
 * those same list objects and notify the adapter, and pull-to-refresh empties them first. Typing
 * in the search field swaps the rows for a paged grid of results. searchMovies starts that grid,
 * and loadMoreSearchResults extends it when the scroll listener finds the bottom. searchPage,
 * isLoadingMore and searchExhausted tie the scroll listener to the search callbacks.
 */
package app.account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dialogs.PaymentDialog;

import app.adapters.GenreAdapter;
import app.adapters.GenreAdapter3;
import app.adapters.HomeCardAdapter;
import app.adapters.SlideAdapter;
import app.adapters.TrailerAdapter;

import com.orhanobut.hawk.Hawk;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.DetailsActivity;
import org.tordeza.movie.MainActivity;
import org.tordeza.movie.R;
import org.tordeza.movie.TrailerPageActivity;
import org.tordeza.movie.models.CommonModels;
import org.tordeza.movie.models.GenreModel;
import org.tordeza.movie.models.home_content.AllCountry;
import org.tordeza.movie.models.home_content.AllGenre;
import org.tordeza.movie.models.home_content.FeaturesGenreAndMovie;
import org.tordeza.movie.models.home_content.HomeContent;
import org.tordeza.movie.models.home_content.Slide;
import org.tordeza.movie.models.home_content.Slider;
import org.tordeza.movie.models.home_content.Video;
import org.tordeza.movie.nav_fragments.CountryFragment;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.HomeContentApi;
import org.tordeza.movie.network.apis.SearchApi;
import org.tordeza.movie.network.model.CommonModel;
import org.tordeza.movie.network.model.SearchModel;
import org.tordeza.movie.utils.GridSpacingDecoration;
import org.tordeza.movie.utils.DimensionUtils;
import org.tordeza.movie.utils.NetworkChecker;
import org.tordeza.movie.utils.PrefsStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements HomeCardAdapter.OnItemClickListener {
    private Button moreCountriesButton;
    private Button moreCollectionsButton;
    /**
     * Scratch value written by the loop in loadNotifications, holding the id of the notification
     * slide being compared against the seen ids.
     */
    String lastSlideId = "0";
    /**
     * Number of notifications not yet seen, as computed in loadNotifications and shown in the
     * badge.
     */
    int unreadCount = 0;
    /**
     * Static, so one list serves every instance and getTrailers. initViews and the refresh handler
     * clear it because bindHomeContent only appends.
     */
    private static List trailerList = new ArrayList<>();
    private Button moreTrailersButton;
    private GenreAdapter genreAdapter;
    private RelativeLayout emptyLayout;
    boolean flagUnused = false;
    LinearLayout bottomSliderLayout;
    SliderView imageSlider;
    LinearLayout updateLayout;
    private TextView noItemText;
    private HomeCardAdapter movieAdapter;
    private MainActivity mainActivity;
    RelativeLayout shimmerLayout;
    private TrailerAdapter trailerAdapter;
    /**
     * Set when a load-more page comes back with no movies, which stops the scroll listener from
     * asking for more. searchMovies resets it for each new query.
     */
    boolean searchExhausted = false;
    private View sliderLayout;
    ImageView clearButton;
    private ProgressBar progressBar;
    private RelativeLayout shimmerViewContainer;
    private SwipeRefreshLayout swipeLayout;
    private ImageView updateButton;
    private RecyclerView genreRecycler;
    private ImageView notifButton;
    private RecyclerView movieRecycler;
    private RecyclerView collectionsRecycler;
    private RecyclerView trailerRecycler;
    private RecyclerView countryRecycler;
    private GenreAdapter3 countryAdapter;
    private GenreAdapter3 collectionsAdapter;
    private RelativeLayout countryLayout;
    private ArrayList items = new ArrayList<>();
    private List countryItems = new ArrayList<>();
    private List collectionItems = new ArrayList<>();
    private TextView unreadMessagesText;
    /**
     * Backing list of countryAdapter. bindHomeContent adds to this same object and then notifies
     * the adapter built on it in initViews.
     */
    private List countryModels = new ArrayList<>();
    /**
     * Backing list of collectionsAdapter. It is filled with genre cards rather than collections.
     */
    private List collectionModels = new ArrayList<>();
    /**
     * Backing list of genreAdapter, one GenreModel per featured genre, each carrying its own video
     * list.
     */
    private List genreModels = new ArrayList<>();
    private EditText searchText;
    private NestedScrollView scrollView;
    /**
     * Stays null until a load answers with code 200. While it is null, bindHomeContent only shows
     * the shimmer.
     */
    private HomeContent homeContent = null;
    /**
     * Replaced by the slide list of each non-empty notification reply, not merged with it.
     */
    public ArrayList notifSlides = new ArrayList<>();
    /**
     * Current page of the search query. It is reset to 1 for each new query, advanced by one per
     * load-more request, and taken back when that request fails.
     */
    private int searchPage = 1;
    /**
     * Backing list of movieAdapter. searchMovies replaces its contents and loadMoreSearchResults
     * appends to it.
     */
    private List searchResults = new ArrayList<>();
    /**
     * Set by the scroll listener before a load-more request and cleared in every search callback.
     * While it is true, reaching the bottom starts no further request.
     */
    private boolean isLoadingMore = false;
    private boolean[] flags = new boolean[3];

    /**
     * Compares the stored version code string with the installed versionCode and reports an update
     * only when the stored value is strictly greater. For example, stored "12" against installed
     * 10 gives true, while "10" against 10 gives false.
     */
    private boolean isUpdateAvailable(String versionCodeString) {
        boolean updateAvailable = false;
        int installedVersionCode = 0;
        try {
            PackageInfo packageInfo = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0);
            installedVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If this package cannot be found, the installed code counts as 1, so any stored code
            // of 2 or more reports an update.
            installedVersionCode = 1;
        }
        if (Integer.parseInt(versionCodeString) > installedVersionCode) {
            updateAvailable = true;
        }
        return updateAvailable;
    }

    /**
     * Fills every section from homeContent. The country, collection, trailer and genre lists are
     * appended to rather than replaced, so they must be emptied before a reload, as the refresh
     * handler does.
     */
    private void bindHomeContent() {
        // With no content yet, the swipe layout is hidden and the shimmer placeholder stays
        // visible; nothing else is bound.
        if (homeContent == null) {
            swipeLayout.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            return;
        }

        swipeLayout.setRefreshing(false);
        scrollView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        Slider slider = homeContent.getSlider();
        // The slider is hidden when its type equals "disable" in any letter case, but it is still
        // bound and set cycling below.
        if (slider.getSliderType().equalsIgnoreCase("disable")) {
            sliderLayout.setVisibility(View.GONE);
        }
        // Slides change every 10 seconds, with a worm-style indicator and a simple transform
        // between slides.
        SliderViewAdapter sliderAdapter = new SlideAdapter(slider.getSlideArrayList());
        imageSlider.setSliderAdapter(sliderAdapter);
        imageSlider.setScrollTimeInSec(10);
        imageSlider.startAutoCycle();
        imageSlider.setIndicatorAnimation(IndicatorAnimationType.WORM);
        imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderAdapter.notifyDataSetChanged();

        /* ----------------------------
         * genre
         * ---------------------------
         */

        for (int i = 0; i < homeContent.getAllGenre().size(); i++) {
            AllGenre genre = homeContent.getAllGenre().get(i);
            CommonModels genreModel = new CommonModels();
            genreModel.setId(genre.getGenreId());
            genreModel.setTitle(genre.getName());
            genreModel.setImageUrl(genre.getImageUrl());
            genreModel.setBrief(genre.getDescription());
            // The genres fill the collections row; a card opens its genre's listing.
            genreModel.setdescription("genre");
            collectionModels.add(genreModel);
        }

        /* ----------------------------
         * country
         * ----------------------------
         */

        for (int i = 0; i < homeContent.getAllCountry().size(); i++) {
            AllCountry country = homeContent.getAllCountry().get(i);
            CommonModels countryModel = new CommonModels();
            countryModel.setId(country.getCountryId());
            countryModel.setTitle(country.getName());
            countryModel.setImageUrl(country.getImageUrl());
            countryModel.setdescription("country");
            countryModels.add(countryModel);
        }
        // Both horizontal rows are notified once, after both loops have appended their cards.
        countryAdapter.notifyDataSetChanged();
        collectionsAdapter.notifyDataSetChanged();

        /* ----------------------------
         * Trailers
         * ----------------------------
         */

        for (int i = 0; i < homeContent.gettrailer().getSlideArrayList().size(); i++) {
            Slide trailer = homeContent.gettrailer().getSlideArrayList().get(i);
            CommonModels trailerModel = new CommonModels();
            trailerModel.setId(trailer.getId());
            trailerModel.setTitle(trailer.getTitle());
            trailerModel.setImageUrl(trailer.getImageLink());
            trailerModel.setdescription(trailer.getDescription());

            // The slide's action data is kept in fields named for other things: the action type in
            // videoType, the button text in releaseDate, the action id in fileSize and the action
            // url in posterUrl. Anything reading trailerList gets these values back from those
            // fields.
            trailerModel.setVideoType(trailer.getActionType());
            trailerModel.setReleaseDate(trailer.getActionBtnText());
            trailerModel.setFileSize(trailer.getActionId());
            trailerModel.setPosterUrl(trailer.getActionUrl());

            trailerList.add(trailerModel);
        }

        trailerAdapter.notifyDataSetChanged();

        /* ----------------------------
         * Movies
         * ----------------------------
         */

        for (int i = 0; i < homeContent.getFeaturesGenreAndMovie().size(); i++) {
            FeaturesGenreAndMovie featured = homeContent.getFeaturesGenreAndMovie().get(i);
            GenreModel featuredGenre = new GenreModel();

            featuredGenre.setName(featured.getName());
            featuredGenre.setId(featured.getGenreId());
            featuredGenre.setimage(featured.getimage_url());
            featuredGenre.setdescription(featured.getDescription());

            List<CommonModels> videoModels = new ArrayList<>();
            for (int a = 0; a < featured.getVideos().size(); a++) {
                Video video = featured.getVideos().get(a);
                CommonModels videoModel = new CommonModels();

                videoModel.setId(video.getVideosId());
                videoModel.setTitle(video.getTitle());

                videoModel.setIsPaid(video.getIsPaid());
                // Only "0" marks a movie. Any other value, such as "1", is stored as tvseries.
                if (video.getIsTvseries().equals("0")) {
                    videoModel.setVideoType("movie");
                } else {
                    videoModel.setVideoType("tvseries");
                }
                videoModel.setReleaseDate(video.getRelease());
                videoModel.setimdb(video.getimdbrating());

                videoModel.setslug(video.getSlug());
                videoModel.setQuality(video.getVideoQuality());
                videoModel.setImageUrl(video.getThumbnailUrl());
                videoModel.setPosterUrl(video.getPosterUrl());
                videoModel.setruntime(video.getRuntime());
                videoModel.settotal_view(video.gettotal_view());
                videoModel.setisPersian(video.getisPersian());
                videoModel.setdescription(video.getDescription());

                videoModels.add(videoModel);
            }
            featuredGenre.setList(videoModels);
            genreModels.add(featuredGenre);
            // The adapter is notified inside the loop, once per appended genre, so each row is
            // announced as it is added.
            genreAdapter.notifyDataSetChanged();
        }
        swipeLayout.setVisibility(View.VISIBLE);

        // Fades the shimmer out over 600 ms and sets it to GONE only when the fade ends, so it no
        // longer takes space in the layout.
        shimmerLayout.animate()
                .alpha(0f)
                .setDuration(600)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        shimmerLayout
                                .setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Enqueues the home content request and returns at once. The response is handled later in the
     * callbacks, and the notifications request is started right away alongside it.
     */
    private void loadHomeContent() {
        HomeContentApi homeContentApi = RetrofitClient
                .getRetrofitInstance()
                .create(HomeContentApi.class);
        Call<HomeContent> call = homeContentApi.getHomeContent(
                "YOUR_API_KEY");
        call.enqueue(
                new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull Throwable t) {

                        swipeLayout.setRefreshing(false);
                        shimmerLayout.animate()
                                .alpha(0f)
                                .setDuration(600)
                                .setListener(
                                        new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(
                                                    Animator animation) {
                                                shimmerLayout
                                                        .setVisibility(View.GONE);
                                            }
                                        });

                        scrollView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(
                            @NonNull Call call, @NonNull Response response) {
                        // Only code 200 is treated as success. Any other code, such as 404 or 500,
                        // goes to the error branch.
                        if (response.code() == 200) {
                            homeContent = (HomeContent) response.body();
                            homeContent.setHomeContentId(1);
                            bindHomeContent();
                            emptyLayout.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            swipeLayout.setVisibility(View.VISIBLE);
                            swipeLayout.setRefreshing(false);
                        } else {
                            swipeLayout.setRefreshing(false);
                            swipeLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.VISIBLE);

                            scrollView.setVisibility(View.GONE);
                            shimmerLayout.animate()
                                    .alpha(0f)
                                    .setDuration(600)
                                    .setListener(
                                            new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(
                                                        Animator animation) {
                                                    shimmerLayout.setVisibility(
                                                            View.GONE);
                                                }
                                            });
                        }
                    }
                });
        // Runs on every home load and every refresh, right after the home request is queued, not
        // after it answers.
        loadNotifications();
    }

    /**
     * The badge is hidden first, so a failed or empty notification reply leaves it hidden.
     */
    private void loadNotifications() {
        unreadMessagesText.setVisibility(View.GONE);
        HomeContentApi homeContentApi = RetrofitClient
                .getRetrofitInstance()
                .create(HomeContentApi.class);
        Call<HomeContent> call = homeContentApi.getnotifContent(
                "YOUR_API_KEY");
        call.enqueue(
                new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                    }

                    @Override
                    public void onResponse(
                            @NonNull Call call, @NonNull Response response) {
                        if (response.code() == 200) {
                            if (((HomeContent) response.body()).getSlider().getSlideArrayList().size() > 0) {
                                notifSlides = ((HomeContent) response.body()).getSlider().getSlideArrayList();
                                // Starts from the total and subtracts one for each slide whose id
                                // appears in the seen list. With 5 slides of which 2 are listed as
                                // seen, the badge shows 3; at 0 it stays hidden.
                                unreadCount = notifSlides.size();

                                // ids of notifications the user has already seen
                                List watchedIds = Hawk.get("notofocation_watch");
                                if (watchedIds != null) {
                                    for (int i = 0; i < notifSlides.size(); i++) {
                                        Slide notifSlide = (Slide) notifSlides.get(i);
                                        lastSlideId = notifSlide.getId();
                                        for (int a = 0; a < watchedIds.size(); a++) {
                                            if (lastSlideId.equals(watchedIds.get(a))) {
                                                unreadCount = unreadCount - 1;
                                            }
                                        }
                                    }
                                    if (unreadCount > 0) {
                                        unreadMessagesText.setText(String.valueOf(unreadCount));
                                        unreadMessagesText.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    unreadMessagesText.setText(String.valueOf(notifSlides.size()));
                                    unreadMessagesText.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The activity is kept for the adapters, the network checker and the layout managers built
        // in initViews.
        mainActivity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because the load callbacks use the views and adapters it
        // creates.
        initViews(view);
        loadHomeContent();
    }

    /**
     * Returns the static list object itself, so callers see any later appends and clears made by
     * this fragment.
     */
    public static List getTrailers() {
        List trailerResults = null;
        if (trailerList != null) {
            trailerResults = trailerList;
        }
        return trailerResults;
    }

    private void initViews(View vi) {

        // The static trailer list is emptied before the new view is bound, so trailers from a
        // previous instance are not shown twice.
        trailerList.clear();
        notifButton = vi.findViewById(R.id.notif_btn);
        updateButton = vi.findViewById(R.id.update_btn);
        updateLayout = vi.findViewById(R.id.update_layout);
        moreCountriesButton = vi.findViewById(R.id.more_countrys);
        moreCollectionsButton = vi.findViewById(R.id.more_collections);
        shimmerViewContainer = vi.findViewById(R.id.shimmer_view_container);
        moreTrailersButton = vi.findViewById(R.id.more_trailers);
        shimmerLayout = vi.findViewById(R.id.shimmer);
        progressBar = vi.findViewById(R.id.item_progress_bar);
        noItemText = vi.findViewById(R.id.tv_noitem);
        clearButton = vi.findViewById(R.id.clear);
        unreadMessagesText = vi.findViewById(R.id.unread_messages);
        bottomSliderLayout = vi.findViewById(R.id.bottom_slider);
        searchText = vi.findViewById(R.id.search_text);
        emptyLayout = vi.findViewById(R.id.coordinator_lyt);
        trailerRecycler = vi.findViewById(R.id.trailer_rv);

        swipeLayout = vi.findViewById(R.id.swipe_layout);
        scrollView = vi.findViewById(R.id.scrollView);
        sliderLayout = vi.findViewById(R.id.slider_layout);
        countryRecycler = vi.findViewById(R.id.country_rv);
        collectionsRecycler = vi.findViewById(R.id.collections_rv);
        countryLayout = vi.findViewById(R.id.country_layout);
        imageSlider = vi.findViewById(R.id.imageSlider);
        movieRecycler = vi.findViewById(R.id.movie_rv);

        movieRecycler.setNestedScrollingEnabled(false);
        // The result grid uses 6 columns in landscape and 3 otherwise, with 0 dp spacing converted
        // to pixels.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            movieRecycler.setLayoutManager(new GridLayoutManager(getContext(), 6));
            int spacing = DimensionUtils.dpToPx(getContext(), 0);
            movieRecycler.addItemDecoration(new GridSpacingDecoration(6, spacing, true));
        } else {
            movieRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
            int spacing = DimensionUtils.dpToPx(getContext(), 0);
            movieRecycler.addItemDecoration(new GridSpacingDecoration(3, spacing, true));
        }
        movieRecycler.setHasFixedSize(true);

        // The adapter is built on searchResults, so the search callbacks only change that list and
        // notify the adapter.
        movieAdapter = new HomeCardAdapter(searchResults, mainActivity);

        movieAdapter.setItemClickListener(this);
        movieRecycler.setAdapter(movieAdapter);

        // load the next search page once the list is scrolled to the bottom
        movieRecycler.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        // canScrollVertically(1) is false once the grid cannot move further down.
                        // With page 1 shown and scrolled to the bottom, the listener asks for page
                        // 2.
                        if (!recyclerView.canScrollVertically(1)) {

                            if (!isLoadingMore && !searchExhausted) {
                                searchPage++;
                                isLoadingMore = true;
                                progressBar.setVisibility(View.VISIBLE);
                                loadMoreSearchResults(searchPage);
                            }
                        }
                    }
                });


        // The country row is shown only when the stored flag equals the string "true"; otherwise
        // it keeps its layout default.
        if (Hawk.get("COUNTRY_VISIBLE").equals("true")) {
            countryLayout.setVisibility(View.VISIBLE);
        }
        // Opens PaymentDialog as a child fragment and hides the unread badge. No seen ids are
        // stored here.
        notifButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PaymentDialog bottomSheetDialog = new PaymentDialog();
                        bottomSheetDialog.show(getChildFragmentManager(), "PaymentBottomShitDialog");
                        unreadMessagesText.setVisibility(View.GONE);
                    }
                });


        // The version code saved in preferences decides whether the update banner is shown.
        PrefsStore prefs = new PrefsStore(getContext());
        String versionCode = prefs.getString("VERSION_CODE");
        if (isUpdateAvailable(versionCode)) {
            updateLayout.setVisibility(View.VISIBLE);
        }
        updateButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the stored update link with whatever app handles an ACTION_VIEW
                        // intent for that URI.
                        String updateLink = Hawk.get("UPDATE_LINK");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateLink));

                        startActivity(intent);
                    }
                });
        moreCountriesButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The country and collection buttons open the same target and differ only
                        // in the "title" extra: "country" here and "collection" below.
                        Intent intent = new Intent(getContext(), CountryFragment.class);
                        intent.putExtra("title", "country");
                        getActivity().startActivity(intent);
                        getActivity()
                                .overridePendingTransition(
                                        R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                });
        moreTrailersButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The trailer page is opened with an empty title.
                        Intent intent = new Intent(getContext(), TrailerPageActivity.class);
                        intent.putExtra("title", "");
                        getActivity().startActivity(intent);
                        getActivity()
                                .overridePendingTransition(
                                        R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                });

        moreCollectionsButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), CountryFragment.class);
                        intent.putExtra("title", "collection");
                        getActivity().startActivity(intent);
                        getActivity()
                                .overridePendingTransition(
                                        R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                });

        searchText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(
                            CharSequence s, int start, int before, int count) {
                        // Reads the whole field on every change. Empty text restores the home
                        // rows. Any other text starts a fresh search from page 1, but only when
                        // the network is available; otherwise nothing changes.
                        String query = String.valueOf(searchText.getText());
                        if (query.equals("")) {
                            bottomSliderLayout.setVisibility(View.VISIBLE);
                            imageSlider.setVisibility(View.VISIBLE);
                            movieRecycler.setVisibility(View.GONE);
                            clearButton.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                        } else {
                            boolean isConnected = new NetworkChecker(mainActivity).isNetworkAvailable();
                            if (isConnected) {
                                searchPage = 1;
                                movieRecycler.setVisibility(View.VISIBLE);
                                clearButton.setVisibility(View.VISIBLE);
                                bottomSliderLayout.setVisibility(View.GONE);
                                imageSlider.setVisibility(View.GONE);
                                searchMovies(searchPage);

                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

        // Restores the home rows and empties the field. setText("") also fires onTextChanged with
        // empty text, which repeats the same visibility steps.
        clearButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSliderLayout.setVisibility(View.VISIBLE);
                        imageSlider.setVisibility(View.VISIBLE);
                        movieRecycler.setVisibility(View.GONE);
                        clearButton.setVisibility(View.GONE);
                        movieRecycler.removeAllViews();
                        searchText.setText("");
                        emptyLayout.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                    }
                });

        // The trailer row scrolls horizontally over the shared static trailerList.
        trailerRecycler.setLayoutManager(
                new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false));
        trailerRecycler.setHasFixedSize(true);
        trailerRecycler.setNestedScrollingEnabled(false);
        trailerAdapter = new TrailerAdapter(getActivity(), trailerList, "home");
        trailerRecycler.setAdapter(trailerAdapter);

        // country

        countryRecycler.setLayoutManager(
                new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false));
        countryRecycler.setHasFixedSize(true);
        countryRecycler.setNestedScrollingEnabled(false);
        countryAdapter = new GenreAdapter3(getActivity(), countryModels, "home");
        countryRecycler.setAdapter(countryAdapter);

        // collections

        collectionsRecycler.setLayoutManager(
                new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false));
        collectionsRecycler.setHasFixedSize(true);
        collectionsRecycler.setNestedScrollingEnabled(false);
        collectionsAdapter = new GenreAdapter3(getActivity(), collectionModels, "home");
        collectionsRecycler.setAdapter(collectionsAdapter);

        genreRecycler = vi.findViewById(R.id.recyclerView_by_genre);
        genreRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        genreRecycler.setHasFixedSize(true);
        genreRecycler.setNestedScrollingEnabled(false);
        genreAdapter = new GenreAdapter(getContext(), genreModels);
        genreRecycler.setAdapter(genreAdapter);

        // All row lists are emptied before reloading, because bindHomeContent appends rather than
        // replaces. Without network, the no-internet text and empty layout are shown and the
        // shimmer fades out.
        swipeLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        genreRecycler.removeAllViews();
                        countryRecycler.removeAllViews();

                        countryModels.clear();
                        collectionModels.clear();
                        countryItems.clear();

                        trailerRecycler.removeAllViews();
                        trailerList.clear();

                        collectionItems.clear();
                        items.clear();
                        genreModels.clear();
                        boolean isConnected = new NetworkChecker(getContext()).isNetworkAvailable();
                        if (isConnected) {
                            loadHomeContent();
                        } else {
                            noItemText.setText(getString(R.string.no_internet));
                            swipeLayout.setRefreshing(false);
                            emptyLayout.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                            shimmerLayout.animate()
                                    .alpha(0f)
                                    .setDuration(600)
                                    .setListener(
                                            new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(
                                                        Animator animation) {
                                                    shimmerLayout.setVisibility(View.GONE);
                                                }
                                            });
                        }
                    }
                });
    }

    @Override
    public void onItemClick(CommonModel item) {
        String videoType;
        if (item.getIsTvseries().equals("1")) {
            videoType = "tvseries";
        } else {
            videoType = "movie";
        }

        Intent intent = new Intent(getContext(), DetailsActivity.class);
        intent.putExtra("vType", videoType);
        intent.putExtra("id", item.getVideosId());
        // The details screen slides in using a custom animation passed through ActivityOptions.
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        Bundle options = ActivityOptions.makeCustomAnimation(
                getContext(),
                R.anim.slide_in_left,
                R.anim.slide_out_right)
                .toBundle();
        startActivity(intent, options);
    }

    /**
     * Starts a new query. It clears searchExhausted and fetches the given page for the current
     * field text with fixed filter arguments. Its reply replaces the grid contents rather than
     * adding to them.
     */
    public void searchMovies(int page) {
        searchExhausted = false;
        String queryMovies = "movie";
        progressBar.setVisibility(View.VISIBLE);
        SearchApi service = RetrofitClient.getRetrofitInstance().create(SearchApi.class);
        String key = "YOUR_API_KEY";
        Call<SearchModel> call = service.getSearchData(key, searchText.getText().toString(), page, queryMovies, 2040, 1900, 0, 0, 0, 10, 0);
        call.enqueue(
                new Callback<SearchModel>() {
                    @Override
                    public void onResponse(@NonNull Call<SearchModel> call,
                                           @NonNull Response<SearchModel> response) {
                        progressBar.setVisibility(View.GONE);
                        // The old results are cleared before the response code is checked, so a
                        // non-200 reply leaves the grid empty.
                        movieRecycler.removeAllViews();
                        searchResults.clear();
                        if (response.code() == 200) {
                            isLoadingMore = false;

                            SearchModel searchResponse = response.body();
                            if (searchResponse != null) {
                                searchResults.addAll(searchResponse.getMovie());
                            }

                            movieAdapter.notifyDataSetChanged();

                            // An empty result shows the empty layout over the grid.
                            if (searchResults.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                        } else {
                            isLoadingMore = false;
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<SearchModel> call, @NonNull Throwable t) {
                        isLoadingMore = false;
                        progressBar.setVisibility(View.GONE);
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Called by the scroll listener after it has advanced searchPage and set isLoadingMore. It
     * appends the page's movies to the grid, using the same filter arguments as searchMovies.
     */
    public void loadMoreSearchResults(int page) {
        String videoType = "movie";
        progressBar.setVisibility(View.VISIBLE);
        SearchApi searchApi = RetrofitClient.getRetrofitInstance().create(SearchApi.class);
        String key = "YOUR_API_KEY";
        Call<SearchModel> call = searchApi.getSearchData(
                key,
                searchText.getText().toString(),
                page,
                videoType,
                2040,
                1900,
                0,
                0,
                0,
                10,
                0);
        call.enqueue(
                new Callback<SearchModel>() {
                    @Override
                    public void onResponse(
                            @NonNull Call<SearchModel> call,
                            @NonNull Response<SearchModel> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.code() == 200) {
                            isLoadingMore = false;
                            SearchModel searchResponse = response.body();
                            // An empty page marks the query exhausted. For example, if page 4
                            // returns no movies, no page 5 is requested until a new query resets
                            // the flag.
                            if (((SearchModel) response.body()).getMovie().size() == 0) {
                                searchExhausted = true;
                            }
                            if (searchResponse != null) {
                                searchResults.addAll(searchResponse.getMovie());
                            }
                            movieAdapter.notifyDataSetChanged();
                            if (searchResults.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                        } else {
                            isLoadingMore = false;
                            // The failed page is taken back, so the next bottom asks for it again.
                            if (searchPage == page) {
                                searchPage--;
                            }
                        }
                    }

                    @Override
                    public void onFailure(
                            @NonNull Call<SearchModel> call, @NonNull Throwable t) {
                        isLoadingMore = false;
                        progressBar.setVisibility(View.GONE);
                        // searchPage is taken back only if it still equals the failed page. If a
                        // new query has reset it to 1 while page 3 was loading, 1 differs from 3
                        // and it is left alone.
                        if (searchPage == page) {
                            searchPage--;
                        }
                        t.printStackTrace();
                    }
                });
    }

}

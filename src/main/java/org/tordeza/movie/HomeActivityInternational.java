/*
 * Fetches home content once on creation and again on each pull-to-refresh, then fills an
 * auto-cycling image slider and a vertical list of genre rows from the response. onCreate wires up
 * the views before starting the request, because the Retrofit callback writes straight into those
 * views and into genreModels, the list the genre adapter was built over. A successful body is
 * shown in the scroll view. A non-200 code, a failed call or an offline refresh instead shows the
 * coordinator layout, stops the refresh spinner and fades the shimmer placeholder out. A refresh
 * clears the backing lists first, so the next population replaces the old rows rather than
 * appending to them.
 */
package org.tordeza.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import app.adapters.GenreAdapter;
import app.adapters.SlideAdapter;

import base.ToolbarActivity;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.models.CommonModels;
import org.tordeza.movie.models.GenreModel;
import org.tordeza.movie.models.home_content.AllGenre;
import org.tordeza.movie.models.home_content.FeaturesGenreAndMovie;
import org.tordeza.movie.models.home_content.HomeContent;
import org.tordeza.movie.models.home_content.Slider;
import org.tordeza.movie.models.home_content.Video;
import org.tordeza.movie.network.RetrofitClient;
import org.tordeza.movie.network.apis.HomeContentApi;
import org.tordeza.movie.utils.NetworkChecker;
import org.tordeza.movie.utils.PrefsStore;
import org.tordeza.movie.utils.ThemeHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivityInternational extends ToolbarActivity {


    private RecyclerView genreRecyclerView;
    private TextView  noItemText;
    private RelativeLayout shimmerViewContainer,coordinatorLayout;
    RelativeLayout shimmerLayout;
    SliderView imageSlider;
    LinearLayout updateLayout;
    private NestedScrollView scrollView;

    private View sliderLayout;
    private ArrayList pendingItems = new ArrayList();
    private GenreAdapter genreAdapter;
    /**
     * genreModels is the same list object handed to GenreAdapter, so populateContent adds rows to
     * it in place and notifies the adapter instead of passing it a new list.
     */
    private List sliderItems = new ArrayList(), genreItems = new ArrayList(), genreModels = new ArrayList();
    private SwipeRefreshLayout swipeLayout;
    /**
     * Stays null until a 200 response arrives; populateContent reads it.
     */
    private HomeContent homeContent = null;
    boolean isContentLoaded = false;
    ArrayList extraItems = new ArrayList<>();
    String selectedId = "0";
    int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ThemeHelper.apply runs first and setTheme follows, so the dark style is the one in force
        // when setContentView inflates the layout.
        super.onCreate(savedInstanceState);
        ThemeHelper.apply(this);
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.fragment_home_international);

        // Views must be bound before loadHomeContent, since its callback touches swipeLayout,
        // scrollView, coordinatorLayout and shimmerLayout.
        initViews();

        loadHomeContent();
    }


    /**
     * load home content
     */
    private void loadHomeContent(){
        HomeContentApi api = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        Call<HomeContent> call = api.getHomeContentInternational("YOUR_API_KEY");
        // enqueue returns at once; on Android, Retrofit delivers onResponse and onFailure on the
        // main thread, so the callbacks can change views directly.
        call.enqueue(new Callback<HomeContent>() {
            @Override
            public void onResponse(Call <HomeContent> call, Response <HomeContent> response) {
                // Only exactly 200 counts as success; any other code, including other 2xx codes,
                // takes the error branch.
                if (response.code() == 200) {
                    homeContent = response.body();
                    // The parsed content is tagged with id 1 before it is shown.
                    homeContent.setHomeContentId(1);
                    populateContent();
                    coordinatorLayout.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    swipeLayout.setVisibility(View.VISIBLE);
                    swipeLayout.setRefreshing(false);

                } else {
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setVisibility(View.VISIBLE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    // The placeholder fades to alpha 0 over 600 ms and is only set to GONE when
                    // the animation ends, so it disappears smoothly rather than at once.
                    shimmerLayout
                            .animate()
                            .alpha(0f)
                            .setDuration(600)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    shimmerLayout.setVisibility(View.GONE);
                                }
                            });
                }
            }

            @Override
            public void onFailure(Call <HomeContent> call, Throwable t) {
                swipeLayout.setRefreshing(false);
                shimmerLayout
                        .animate()
                        .alpha(0f)
                        .setDuration(600)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                shimmerLayout.setVisibility(View.GONE);
                            }
                        });
                scrollView.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Initialize views
     */
    private void initViews() {
        //load main container view
        updateLayout=(LinearLayout)findViewById(R.id.update_layout);
        shimmerViewContainer = (RelativeLayout) findViewById(R.id.shimmer_view_container);
        shimmerLayout =(RelativeLayout) findViewById(R.id.shimmer);
        noItemText = (TextView)findViewById(R.id.tv_noitem);
        coordinatorLayout = (RelativeLayout) findViewById(R.id.coordinator_lyt);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);

        sliderLayout = findViewById(R.id.slider_layout);
        imageSlider = (SliderView) findViewById(R.id.imageSlider);

        PrefsStore mPrefs = new PrefsStore(this);
        // The banner appears only when the stored version code is strictly greater than the
        // installed one, as decided by isUpdateAvailable.
        if (isUpdateAvailable(mPrefs.getString("VERSION_CODE"))) {
            updateLayout.setVisibility(View.VISIBLE);
        }

        //set genre recycler view
        genreRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_by_genre);
        genreRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        genreRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the genre list moves with the outer NestedScrollView
        // instead of scrolling on its own.
        genreRecyclerView.setNestedScrollingEnabled(false);
        genreAdapter = new GenreAdapter(this, genreModels);
        genreRecyclerView.setAdapter(genreAdapter);

        //pull to refresh functionality
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The lists are emptied before reloading; without this, a screen with 3 genre rows
                // would show 6 after one refresh, because populateContent only appends to
                // genreModels.
                genreRecyclerView.removeAllViews();
                sliderItems.clear();
                genreItems.clear();
                pendingItems.clear();
                genreModels.clear();

                NetworkChecker networkChecker = new NetworkChecker(HomeActivityInternational.this);
                // When offline, no request is made; the no-internet message is put in noItemText
                // and the coordinator layout is shown in place of the content.
                if(networkChecker.isOnline()){
                    loadHomeContent();
                }else{
                    noItemText.setText(getString(R.string.no_internet));
                    swipeLayout.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    shimmerLayout
                            .animate()
                            .alpha(0f)
                            .setDuration(600)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    shimmerLayout.setVisibility(View.GONE);
                                }
                            });
                }

            }
        });
    }

    /**
     * Returns true when the given version code is newer than the installed one.
     */
    private boolean isUpdateAvailable(String latestVersionCode) {
        // Falls back to 1 if the package lookup fails, so any stored code above 1 then shows the
        // banner.
        int versionCode = 1;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(

                    this.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e)

        {
            e.printStackTrace();
        }

        // Strictly greater: stored "5" against installed 4 returns true, while stored "4" against
        // installed 4 returns false.
        return Integer.parseInt(latestVersionCode) > versionCode;
    }

    /**
     * Populate contents to all views.
     */
    private void populateContent() {
        // With no content, the swipe layout is hidden and the shimmer placeholder is kept on
        // screen instead of an empty page.
        if (homeContent == null) {
            swipeLayout.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            return;
        }

        swipeLayout.setRefreshing(false);
        scrollView.setVisibility(View.VISIBLE);
        coordinatorLayout.setVisibility(View.GONE);

        //slider
        Slider slider = homeContent.getSlider();
        // The match is case-insensitive, so "Disable" also hides the slider; the adapter is still
        // built and attached afterwards.
        if(slider.getSliderType().equalsIgnoreCase("disable"))
            sliderLayout.setVisibility(View.GONE);

        SliderViewAdapter sliderAdapter = new SlideAdapter(slider.getSlideArrayList());
        imageSlider.setSliderAdapter(sliderAdapter);
        // Each slide stays for 10 seconds before the slider cycles to the next.
        imageSlider.setScrollTimeInSec(10);
        imageSlider.startAutoCycle();
        imageSlider.setIndicatorAnimation(IndicatorAnimationType.WORM);
        imageSlider.setSliderTransformAnimation(com.smarteist.autoimageslider.SliderAnimations.SIMPLETRANSFORMATION);
        sliderAdapter.notifyDataSetChanged();

        //all genres
        List<AllGenre> allGenres = homeContent.getAllGenre();
        for(int i=0;i<allGenres.size();i++){
            AllGenre selectedGenre  = allGenres.get(i);
            CommonModels commonModels = new CommonModels();
            commonModels.setId(selectedGenre.getGenreId());
            commonModels.setTitle(selectedGenre.getName());
            commonModels.setImageUrl(selectedGenre.getImageUrl());
            commonModels.setBrief(selectedGenre.getDescription());


        }

        //videos by genre
        List<FeaturesGenreAndMovie> genreAndMovieList = homeContent.getFeaturesGenreAndMovie();
        // Each featured genre becomes one GenreModel row, whose videos are converted into
        // CommonModels items for that row.
        for(int i=0;i<genreAndMovieList.size();i++){
            FeaturesGenreAndMovie selectedGenre  = genreAndMovieList.get(i);

            GenreModel genreModel = new GenreModel();
            genreModel.setName(selectedGenre.getName());
            genreModel.setId(selectedGenre.getGenreId());
            genreModel.setimage(selectedGenre.getimage_url());
            genreModel.setdescription(selectedGenre.getDescription());

            List<CommonModels> commonModelsList = new ArrayList<>();
            for(int j=0;j<selectedGenre.getVideos().size();j++){
                Video selectedVideo = selectedGenre.getVideos().get(j);
                CommonModels commonModels = new CommonModels();
                commonModels.setId(selectedVideo.getVideosId());
                commonModels.setTitle(selectedVideo.getTitle());
                commonModels.setIsPaid(selectedVideo.getIsPaid());
                // An is-tvseries value of "0" marks a movie; any other value, such as "1", marks a
                // tvseries.
                if(selectedVideo.getIsTvseries().equals("0")){
                    commonModels.setVideoType("movie");
                }else{
                    commonModels.setVideoType("tvseries");
                }
                commonModels.setReleaseDate(selectedVideo.getRelease());
                commonModels.setimdb(selectedVideo.getimdbrating());
                commonModels.setslug(selectedVideo.getSlug());
                commonModels.setQuality(selectedVideo.getVideoQuality());
                commonModels.setImageUrl(selectedVideo.getThumbnailUrl());
                commonModels.setPosterUrl(selectedVideo.getPosterUrl());
                commonModels.setruntime(selectedVideo.getRuntime());
                commonModels.settotal_view(selectedVideo.gettotal_view());
                commonModels.setisPersian(selectedVideo.getisPersian());
                commonModels.setdescription(selectedVideo.getDescription());
                commonModelsList.add(commonModels);
            }

            genreModel.setList(commonModelsList);
            genreModels.add(genreModel);
            // The adapter is notified after each row is added, so the shared genreModels list and
            // the RecyclerView stay in step.
            genreAdapter.notifyDataSetChanged();
        }

        // The swipe layout is made visible again because the null-content path above hides it.
        swipeLayout.setVisibility(View.VISIBLE);
        shimmerLayout
                .animate()
                .alpha(0f)
                .setDuration(600)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        shimmerLayout.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so that the closing transition slides this screen out
        // to the right while the previous one comes in from the left.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}

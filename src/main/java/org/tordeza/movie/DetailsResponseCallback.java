/*
 * Fills a DetailsActivity's views, lists and static fields from a SingleDetails body, then fades
 * out the loading shimmer and, after a delay, may slide in a badge. The callback writes straight
 * into the activity's fields. It appends to castItems, relatedList, serverList and the four season
 * lists and then notifies the adapters the activity already owns, but it builds the genre and
 * country adapters itself. genreText and productionText are appended to rather than reset, so
 * their starting values come from the activity. A failure and a non-200 response share one path
 * that hides the shimmer and shows an error toast.
 */
package org.tordeza.movie;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import app.adapters.GenreAdapter2;
import app.adapters.GenreAdapter4;

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.models.CastCrew;
import org.tordeza.movie.models.CommonModels;
import org.tordeza.movie.models.EpiModel;
import org.tordeza.movie.models.SesonModel;
import org.tordeza.movie.models.single_details.Cast;
import org.tordeza.movie.models.single_details.Country;
import org.tordeza.movie.models.single_details.Episode;
import org.tordeza.movie.models.single_details.Genre;
import org.tordeza.movie.models.single_details.RelatedMovie;
import org.tordeza.movie.models.single_details.Season;
import org.tordeza.movie.models.single_details.SingleDetails;
import org.tordeza.movie.models.single_details.Video;
import org.tordeza.movie.utils.MyAppClass;
import org.tordeza.movie.utils.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that fills the series details screen from a SingleDetails body. Only HTTP 200
 * fills it; any other code is taken as a failure.
 */
class DetailsResponseCallback implements Callback {
    /**
     * The activity whose views and fields this callback fills; FadeOutEndListener reaches the
     * shimmer through this field.
     */
    final DetailsActivity activity;
    
    DetailsResponseCallback(DetailsActivity activity) {
        this.activity = activity;
    }
    
    public void onResponse(Call call, Response response) {
        // Any other code is passed on to onFailure with a null Throwable, so the error path must
        // not read the throwable.
        if(response.code()==200) {
            // Shown first, but the country and IP check near the end can hide it again.
            activity.floatingButton.setVisibility(View.VISIBLE);
            SingleDetails details = (SingleDetails)response.body();
            
            // Kept in a local because each episode model built below also receives it through
            // setghofl.
            String isPaid = details.getIsPaid();
            activity.updateSubscriptionState(isPaid);
            activity.contentTitle=details.getTitle();
            activity.titleText.setText(activity.contentTitle);
            
            // A value of "0" leaves jadvalText untouched; any other value is shown after a fixed
            // prefix.
            if (!details.getjadvalpakhsh().equals("0")) {
                activity.jadvalText.setText("\u0631\u0648\u0632 \u067e\u062e\u0634: " + details.getjadvalpakhsh());
            }
            
            // Same rule: "0" leaves the text as laid out, and anything else is wrapped in fixed
            // prefix and suffix text.
            if (!details.getimdb_rating_count().equals("0")) {
                activity.imdbCountText.setText("\u0627\u0632 " + details.getimdb_rating_count() + " \u0631\u0627\u06cc");
            }
            
            activity.aboutTitleText.setText("\u062f\u0631\u0628\u0627\u0631\u0647 \u0633\u0631\u06cc\u0627\u0644");
            activity.crewTitleText.setText("\u0639\u0648\u0627\u0645\u0644 \u0633\u0631\u06cc\u0627\u0644");
            // externalUrl and previewVideoUrl are static on DetailsActivity; externalUrl is always
            // overwritten, even with null, while previewVideoUrl changes only for a non-empty link
            // and otherwise keeps its earlier value.
            DetailsActivity.externalUrl = details.getads_video_go_link();
            
            if (details.getads_video_link() != null) {
                if(!details.getads_video_link().equals("")) {
                    DetailsActivity.previewVideoUrl = details.getads_video_link();
                }
            }
            
            // total_view must be a decimal integer string, because Integer.parseInt throws on
            // anything else.
            int totalViews = Integer.parseInt(details.gettotal_view());
            
            // Counts up to 10 are shown exactly, and larger ones are rounded down to their leading
            // part with a "+": 47 gives "+40", 356 gives "+300", 12345 gives "+12k" and 2500000
            // gives "+2m".
            if (totalViews <= 10) {
                activity.viewCountText.setText(String.valueOf(totalViews));
            } else if (totalViews < 100) {
                activity.viewCountText.setText("+" + totalViews / 10 + "0");
            } else if (totalViews < 1000) {
                activity.viewCountText.setText("+" + totalViews / 100 + "00");
            } else if (totalViews < 1000000) {
                activity.viewCountText.setText("+" + totalViews / 1000 + "k");
            } else if (totalViews >= 1000000) {
                activity.viewCountText.setText("+" + totalViews / 1000000 + "m");
            }
            
            // The toast shows the raw total_view string inside fixed text, not the rounded value
            // on screen.
            activity.seenCountLayout.setOnClickListener((view) -> (new ToastHelper(MyAppClass.getAppContext())).showSuccessToast("\u0642\u0633\u0645\u062a \u0647\u0627\u06cc \u0627\u06cc\u0646 \u0633\u0631\u06cc\u0627\u0644 " + details.gettotal_view() + " \u0628\u0627\u0631 \u062a\u0645\u0627\u0634\u0627 \u0634\u062f\u0647"));
            activity.imageUrl=details.getThumbnailUrl();
            activity.nameText.setText(activity.contentTitle);
            // The runtime goes into qualityText, and an empty runtime hides the whole
            // qualityLayout.
            activity.qualityText.setText(details.getRuntime());
            
            if (details.getRuntime().equals("")) {
                activity.qualityLayout.setVisibility(View.GONE);
            }
            
            activity.releaseDateText.setText(details.getRelease());
            activity.imdbText.setText(details.getimdbrating());
            activity.descriptionText.setText(details.getDescription());
            // The thumbnail URL feeds posterImage2 and thumbImage, and the poster URL feeds
            // posterImage and trailerPoster; only posterImage2 gets a placeholder.
            Glide.with(MyAppClass.getAppContext()).load(details.getThumbnailUrl()).placeholder(R.drawable.poster_placeholder).into(activity.posterImage2);
            Glide.with(MyAppClass.getAppContext()).load(details.getPosterUrl()).into(activity.posterImage);
            Glide.with(MyAppClass.getAppContext()).load(details.getThumbnailUrl()).into(activity.thumbImage);
            Glide.with(MyAppClass.getAppContext()).load(details.getPosterUrl()).into(activity.trailerPoster);
            DetailsActivity.trailerUrl = details.getTrailerUrl();
            activity.imageUrl=details.getThumbnailUrl();
            // All three download views start hidden, and only the container and trailer button
            // come back, when the trailer URL is non-empty; downloadLayout stays hidden.
            activity.downloadLayout.setVisibility(View.GONE);
            activity.trailerButton.setVisibility(View.GONE);
            activity.downloadContainer.setVisibility(View.GONE);
            
            if (DetailsActivity.trailerUrl != null)
                if (!DetailsActivity.trailerUrl.equalsIgnoreCase("")) {
                    activity.downloadContainer.setVisibility(View.VISIBLE);
                    activity.trailerButton.setVisibility(View.VISIBLE);
                }
            // An empty cast hides bottomLayout; the loop below then adds nothing, but the adapter
            // is still notified.
            if (details.getCast().size() == 0) {
                activity.bottomLayout.setVisibility(View.GONE);
            }
        
            // Each Cast is copied into a CastCrew and appended to castItems, which castAdapter
            // displays; the list is not cleared first.
            for(int i = 0; i < details.getCast().size(); ++i) {
                Cast cast = details.getCast().get(i);
                CastCrew crew = new CastCrew();
                crew.setId(cast.getStarId());
                crew.setName(cast.getName());
                crew.setUrl(cast.getUrl());
                crew.setImageUrl(cast.getImageUrl());
                activity.castItems.add(crew);
            }
            
            activity.castAdapter.notifyDataSetChanged();
            // A new horizontal layout manager and GenreAdapter4 are made on every response, and
            // the adapter is given the details' genre list directly.
            activity.genreLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            activity.genreAdapter = new GenreAdapter4(details.getGenre(), activity);
            activity.genresRecycler.setHasFixedSize(true);
            activity.genresRecycler.setAdapter(activity.genreAdapter);
            activity.genresRecycler.setLayoutManager(activity.genreLayoutManager);
        
            // Builds a comma-separated string onto whatever genreText already holds, adding " , "
            // after every name but the last: A, B and C give "A , B , C".
            for(int i = 0; i < details.getGenre().size(); ++i) {
                Genre genre = details.getGenre().get(i);
                if (i == details.getGenre().size() - 1) {
                    activity.genreText = activity.genreText + genre.getName();
                } else if (i == details.getGenre().size() - 1) {
                    activity.genreText = activity.genreText + genre.getName();
                } else {
                    activity.genreText = activity.genreText + genre.getName() + " , ";
                }
            }
            // The same joining for production countries, appended onto productionText.
            for(int i = 0; i < details.getCountry().size(); ++i) {
                Country country = details.getCountry().get(i);
                if (i == details.getCountry().size() - 1) {
                    activity.productionText = activity.productionText + country.getName();
                } else if (i == details.getCountry().size() - 1) {
                    activity.productionText = activity.productionText + country.getName();
                } else {
                    activity.productionText = activity.productionText + country.getName() + " , ";
                }
            }
            
            // The country list is shown through a GenreAdapter2 that is stored in reviewAdapter
            // and placed in companyRecycler.
            activity.countryLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            activity.reviewAdapter = new GenreAdapter2(details.getCountry(), activity);
            activity.companyRecycler.setHasFixedSize(true);
            activity.companyRecycler.setAdapter(activity.reviewAdapter);
            activity.companyRecycler.setLayoutManager(activity.countryLayoutManager);
            
            // Each related series becomes a CommonModels with video type "tvseries" and is
            // appended to relatedList.
            for(int i = 0; i < details.getRelatedTvseries().size(); ++i) {
                RelatedMovie movie = details.getRelatedTvseries().get(i);
                CommonModels models = new CommonModels();
                models.setTitle(movie.getTitle());
                models.setImageUrl(movie.getThumbnailUrl());
                models.setId(movie.getVideosId());
                models.setVideoType("tvseries");
                models.setIsPaid(movie.getIsPaid());
                models.setisPersian(movie.getisPersian());
                models.setimdb(movie.getimdbrating());
                models.setReleaseDate(movie.getRelease());
                activity.relatedList.add(models);
            }
            
            // The check covers the whole relatedList after appending, so entries already in the
            // list keep relatedText visible.
            if (activity.relatedList.size() == 0) {
                activity.relatedText.setVisibility(View.GONE);
            }
            
            activity.relatedAdapter.notifyDataSetChanged();
            // Each Video in the copied server list becomes a CommonModels with its label and file
            // URL in serverList; i is declared outside the loop so the season loop can reuse it.
            List servers = new ArrayList<Video>(details.getservers_list());
            
            int i;
            for(i = 0; i < ((List)servers).size(); ++i) {
                Video video = (Video)((List)servers).get(i);
                CommonModels models = new CommonModels();
                models.setTitle(video.getLabel());
                models.setStremURL(video.getFileUrl());
                activity.serverList.add(models);
            }

            // Each season adds one entry to seasonNames, seasonLabels, seasonItems and
            // seasonModels. All four keep the same index order.
            for(i = 0; i < details.getSeason().size(); ++i) {
                // The season name is kept in a local so every episode of this season can be tagged
                // with it.
                Season season = (Season)details.getSeason().get(i);
                CommonModels models = new CommonModels();
                SesonModel seasonModel = new SesonModel();
                String seasonName = season.getSeasonsName();
                models.setTitle(season.getSeasonsName());
                seasonModel.setName(season.getSeasonsName());
                activity.seasonNames.add(season.getSeasonsName());
                activity.seasonLabels.add(season.getSeasonsName());
                // This one list object is shared by seasonModel and models, so both see every
                // episode added to it.
                List episodes = new ArrayList<EpiModel>();
                
                // Each episode takes its own name, id, file, type, image, subtitles and
                // description, plus the series title, download flag, thumbnail and isPaid from
                // details.
                for(int j = 0; j < ((Season)details.getSeason().get(i)).getEpisodes().size(); ++j) {
                    Episode episode = (Episode)((Season)details.getSeason().get(i)).getEpisodes().get(j);
                    EpiModel epiModel = new EpiModel();
                    epiModel.setSeson(seasonName);
                    epiModel.setEpi(episode.getEpisodesName());
                    epiModel.setvideo_type("tvseries");
                    epiModel.setid(episode.getEpisodesId());
                    epiModel.setserial(details.getTitle());
                    epiModel.setdown(details.getEnableDownload());
                    epiModel.setStreamURL(episode.getFileUrl());
                    epiModel.setServerType(episode.getFileType());
                    epiModel.setImageUrl(episode.getImageUrl());
                    epiModel.setSubtitleList(episode.getSubtitle());
                    epiModel.settumbnail(details.getThumbnailUrl());
                    epiModel.setghofl(isPaid);
                    epiModel.setdescription(episode.getdescription());
                    episodes.add(epiModel);
                    // The same list is set again on each pass, so a season with no episodes never
                    // has setList called.
                    seasonModel.setList((List<EpiModel>)episodes);
                    // Overwritten for every episode, so it ends as the id of the last episode of
                    // the last non-empty season: seasons [e1, e2] and [e3] leave e3's id.
                    activity.defaultServerId = episode.getEpisodesId();
                }
                
                models.setListEpi((List<EpiModel>)episodes);
                activity.seasonItems.add(models);
                activity.seasonModels.add(seasonModel);
            }
            
            // showSeasonList receives seasonModels only when at least one season exists; the
            // coming-soon flag or the country check below can still hide seasonLayout afterwards.
            if (activity.seasonNames.size() > 0) {
                activity.showSeasonList(activity.seasonModels);
            } else {
                activity.seasonLayout.setVisibility(View.GONE);
            }
            
            // A description of three lines or fewer hides both the short and the full toggle.
            if (activity.descriptionText.getLineCount() <= 3) {
                activity.detailsShortText.setVisibility(View.GONE);
                activity.detailsFullText.setVisibility(View.GONE);
            }
            
            String updateText;
            // An empty string and "0" both mean there is no update text.
            if(details.getmovie_update_text().equals("") || details.getmovie_update_text().equals("0")) {
                updateText = "";
            } else {
                updateText = details.getmovie_update_text();
            }
            
            // A coming_soon value other than "0" appends a fixed notice line and hides the season
            // list.
            if (!details.getcoming_soon().equals("0")) {
                updateText = updateText + "\n \u0644\u06cc\u0646\u06a9 \u0647\u0627\u06cc \u062f\u0627\u0646\u0644\u0648\u062f \u0647\u0646\u0648\u0632 \u0645\u0646\u062a\u0634\u0631 \u0646\u0634\u062f\u0647! (\u0628\u0632\u0648\u062f\u06cc)";
                activity.seasonLayout.setVisibility(View.GONE);
            }
            
            // A not_sub value other than "0" appends a further fixed line.
            if (!details.getnot_sub().equals("0")) {
                updateText = updateText + "\n \u0646\u0633\u062e\u0647 \u0628\u062f\u0648\u0646\u0647 \u0632\u06cc\u0631\u0646\u0648\u06cc\u0633 \u0627\u0636\u0627\u0641\u0647 \u0634\u062f";
            }
            
            // The text is trimmed before the check, so update "0" with only coming_soon set shows
            // just the notice without its leading newline.
            if (updateText.trim().equals("")) {
                activity.newsLayout.setVisibility(View.GONE);
            } else {
                activity.newsText.setText(updateText.trim());
            }
            
            // Outside the home country with the IP check enabled, hide watch and download sections
            if (!Hawk.get("COUNTRY").equals("IR")) {
                if (Hawk.get("IP_CHECK").equals("true")) {
                    activity.watchNowCard.setVisibility(View.GONE);
                    activity.relatedText.setVisibility(View.GONE);
                    activity.relatedRecycler.setVisibility(View.GONE);
                    activity.seasonLayout.setVisibility(View.GONE);
                    activity.downloadLayout.setVisibility(View.GONE);
                    activity.floatingButton.setVisibility(View.GONE);
                }
            }
            
            // The shimmer fades to transparent over 400 ms, and FadeOutEndListener then sets it
            // GONE so it stops taking up layout space.
            activity.shimmerLayout.animate().alpha(0F).setDuration(400L).setListener(new FadeOutEndListener(this));
            
            // 700 ms later on the main looper, an isPersian value of exactly "true" shows
            // topDubLayout with a slide-in-left animation and calls vibrate2.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if(details.getisPersian().equals("true")) {
                    activity.topDubLayout.setVisibility(View.VISIBLE);
                    
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
                    
                    activity.topDubLayout.startAnimation(animation);
                    activity.vibrate2();
                }
            }, 700);
        } else {
            onFailure(call, null);
        }
    }
    
    /**
     * A network failure, like any status other than 200, removes the shimmer and shows the fetch
     * error.
     */
    public void onFailure(Call call, Throwable throwable) {
        // Hides the shimmer at once, without the fade used on success; the throwable is never
        // read, so a null one is fine.
        activity.shimmerLayout.setVisibility(View.GONE);
        new ToastHelper(activity).showErrorToast(activity.getString(R.string.fetch_error));
    }
}

/*
 * Fills a DetailsActivity's views and shared lists from one movie-details response. On a 200 it
 * copies scalar fields into text and image views. It turns cast, server, related-movie and video
 * entries into model objects, appends them to the activity's lists and notifies the adapters. All
 * videos become episodes of one fixed group, which is passed to showSeasonList. Later steps can
 * hide views that earlier steps showed, so the order of steps decides the final visibility. A
 * non-200 status goes through onFailure, the same path Retrofit uses for a network failure.
 */
package org.tordeza.movie;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import app.adapters.GenreAdapter2;
import app.adapters.GenreAdapter4;

import java.util.ArrayList;
import java.util.List;

import org.tordeza.movie.models.CommonModels;
import org.tordeza.movie.models.EpiModel;
import org.tordeza.movie.models.SesonModel;
import org.tordeza.movie.models.SubtitleModel;
import org.tordeza.movie.models.single_details.Cast;
import org.tordeza.movie.models.single_details.Country;
import org.tordeza.movie.models.single_details.Genre;
import org.tordeza.movie.models.single_details.RelatedMovie;
import org.tordeza.movie.models.single_details.SingleDetails;
import org.tordeza.movie.models.single_details.Subtitle;
import org.tordeza.movie.models.single_details.Video;
import org.tordeza.movie.utils.MyAppClass;
import org.tordeza.movie.utils.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Only appends to the activity's lists and never clears them, so each response adds to whatever
 * those lists already hold.
 */
class DetailsFetchCallback implements Callback<SingleDetails> {

    final DetailsActivity activity;

    DetailsFetchCallback(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override

    public void onResponse(Call<SingleDetails> call, Response<SingleDetails> response) {

        // Only a 200 fills the screen. Any other status is handled as a failure.
        if (response.code() == 200) {
            activity.floatingButton.setVisibility(View.VISIBLE);
            SingleDetails singleDetails = response.body();
            // The paid flag reaches the activity before any view is filled.
            activity.updateSubscriptionState(singleDetails.getIsPaid());
            // trailerUrl is a static field on DetailsActivity, so its value is shared by every
            // instance and is read back by the trailer check below.
            DetailsActivity.trailerUrl = singleDetails.getTrailerUrl();
            activity.imageUrl = singleDetails.getThumbnailUrl();

            // The vote-count label is set only when the count string is not "0"; otherwise the
            // view keeps its layout text.
            if (!singleDetails.getimdb_rating_count().equals("0")) {
                activity.imdbCountText.setText("از " + singleDetails.getimdb_rating_count() + " رای");
            }

                // An empty cast list hides the bottom layout, and the loop below then adds
                // nothing.
                if (singleDetails.getCast().size() == 0) {
                    activity.bottomLayout.setVisibility(View.GONE);
                }
                for (int i = 0; i < singleDetails.getCast().size(); i++) {

                    Cast castList = singleDetails.getCast().get(i);


                    // Each Cast is copied field by field into a CastCrew and appended to
                    // castItems, which castAdapter displays after the single notify that follows
                    // the loop.
                    org.tordeza.movie.models.CastCrew cast = new org.tordeza.movie.models.CastCrew();
                    cast.setId(castList.getStarId());
                    cast.setName(castList.getName());
                    cast.setUrl(castList.getUrl());
                    cast.setImageUrl(castList.getImageUrl());


                    activity.castItems.add(cast);

                }
                activity.castAdapter.notifyDataSetChanged();

            // A null or empty trailer URL hides both the trailer button and the download
            // container; any other value shows both.
            if (DetailsActivity.trailerUrl != null && !DetailsActivity.trailerUrl.equalsIgnoreCase("")) {

                activity.downloadContainer.setVisibility(View.VISIBLE);
                activity.trailerButton.setVisibility(View.VISIBLE);

            } else {
                activity.trailerButton.setVisibility(View.GONE);
                activity.downloadContainer.setVisibility(View.GONE);

            }

            activity.contentTitle = singleDetails.getTitle();
            activity.titleText.setText(activity.contentTitle);

            // Copied as-is into a static field, even when null.
            DetailsActivity.externalUrl = singleDetails.getads_video_go_link();

            // previewVideoUrl is overwritten only by a non-null, non-empty link, so an earlier
            // value survives otherwise.
            if (singleDetails.getads_video_link() != null) {
                if (!singleDetails.getads_video_link().equals("")) {
                    DetailsActivity.previewVideoUrl = singleDetails.getads_video_link();
                }
            }

            // abbreviated view count
            int total_views = Integer.parseInt(singleDetails.gettotal_view());
            // Counts up to 10 are shown exactly; larger ones are truncated by integer division, so
            // 57 becomes "+50", 345 "+300", 4567 "+4k" and 2500000 "+2m".
            if (total_views <= 10) {
                activity.viewCountText.setText(String.valueOf(total_views));
            } else {
                if (total_views < 100) {
                    activity.viewCountText.setText("+" + total_views / 10 + "0");
                } else if (total_views < 1000) {
                    activity.viewCountText.setText("+" + total_views / 100 + "00");
                } else if (total_views < 1000000) {
                    activity.viewCountText.setText("+" + total_views / 1000 + "k");
                } else if (total_views >= 1000000) {
                    activity.viewCountText.setText("+" + total_views / 1000000 + "m");
                }

            }
            // Tapping the count shows the exact, unabbreviated view count in a toast.
            activity.seenCountLayout.setOnClickListener(view1 -> new ToastHelper(MyAppClass.getAppContext()).showSuccessToast("این فیلم " + singleDetails.gettotal_view() + " بار تماشا شده"));

            activity.nameText.setText(activity.contentTitle);
            activity.qualityText.setText(singleDetails.getRuntime());

            // An empty runtime hides the quality layout, whose text was just set to that empty
            // string.
            if (singleDetails.getRuntime().equals("")){
                activity.qualityLayout.setVisibility(View.GONE);
            }

            activity.releaseDateText.setText(singleDetails.getRelease());
            activity.imdbText.setText(singleDetails.getimdbrating());
            activity.descriptionText.setText(singleDetails.getDescription());

            // The thumbnail goes into posterImage2 and thumbImage and the poster into posterImage
            // and trailerPoster; only posterImage2 gets a placeholder.
            Glide.with(MyAppClass.getAppContext()).load(singleDetails.getThumbnailUrl()).placeholder(R.drawable.poster_placeholder).into(activity.posterImage2);
            Glide.with(MyAppClass.getAppContext()).load(singleDetails.getPosterUrl()).into(activity.posterImage);
            Glide.with(MyAppClass.getAppContext()).load(singleDetails.getThumbnailUrl()).into(activity.thumbImage);
            Glide.with(MyAppClass.getAppContext()).load(singleDetails.getPosterUrl()).into(activity.trailerPoster);

            // Each response creates new layout managers and adapters, replacing any set by an
            // earlier call.
            activity.genreLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            activity.genreAdapter = new GenreAdapter4(singleDetails.getGenre(), activity);
            activity.genresRecycler.setHasFixedSize(true);
            activity.genresRecycler.setAdapter(activity.genreAdapter);
            activity.genresRecycler.setLayoutManager(activity.genreLayoutManager);

            activity.countryLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            // The country list is shown through reviewAdapter in companyRecycler.
            activity.reviewAdapter = new GenreAdapter2(singleDetails.getCountry(), activity);
            activity.companyRecycler.setHasFixedSize(true);
            activity.companyRecycler.setAdapter(activity.reviewAdapter);
            activity.companyRecycler.setLayoutManager(activity.countryLayoutManager);


            if (activity.serverAdapter != null) {
                activity.serverAdapter.notifyDataSetChanged();

            }


            // Each server entry becomes a CommonModels with its label as title and file URL as
            // stream URL, appended to serverList.
            List<Video> videoLabelList = new ArrayList<>(singleDetails.getservers_list());

            for (int i = 0; i < videoLabelList.size(); i++) {

                Video videoLabel = videoLabelList.get(i);
                CommonModels commonModels = new CommonModels();
                commonModels.setTitle(videoLabel.getLabel());
                commonModels.setStremURL(videoLabel.getFileUrl());
                activity.serverList.add(commonModels);
            }

            // Every related entry is tagged with video type "movie" whatever it is.
            for (int i = 0; i < singleDetails.getRelatedMovie().size(); i++) {
                RelatedMovie relatedDetails = singleDetails.getRelatedMovie().get(i);
                CommonModels relatedMedia = new CommonModels();
                relatedMedia.setTitle(relatedDetails.getTitle());
                relatedMedia.setImageUrl(relatedDetails.getThumbnailUrl());
                relatedMedia.setId(relatedDetails.getVideosId());
                relatedMedia.setVideoType("movie");
                relatedMedia.setIsPaid(relatedDetails.getIsPaid());
                relatedMedia.setisPersian(relatedDetails.getisPersian());
                relatedMedia.setimdb(relatedDetails.getimdbrating());
                relatedMedia.setReleaseDate(relatedDetails.getRelease());
                activity.relatedList.add(relatedMedia);

            }


            // The check runs on the accumulated list, so entries left from an earlier response
            // keep the heading visible.
            if (activity.relatedList.size()==0){
                activity.relatedText.setVisibility(View.GONE);

            }
            activity.relatedAdapter.notifyDataSetChanged();

            // Names are joined with " , " and no separator after the last, then appended to the
            // existing genreText; genres Drama and Crime add "Drama , Crime".
            for (int i = 0; i < singleDetails.getGenre().size(); i++) {
                Genre genre1 = singleDetails.getGenre().get(i);


                if (i == singleDetails.getGenre().size() - 1) {
                    activity.genreText = activity.genreText + genre1.getName();
                } else {
                    if (i == singleDetails.getGenre().size() - 1) {
                        activity.genreText = activity.genreText + genre1.getName();
                    } else {
                        activity.genreText = activity.genreText + genre1.getName() + " , ";
                    }
                }
            }

            // Country names are joined the same way onto productionText.
            for (int i = 0; i < singleDetails.getCountry().size(); i++) {
                Country country = singleDetails.getCountry().get(i);

                if (i == singleDetails.getCountry().size() - 1) {
                    activity.productionText = activity.productionText + country.getName();
                } else {

                    if (i == singleDetails.getCountry().size() - 1) {
                        activity.productionText = activity.productionText + country.getName();
                    } else {
                        activity.productionText = activity.productionText + country.getName() + " , ";
                    }
                }


            }

            // All videos go into a single group with this label. The same label goes into
            // seasonNames and seasonLabels, so seasonNames is non-empty from here on.
            CommonModels commonModels = new CommonModels();
            SesonModel sesonModel = new SesonModel();


            commonModels.setTitle("تماشا + دانلود");
            sesonModel.setName("تماشا + دانلود");
            activity.seasonNames.add("تماشا + دانلود");
            activity.seasonLabels.add("تماشا + دانلود");

            // One EpiModel per video is collected here, and this same list object becomes the
            // episode list of both commonModels and sesonModel.
            List<EpiModel> tempList = new ArrayList<>();
            final List<Video> videoList = new ArrayList<>(singleDetails.getVideos());

            for (int it = 0; it < videoList.size(); it++) {

                Video video = videoList.get(it);
                // Season is empty and type is "movie"; title, download flag, thumbnail and paid
                // flag come from the movie, and the rest comes from the video.
                EpiModel sesonEpisode = new EpiModel();
                sesonEpisode.setSeson("");
                sesonEpisode.setEpi(video.getLabel());
                sesonEpisode.setvideo_type("movie");
                sesonEpisode.setid(video.getVideoFileId());
                sesonEpisode.setserial(singleDetails.getTitle());
                sesonEpisode.setdown(singleDetails.getEnableDownload());
                sesonEpisode.setStreamURL(video.getFileUrl());
                sesonEpisode.setServerType(video.getFileType());
                sesonEpisode.setdescription(video.getsublabel());
                sesonEpisode.settumbnail(singleDetails.getThumbnailUrl());
                sesonEpisode.setghofl(singleDetails.getIsPaid());
                sesonEpisode.settbligh(video.getStreamKey());

                // Subtitles are read through getVideos() at the same index, so they match the
                // video handled in this pass.
                List<Subtitle> subtitleList = new ArrayList<>(singleDetails.getVideos().get(it).getSubtitle());
                List<SubtitleModel> subtitleModelList = new ArrayList<>();

                if (subtitleList.size() != 0) {

                    for (int i = 0; i < subtitleList.size(); i++) {
                        Subtitle subtitle = subtitleList.get(i);
                        SubtitleModel subtitleModel = new SubtitleModel();
                        subtitleModel.setUrl(subtitle.getUrl());
                        subtitleModel.setLanguage(subtitle.getLanguage());
                        subtitleModelList.add(subtitleModel);
                    }

                    // Only the first video's subtitles go into the activity-wide subtitleList.
                    if (it == 0) {
                        activity.subtitleList.addAll(subtitleModelList);

                    }

                    sesonEpisode.setSubtitleList(subtitleModelList);


                } else {
                    // A video without subtitles gets an empty list rather than none, so the source
                    // built below also receives a list.
                    sesonEpisode.setSubtitleList(new ArrayList<>());
                }

                // Each video also becomes a playback source in videoSources, sharing the episode's
                // subtitle list object.
                CommonModels source = new CommonModels();
                source.setId(video.getVideoFileId());
                source.setTitle(video.getLabel());
                source.setStremURL(video.getFileUrl());
                source.setServerType(video.getFileType());
                source.setListSub(sesonEpisode.getSubtitleList());
                source.setTvName(singleDetails.getTitle());
                activity.videoSources.add(source);
                // The watch card appears as soon as at least one video exists; with no videos it
                // is left as it was.
                activity.watchNowCard.setVisibility(View.VISIBLE);
                tempList.add(sesonEpisode);
                // The same list is set on every pass, so after the loop it holds every episode;
                // with no videos setList is never called.
                sesonModel.setList(tempList);

                // After the loop this holds the last video's file id; with no videos it keeps its
                // previous value.
                activity.defaultServerId = video.getVideoFileId();

            }

            commonModels.setListEpi(tempList);

            activity.seasonItems.add(commonModels);
            activity.seasonModels.add(sesonModel);

            if (activity.seasonNames.size() > 0) {
                activity.showSeasonList(activity.seasonModels);
            } else activity.seasonLayout.setVisibility(View.GONE);


            if (activity.descriptionText.getLineCount() <= 3) {
                activity.detailsShortText.setVisibility(View.GONE);
                activity.detailsFullText.setVisibility(View.GONE);
            }

            // The news text starts from the update text unless that is "" or "0", then gains one
            // fixed line for each flag whose string is not "0".
            String m_text = "";
            if (!singleDetails.getmovie_update_text().equals("") && !singleDetails.getmovie_update_text().equals("0")) {
                m_text = singleDetails.getmovie_update_text() ;

            }
            // Any value other than "0" hides the season layout, even though showSeasonList has
            // already run.
            if (!singleDetails.getcoming_soon().equals("0")) {
                m_text += "\n " + "لینک های دانلود هنوز منتشر نشده! (بزودی)";
                activity.seasonLayout.setVisibility(View.GONE);
            }
            if (!singleDetails.getnot_sub().equals("0")) {
                m_text += "\n " + "نسخه بدونه زیرنویس اضافه شد";
            }


            // When only flag lines were added, trimming drops the leading newline before display;
            // an all-blank text hides the news layout.
            if (m_text.trim().equals("")) {
                activity.newsLayout.setVisibility(View.GONE);
            } else {
                activity.newsText.setText(m_text.trim());
            }


            // hide watch and download options outside IR when the IP check is on
            if (!Hawk.get("COUNTRY").equals("IR")) {
                // Both values are read from Hawk as strings, and this block runs after every
                // earlier visibility step, so it overrides them.
                if (Hawk.get("IP_CHECK").equals("true")) {
                    activity.watchNowCard.setVisibility(View.GONE);
                    activity.relatedText.setVisibility(View.GONE);
                    activity.relatedRecycler.setVisibility(View.GONE);
                    activity.seasonLayout.setVisibility(View.GONE);
                    activity.downloadLayout.setVisibility(View.GONE);
                    activity.floatingButton.setVisibility(View.GONE);
                }
            }



            // The shimmer fades to fully transparent over 400 ms, and this callback is handed to
            // HideAfterFadeListener.
            activity.shimmerLayout.animate()
                    .alpha(0f)
                    .setDuration(400)
                    .setListener(new HideAfterFadeListener(this));


            // After 700 ms on the main thread, a "true" isPersian flag makes topDubLayout visible,
            // slides it in and calls vibrate2.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (singleDetails.getisPersian().equals("true")) {
                    activity.topDubLayout.setVisibility(View.VISIBLE);
                    Animation slideAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
                    activity.topDubLayout.startAnimation(slideAnimation);
                                       activity.vibrate2();
                }
            }, 700);


        } else {
            // A non-200 response reuses onFailure with a null throwable, so onFailure must not
            // rely on t.
            onFailure(call, null);
        }

    }
    /**
     * A failure removes the shimmer and shows the fetch error.
     */
    @Override
    public void onFailure(Call<SingleDetails> call, Throwable t) {
        // Hides the shimmer at once without the fade used on success.
        activity.shimmerLayout.setVisibility(View.GONE);
        new ToastHelper(activity).showErrorToast(activity.getString(R.string.fetch_error));
    }
}

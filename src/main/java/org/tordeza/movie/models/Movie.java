/*
 * Gson model with getters only. SerializedName maps the API's snake_case keys onto fields, while
 * title, release, weekend, gross and weeks must match their JSON keys exactly. Ratings, flags and
 * box-office figures all stay strings, so callers must parse them before any comparison or sum.
 */
package org.tordeza.movie.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a title in the favourites and box-office lists.
 */
public class Movie {

    @SerializedName("videos_id")
    private String videosId;

    private String title;

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    @SerializedName("poster_url")
    private String posterUrl;

    private String release;

    @SerializedName("video_quality")
    private String videoQuality;

    @SerializedName("imdb_rating")
    private String imdbrating;

    @SerializedName("is_persian")
    private String isPersian;

    @SerializedName("is_tvseries")
    private String isTvseries;

    /**
     * The box-office fields weekend, gross and weeks stay null for entries whose JSON lacks them.
     */
    private String weekend;

    private String gross;

    private String weeks;

    public String getVideosId() {
        return videosId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getRelease() {
        return release;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public String getimdbrating() {
        return imdbrating;
    }

    public String getisPersian() {
        return isPersian;
    }

    public String getIsTvseries() {
        return isTvseries;
    }

    public String getweekend() {
        return weekend;
    }

    public String getgross() {
        return gross;
    }

    public String getweeks() {
        return weeks;
    }
}

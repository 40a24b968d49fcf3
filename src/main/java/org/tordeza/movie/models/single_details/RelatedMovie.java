/*
 * Carries one related title card shown under a movie or series. SingleDetails uses it for both
 * related_movie and related_tvseries, so both arrays are read into this one shape.
 */
package org.tordeza.movie.models.single_details;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a related movie or series.
 */
public class RelatedMovie {

    @SerializedName("videos_id")
    private String videosId;

    private String title;

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    private String release;

    /**
     * The rating, is_persian and is_paid values stay strings exactly as the server sends them,
     * with no range or flag check here.
     */
    @SerializedName("imdb_rating")
    private String imdbrating;

    @SerializedName("is_persian")
    private String isPersian;

    @SerializedName("is_paid")
    private String isPaid;

    public String getVideosId() {
        return videosId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getRelease() {
        return release;
    }

    public String getimdbrating() {
        return imdbrating;
    }

    public String getisPersian() {
        return isPersian;
    }

    public String getIsPaid() {
        return isPaid;
    }
}

/*
 * Represents one title card in home rows and paged listings. The listing endpoints return it as
 * List<Video>, and featured genre rows nest it. It shares its class name with the single_details
 * Video, so the imports decide which one a file sees.
 */
package org.tordeza.movie.models.home_content;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a title in a home or listing row.
 */
public class Video {

    @SerializedName("videos_id")
    private String videosId;

    private String title;

    private String description;

    private String slug;

    /**
     * Release, runtime, imdb_rating and total_view stay unparsed strings, so no number or date
     * format is enforced here.
     */
    private String release;

    private String runtime;

    @SerializedName("video_quality")
    private String videoQuality;

    /**
     * Flags such as is_tvseries, is_paid and is_persian are kept as strings for callers to
     * compare. A missing key gives null.
     */
    @SerializedName("is_tvseries")
    private String isTvseries;

    @SerializedName("is_paid")
    private String isPaid;

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    @SerializedName("poster_url")
    private String posterUrl;

    @SerializedName("imdb_rating")
    private String imdbrating;

    @SerializedName("is_persian")
    private String isPersian;

    private String total_view;

    public String getVideosId() {
        return videosId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSlug() {
        return slug;
    }

    public String getRelease() {
        return release;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public String getIsTvseries() {
        return isTvseries;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getimdbrating() {
        return imdbrating;
    }

    public String getisPersian() {
        return isPersian;
    }

    public String gettotal_view() {
        return total_view;
    }
}

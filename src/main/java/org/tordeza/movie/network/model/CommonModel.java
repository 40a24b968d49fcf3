/*
 * Carries one search hit as Gson reads it. Every value, the rating and the two flags included,
 * stays a String exactly as the JSON sends it, so callers compare or parse these themselves; the
 * getters are the only way to read them.
 */
package org.tordeza.movie.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a search result.
 */
public class CommonModel {

    @SerializedName("videos_id")
    private String videosId;

    private String title;

    private String release;

    /**
     * The imdb_rating key lands in a field named imdb, which is read through getimdb.
     */
    @SerializedName("imdb_rating")
    private String imdb;

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    @SerializedName("is_persian")
    private String isPersian;

    @SerializedName("is_tvseries")
    private String isTvseries;

    public String getVideosId() {
        return videosId;
    }

    public String getTitle() {
        return title;
    }

    public String getRelease() {
        return release;
    }

    public String getimdb() {
        return imdb;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getisPersian() {
        return isPersian;
    }

    public String getIsTvseries() {
        return isTvseries;
    }
}

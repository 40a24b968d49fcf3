/*
 * Is the whole details response for one movie or series, fetched by
 * SingleDetailsApi.getSingleDetails. Scalar fields carry text, artwork, flags and links. List
 * fields carry genres, countries, cast, playable files, related titles and seasons. Playable files
 * appear at two depths: directly in videos and servers_list, and inside season, then episode.
 */
package org.tordeza.movie.models.single_details;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for the details of one movie or series.
 */
public class SingleDetails {

    private String title;

    private String description;

    private String release;

    private String runtime;

    /**
     * Only imdb_rating is mapped by annotation. The imdb_rating_count and total_view fields use
     * their own names as JSON keys.
     */
    @SerializedName("imdb_rating")
    private String imdbrating;

    private String imdb_rating_count;

    private String total_view;

    /**
     * Flags such as is_paid, is_persian, enable_download, coming_soon and not_sub are strings
     * whose accepted values come from the server. A missing key gives null.
     */
    @SerializedName("is_paid")
    private String isPaid;

    @SerializedName("is_persian")
    private String isPersian;

    @SerializedName("enable_download")
    private String enableDownload;

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    @SerializedName("poster_url")
    private String posterUrl;

    @SerializedName("trailer_url")
    private String trailerUrl;

    /**
     * The ads_video_link, ads_video_go_link, movie_update_text and jadvalpakhsh fields have no
     * annotation, so their JSON keys are exactly these field names. Renaming one makes it read as
     * null without any error.
     */
    private String ads_video_link;

    private String ads_video_go_link;

    private String coming_soon;

    private String not_sub;

    private String movie_update_text;

    private String jadvalpakhsh;

    /**
     * Every list starts empty, so a key missing from the response yields an empty list. Only an
     * explicit JSON null leaves a list null.
     */
    private List<Genre> genre = new ArrayList<>();

    private List<Country> country = new ArrayList<>();

    private List<Cast> cast = new ArrayList<>();

    /**
     * Videos and servers_list are both parsed into the single_details Video type, so both arrays
     * hold the same file shape.
     */
    private List<Video> videos = new ArrayList<>();

    private List<Video> servers_list = new ArrayList<>();

    @SerializedName("related_movie")
    private List<RelatedMovie> relatedMovie = new ArrayList<>();

    @SerializedName("related_tvseries")
    private List<RelatedMovie> relatedTvseries = new ArrayList<>();

    private List<Season> season = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getRelease() {
        return release;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getimdbrating() {
        return imdbrating;
    }

    public String getimdb_rating_count() {
        return imdb_rating_count;
    }

    public String gettotal_view() {
        return total_view;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String getisPersian() {
        return isPersian;
    }

    public String getEnableDownload() {
        return enableDownload;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getTrailerUrl() {
        return trailerUrl;
    }

    public String getads_video_link() {
        return ads_video_link;
    }

    public String getads_video_go_link() {
        return ads_video_go_link;
    }

    public String getcoming_soon() {
        return coming_soon;
    }

    public String getnot_sub() {
        return not_sub;
    }

    public String getmovie_update_text() {
        return movie_update_text;
    }

    public String getjadvalpakhsh() {
        return jadvalpakhsh;
    }

    public List<Genre> getGenre() {
        return genre;
    }

    public List<Country> getCountry() {
        return country;
    }

    public List<Cast> getCast() {
        return cast;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<Video> getservers_list() {
        return servers_list;
    }

    public List<RelatedMovie> getRelatedMovie() {
        return relatedMovie;
    }

    public List<RelatedMovie> getRelatedTvseries() {
        return relatedTvseries;
    }

    public List<Season> getSeason() {
        return season;
    }
}

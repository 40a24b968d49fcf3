/*
 * Groups one featured genre with the titles listed under it. The home response nests a list of
 * these, and each one carries its own Video list.
 */
package org.tordeza.movie.models.home_content;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for a featured genre with its titles.
 */
public class FeaturesGenreAndMovie {

    @SerializedName("genre_id")
    private String genreId;

    private String name;

    private String description;

    private String image_url;

    /**
     * Starts empty, so a response without a videos key still gives an empty list and not null. An
     * explicit JSON null would replace it with null.
     */
    private List<Video> videos = new ArrayList<>();

    public String getGenreId() {
        return genreId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getimage_url() {
        return image_url;
    }

    public List<Video> getVideos() {
        return videos;
    }
}

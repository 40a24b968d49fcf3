/*
 * Carries one genre row from the genre list. Gson fills the private fields by reflection, so the
 * JSON keys are the contract, and renaming an unannotated field changes the key it reads.
 */
package org.tordeza.movie.models.home_content;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a genre.
 */
public class AllGenre {

    @SerializedName("genre_id")
    private String genreId;

    private String name;

    private String description;

    private String slug;

    @SerializedName("image_url")
    private String imageUrl;

    public String getGenreId() {
        return genreId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getSlug() {
        return slug;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

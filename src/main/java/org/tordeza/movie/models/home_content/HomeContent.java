/*
 * Is the root object Gson builds from the home-screen and notification responses: two Slider
 * blocks, lists of genres and countries, and featured genre rows, each holding its own nested
 * models.
 */
package org.tordeza.movie.models.home_content;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for the home screen content.
 */
public class HomeContent {

    /**
     * Read as an int, so a non-numeric value makes Gson fail the whole response.
     */
    @SerializedName("home_content_id")
    private int homeContentId;

    /**
     * Slider and trailer share the Slider shape, and either one is null when its key is absent.
     */
    private Slider slider;

    private Slider trailer;

    /**
     * The lists start empty, so callers can iterate them when a key is missing.
     */
    @SerializedName("all_genre")
    private List<AllGenre> allGenre = new ArrayList<>();

    @SerializedName("all_country")
    private List<AllCountry> allCountry = new ArrayList<>();

    @SerializedName("features_genre_and_movie")
    private List<FeaturesGenreAndMovie> featuresGenreAndMovie = new ArrayList<>();

    public void setHomeContentId(int homeContentId) {
        this.homeContentId = homeContentId;
    }

    public Slider getSlider() {
        return slider;
    }

    public Slider gettrailer() {
        return trailer;
    }

    public List<AllGenre> getAllGenre() {
        return allGenre;
    }

    public List<AllCountry> getAllCountry() {
        return allCountry;
    }

    public List<FeaturesGenreAndMovie> getFeaturesGenreAndMovie() {
        return featuresGenreAndMovie;
    }
}

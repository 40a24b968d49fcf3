/*
 * Pairs a slider_type string with its slides, read from the JSON key slide. The list starts empty,
 * so an absent key gives zero slides and not null.
 */
package org.tordeza.movie.models.home_content;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * Gson model for a slider: its type and slides.
 */
public class Slider {

    @SerializedName("slider_type")
    private String sliderType;

    @SerializedName("slide")
    private ArrayList<Slide> slideArrayList = new ArrayList<>();

    public String getSliderType() {
        return sliderType;
    }

    public ArrayList<Slide> getSlideArrayList() {
        return slideArrayList;
    }
}

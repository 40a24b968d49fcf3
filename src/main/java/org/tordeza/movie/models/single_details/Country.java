/*
 * Holds a country's id and name for a title's details; unlike AllCountry, it carries no image.
 */
package org.tordeza.movie.models.single_details;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a title's country.
 */
public class Country {

    @SerializedName("country_id")
    private String countryId;

    private String name;

    public String getCountryId() {
        return countryId;
    }

    public String getName() {
        return name;
    }
}

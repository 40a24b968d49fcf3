/*
 * Groups a season's name with its episodes, kept in the order the JSON array lists them. An absent
 * episodes key gives an empty list.
 */
package org.tordeza.movie.models.single_details;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for one season with its episodes.
 */
public class Season {

    @SerializedName("seasons_name")
    private String seasonsName;

    private List<Episode> episodes = new ArrayList<>();

    public String getSeasonsName() {
        return seasonsName;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }
}

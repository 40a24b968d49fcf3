/*
 * Wraps the movie list of a search reply; it starts as an empty list, so a reply without a movie
 * key gives an empty list.
 */
package org.tordeza.movie.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for search results.
 */
public class SearchModel {

    private List<CommonModel> movie = new ArrayList<>();

    public List<CommonModel> getMovie() {
        return movie;
    }
}

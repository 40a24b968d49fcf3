/*
 * Sends one paged catalogue search. Apart from query and type, every filter and the sort order are
 * ints, so each one is always present in the query string, even when unused.
 */
package org.tordeza.movie.network.apis;

import org.tordeza.movie.network.model.SearchModel;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Search of the catalogue.
 */
public interface SearchApi {

    @GET("getSearchData")
    Call<SearchModel> getSearchData(@Header("API-KEY") String apiKey, @Query("query") String query, @Query("page") int page, @Query("type") String type, @Query("yearTo") int yearTo, @Query("yearFrom") int yearFrom, @Query("genre") int genre, @Query("country") int country, @Query("language") int language, @Query("rating") int rating, @Query("sort") int sort);
}

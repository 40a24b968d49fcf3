/*
 * Declares two Retrofit GET calls that each fetch one page of items, blog posts or trailer slides,
 * sending the key in the API-KEY header and the page number as the page query parameter.
 */
package org.tordeza.movie.network.apis;

import java.util.List;
import org.tordeza.movie.models.home_content.Blog;
import org.tordeza.movie.models.home_content.Slide;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Blog posts and trailers.
 */
public interface TvSeriesApi {

    @GET("getBlog")
    Call<List<Blog>> getBlog(@Header("API-KEY") String apiKey, @Query("page") int page);

    @GET("getTrailer")
    Call<List<Slide>> getTrailer(@Header("API-KEY") String apiKey, @Query("page") int page);
}

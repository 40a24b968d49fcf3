/*
 * Declares the paged listing endpoints. Each returns one page as a JSON array of home_content
 * Video cards, and the page number is an int, so it is always in the query string.
 */
package org.tordeza.movie.network.apis;

import java.util.List;
import org.tordeza.movie.models.home_content.Video;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Paged title listings.
 */
public interface MovieApi {

    /**
     * Retrofit leaves a null filter string out of the query, so such a request carries no filter
     * at all.
     */
    @GET("getMovies")
    Call<List<Video>> getMovies(@Header("API-KEY") String apiKey, @Query("page") int page);

    /**
     * Filters by a country name string. The genreTitle and starTitle calls work the same way,
     * while the movieId-keyed calls pass an identifier instead.
     */
    @GET("getMovieByCountryId")
    Call<List<Video>> getMovieByCountryId(@Header("API-KEY") String apiKey, @Query("countryTitle") String countryTitle, @Query("page") int page);

    @GET("getMovieByMetaId")
    Call<List<Video>> getMovieByMetaId(@Header("API-KEY") String apiKey, @Query("movieId") String movieId, @Query("page") int page);

    @GET("getMovieollectionId")
    Call<List<Video>> getMovieollectionId(@Header("API-KEY") String apiKey, @Query("movieId") String movieId, @Query("page") int page);

    @GET("getMovieByGenreId")
    Call<List<Video>> getMovieByGenreId(@Header("API-KEY") String apiKey, @Query("genreTitle") String genreTitle, @Query("page") int page);

    @GET("getMovieByGenreIdHome")
    Call<List<Video>> getMovieByGenreIdHome(@Header("API-KEY") String apiKey, @Query("movieId") String movieId, @Query("page") int page);

    /**
     * The series listing takes only a page number.
     */
    @GET("getTvSerieslast")
    Call<List<Video>> getTvSerieslast(@Header("API-KEY") String apiKey, @Query("page") int page);

    @GET("getMovieByStarId")
    Call<List<Video>> getMovieByStarId(@Header("API-KEY") String apiKey, @Query("starTitle") String starTitle, @Query("page") int page);
}

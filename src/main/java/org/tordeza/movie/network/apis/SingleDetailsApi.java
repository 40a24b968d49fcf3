/*
 * Fetches one title's details by kind and contentId, also sending userId and androidId. The reply
 * is parsed into SingleDetails with its nested files, seasons and related titles.
 */
package org.tordeza.movie.network.apis;

import org.tordeza.movie.models.single_details.SingleDetails;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Details of one movie or series.
 */
public interface SingleDetailsApi {

    @GET("getSingleDetails")
    Call<SingleDetails> getSingleDetails(@Header("API-KEY") String apiKey, @Query("kind") String kind, @Query("contentId") String contentId, @Query("userId") String userId, @Query("androidId") String androidId);
}

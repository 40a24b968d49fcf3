/*
 * Posts a title request with the user's id, name, email and the wanted movie name. Call<Void>
 * means the response body is discarded and only the status is seen.
 */
package org.tordeza.movie.network.apis;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * A user's request for a missing title.
 */
public interface MovieRequestApi {

    @FormUrlEncoded
    @POST("submitRequest")
    Call<Void> submitRequest(@Header("API-KEY") String apiKey, @Field("userId") String userId, @Field("name") String name, @Field("email") String email, @Field("movieName") String movieName);
}

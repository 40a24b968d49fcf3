/*
 * Posts a single email form field with the API-KEY header and parses the reply as a User, the same
 * type that login and sign-up return.
 */
package org.tordeza.movie.network.apis;

import org.tordeza.movie.network.model.User;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Checks whether an e-mail is registered.
 */
public interface EmailCheckApi {

    @FormUrlEncoded
    @POST("postEmailCheckStatus")
    Call<User> postEmailCheckStatus(@Header("API-KEY") String apiKey, @Field("email") String email);
}

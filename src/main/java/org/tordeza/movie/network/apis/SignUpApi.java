/*
 * Posts a new account's email, password, name and username, with the same uuid, appVersion, os and
 * deviceModel fields as login, and returns a User.
 */
package org.tordeza.movie.network.apis;

import org.tordeza.movie.network.model.User;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Sign-up.
 */
public interface SignUpApi {

    @FormUrlEncoded
    @POST("signUp")
    Call<User> signUp(@Header("API-KEY") String apiKey, @Field("email") String email, @Field("password") String password, @Field("name") String name, @Field("username") String username, @Field("uuid") String uuid, @Field("appVersion") String appVersion, @Field("os") String os, @Field("deviceModel") String deviceModel);
}

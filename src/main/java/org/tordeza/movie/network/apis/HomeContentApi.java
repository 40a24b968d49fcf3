/*
 * Reads the home-screen and notification content, both parsed into HomeContent, and posts a
 * log-out record for a user and device.
 */
package org.tordeza.movie.network.apis;

import org.tordeza.movie.models.home_content.HomeContent;
import org.tordeza.movie.network.model.RatingModel;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Home screen content, notifications and the logout record.
 */
public interface HomeContentApi {

    @GET("getHomeContent")
    Call<HomeContent> getHomeContent(@Header("API-KEY") String apiKey);

    /**
     * Notifications reuse the HomeContent type, so Gson drops any keys the class does not declare.
     */
    @GET("getnotifContent")
    Call<HomeContent> getnotifContent(@Header("API-KEY") String apiKey);

    @GET("getHomeContentInternational")
    Call<HomeContent> getHomeContentInternational(@Header("API-KEY") String apiKey);

    /**
     * Sends userId and androidId as form fields, and parses the reply as RatingModel.
     */
    @FormUrlEncoded
    @POST("setlog_ot_user")
    Call<RatingModel> setlog_ot_user(@Header("API-KEY") String apiKey, @Field("userId") String userId, @Field("androidId") String androidId);
}

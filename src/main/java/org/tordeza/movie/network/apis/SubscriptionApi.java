/*
 * Reads a user's subscription status and history, and posts view-count increments for a title.
 */
package org.tordeza.movie.network.apis;

import okhttp3.ResponseBody;
import org.tordeza.movie.network.model.ActiveStatusNew;
import org.tordeza.movie.network.model.SubscriptionHistory;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Subscription status and history, and view counts.
 */
public interface SubscriptionApi {

    @GET("getActiveStatus")
    Call<ActiveStatusNew> getActiveStatus(@Header("API-KEY") String apiKey, @Query("userId") String userId);

    /**
     * This status call also sends the app version name and androidId, and it returns the same
     * ActiveStatusNew type as the plain status call.
     */
    @GET("getActiveStatusappNew")
    Call<ActiveStatusNew> getActiveStatusappNew(@Header("API-KEY") String apiKey, @Query("userId") String userId, @Query("appVersionName") String appVersionName, @Query("androidId") String androidId);

    @GET("getSubscriptionHistory")
    Call<SubscriptionHistory> getSubscriptionHistory(@Header("API-KEY") String apiKey, @Query("userId") String userId);

    /**
     * Both counters post only contentId and leave the reply as a raw ResponseBody, which whoever
     * reads it must close.
     */
    @FormUrlEncoded
    @POST("setwatch_count")
    Call<ResponseBody> setwatch_count(@Header("API-KEY") String apiKey, @Field("contentId") String contentId);

    @FormUrlEncoded
    @POST("setwatch_count_admin")
    Call<ResponseBody> setwatch_count_admin(@Header("API-KEY") String apiKey, @Field("contentId") String contentId);
}

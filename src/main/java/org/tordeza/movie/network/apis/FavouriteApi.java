/*
 * Groups per-user calls keyed by userId and contentId: adding, removing and checking favourites,
 * setting, removing and checking ratings, and paging the favourite list. It also reads the
 * box-office list and handles invite codes and free-subscription checks keyed by the device
 * androidId. Writes are form-encoded POSTs, reads are GETs with query parameters, and all send the
 * API-KEY header.
 */
package org.tordeza.movie.network.apis;

import java.util.List;
import org.tordeza.movie.models.Movie;
import org.tordeza.movie.network.model.FavoriteModel;
import org.tordeza.movie.network.model.RatingModel;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Favourites, ratings, box office and invite / free-subscription calls.
 */
public interface FavouriteApi {

    /**
     * Add and remove both answer with FavoriteModel, so callers read the result the same way for
     * each.
     */
    @FormUrlEncoded
    @POST("addToFavorite")
    Call<FavoriteModel> addToFavorite(@Header("API-KEY") String apiKey, @Field("userId") String userId, @Field("contentId") String contentId);

    @FormUrlEncoded
    @POST("removeFromFavorite")
    Call<FavoriteModel> removeFromFavorite(@Header("API-KEY") String apiKey, @Field("userId") String userId, @Field("contentId") String contentId);

    /**
     * Checks whether contentId is among the user's favourites, and answers with the same type as
     * add and remove.
     */
    @GET("verifyFavoriteList")
    Call<FavoriteModel> verifyFavoriteList(@Header("API-KEY") String apiKey, @Query("userId") String userId, @Query("contentId") String contentId);

    /**
     * Rating is sent as a string, and this interface enforces no range on it.
     */
    @FormUrlEncoded
    @POST("addvideorating")
    Call<FavoriteModel> addvideorating(@Header("API-KEY") String apiKey, @Field("userId") String userId, @Field("rating") String rating, @Field("contentId") String contentId);

    @FormUrlEncoded
    @POST("removevideorating")
    Call<FavoriteModel> removevideorating(@Header("API-KEY") String apiKey, @Field("userId") String userId, @Field("contentId") String contentId);

    /**
     * Unlike the other rating calls, this check answers with RatingModel.
     */
    @GET("verifyvideorating")
    Call<RatingModel> verifyvideorating(@Header("API-KEY") String apiKey, @Query("userId") String userId, @Query("contentId") String contentId);

    /**
     * Page is an int, so it is always present in the query. The reply is a JSON array of Movie.
     */
    @GET("getFavoriteList")
    Call<List<Movie>> getFavoriteList(@Header("API-KEY") String apiKey, @Query("userId") String userId, @Query("page") int page);

    /**
     * Takes no user and no page, and returns one whole list.
     */
    @GET("getBoxOfficeList")
    Call<List<Movie>> getBoxOfficeList(@Header("API-KEY") String apiKey);

    /**
     * Type is passed through unchanged alongside the user and device ids.
     */
    @FormUrlEncoded
    @POST("add_telegram_insta_free_sub")
    Call<RatingModel> add_telegram_insta_free_sub(@Header("API-KEY") String apiKey, @Field("userId") String userId, @Field("androidId") String androidId, @Field("type") String type);

    @GET("verifydevicefreesub")
    Call<RatingModel> verifydevicefreesub(@Header("API-KEY") String apiKey, @Query("androidId") String androidId);

    /**
     * VerifyInviteCode and checkUserInvited look up by userId alone, while verifyInviteByUser
     * posts the inviteCode together with userId and androidId.
     */
    @GET("verifyinvitecode")
    Call<RatingModel> verifyinvitecode(@Header("API-KEY") String apiKey, @Query("userId") String userId);

    @GET("checkuserinvited")
    Call<RatingModel> checkuserinvited(@Header("API-KEY") String apiKey, @Query("userId") String userId);

    @FormUrlEncoded
    @POST("verifyinvitebyuser")
    Call<RatingModel> verifyinvitebyuser(@Header("API-KEY") String apiKey, @Field("userId") String userId, @Field("inviteCode") String inviteCode, @Field("androidId") String androidId);
}

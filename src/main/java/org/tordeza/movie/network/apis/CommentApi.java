/*
 * Declares the comment endpoints: posting a top-level comment or a reply as form fields, paging
 * through a title's comments, and fetching all replies under one parent. Every call sends the key
 * in the API-KEY header.
 */
package org.tordeza.movie.network.apis;

import java.util.List;
import org.tordeza.movie.models.GetCommentsModel;
import org.tordeza.movie.models.PostCommentModel;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Comments and replies of a title.
 */
public interface CommentApi {

    /**
     * Spoil is an int, so it is always sent in the form body.
     */
    @FormUrlEncoded
    @POST("postComment")
    Call<PostCommentModel> postComment(@Header("API-KEY") String apiKey, @Field("movieId") String movieId, @Field("userId") String userId, @Field("comment") String comment, @Field("spoil") int spoil);

    /**
     * ReplyId names the comment being answered, and the reply is parsed into the same type as a
     * new comment.
     */
    @FormUrlEncoded
    @POST("postReply")
    Call<PostCommentModel> postReply(@Header("API-KEY") String apiKey, @Field("movieId") String movieId, @Field("userId") String userId, @Field("comment") String comment, @Field("replyId") String replyId);

    /**
     * Page goes into the query string. A null contentId is left out of the URL, and both reads
     * return a JSON array of GetCommentsModel.
     */
    @GET("getnumberComments")
    Call<List<GetCommentsModel>> getnumberComments(@Header("API-KEY") String apiKey, @Query("contentId") String contentId, @Query("page") int page);

    @GET("getAllReply")
    Call<List<GetCommentsModel>> getAllReply(@Header("API-KEY") String apiKey, @Query("parentId") String parentId);
}

/*
 * Posts a problem report for one title, sending the three problem fields, a free message and the
 * userId as form values. The reply stays an unparsed ResponseBody that the caller must close.
 */
package org.tordeza.movie.network.apis;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * A problem report about a title.
 */
public interface ReportApi {

    @FormUrlEncoded
    @POST("submitReport")
    Call<ResponseBody> submitReport(@Header("API-KEY") String apiKey, @Field("contentType") String contentType, @Field("contentId") String contentId, @Field("videoProblem") String videoProblem, @Field("audioProblem") String audioProblem, @Field("subtitleProblem") String subtitleProblem, @Field("message") String message, @Field("userId") String userId);
}

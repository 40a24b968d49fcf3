/*
 * Reads two lists for one user: the devices active on the account, queried with userId and
 * androidId, and the user's past reports. Each reply is parsed as a JSON array.
 */
package org.tordeza.movie.network.apis;

import java.util.List;
import org.tordeza.movie.models.GetActiveDeviceModel;
import org.tordeza.movie.models.GetReportsModel;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The user's reports and active devices.
 */
public interface ReportsApi {

    @GET("gettuseractivedevice")
    Call<List<GetActiveDeviceModel>> gettuseractivedevice(@Header("API-KEY") String apiKey, @Query("userId") String userId, @Query("androidId") String androidId);

    @GET("gettuserreport")
    Call<List<GetReportsModel>> gettuserreport(@Header("API-KEY") String apiKey, @Query("userId") String userId);
}

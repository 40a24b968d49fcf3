/*
 * Fetches the configuration object with one GET that carries only the API-KEY header, and parses
 * the JSON into Configuration.
 */
package org.tordeza.movie.network.apis;

import org.tordeza.movie.network.model.config.Configuration;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * The app configuration read at start-up.
 */
public interface ConfigurationApi {

    @GET("getConfigurationData")
    Call<Configuration> getConfigurationData(@Header("API-KEY") String apiKey);
}

/*
 * Lists collections and countries. Both endpoints return arrays parsed into the same AllCountry
 * shape, so either list is read with the same getters.
 */
package org.tordeza.movie.network.apis;

import java.util.List;
import org.tordeza.movie.models.home_content.AllCountry;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Countries and collections.
 */
public interface CountryApi {

    @GET("getAllCollections")
    Call<List<AllCountry>> getAllCollections(@Header("API-KEY") String apiKey);

    @GET("getAllCountry")
    Call<List<AllCountry>> getAllCountry(@Header("API-KEY") String apiKey);
}

/*
 * Fetches every genre in one GET with the API-KEY header and parses the reply into a list of
 * AllGenre.
 */
package org.tordeza.movie.network.apis;

import java.util.List;
import org.tordeza.movie.models.home_content.AllGenre;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * The genre list.
 */
public interface GenreApi {

    @GET("getGenre")
    Call<List<AllGenre>> getGenre(@Header("API-KEY") String apiKey);
}

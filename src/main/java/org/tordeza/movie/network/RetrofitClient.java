/*
 * Hands out one shared Retrofit instance whose base URL comes from the SERVER_URL preference, so
 * changing that preference redirects later API calls. Each call re-reads the preference and
 * rebuilds the instance only when the resulting URL differs from the one last built.
 */
package org.tordeza.movie.network;

import android.os.Handler;
import android.os.Looper;

import org.tordeza.movie.utils.MyAppClass;
import org.tordeza.movie.utils.PrefsStore;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client on the stored SERVER_URL, and builds it again when that URL changes.
 */
public class RetrofitClient {

    /**
     * These two are cached together. baseUrl records the URL retrofit was built with, so the next
     * call can detect a change.
     */
    private static Retrofit retrofit;
    private static String baseUrl;

    /**
     * Being synchronized keeps two threads from each building and publishing their own instance
     * for the same change.
     */
    public static synchronized Retrofit getRetrofitInstance() {
        // The suffix ends in a slash, as Retrofit requires for a base URL with a path. The stored
        // value must end in a slash too, because nothing is inserted between the two parts.
        String url = new PrefsStore(MyAppClass.getAppContext()).getString("SERVER_URL") + "rest-api/v130/";
        // Strings are compared by value, so an unchanged preference reuses the cached instance.
        if (retrofit == null || !url.equals(baseUrl)) {
            // The builder throws if the URL is not a valid http or https URL, and that leaves the
            // old instance and baseUrl in place.
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }
}

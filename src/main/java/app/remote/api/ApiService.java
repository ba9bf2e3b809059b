/*
 * Declares one Retrofit GET to the base URL that passes the link as query parameter url.
 */
package app.remote.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Asks the service at the Retrofit base URL (AppPreferences.getAppCancel) about one link; the body
 * is returned as a String (scalars converter).
 */
public interface ApiService {
    @GET(".")
    Call<String> fetchPage(@Query("url") String url);
}

/*
 * Declares Retrofit calls that all return raw String bodies: six interchangeable GETs to absolute
 * URLs and two form POSTs.
 */
package app.network;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The one Retrofit service of the app; every body is a String (scalars converter). The GET methods
 * take a full URL, so the Retrofit base only matters for fetchVideo and fetchAuth, which post a
 * form to the base URL itself.
 */
public interface ApiService {
    /**
     * Base of the project's own config, promo and more-apps server.
     */
    String BASE_URL = "http://127.0.0.1:18089/";

    /**
     * The six GET methods have the same shape and differ only by name, so any of them fetches a
     * given URL the same way.
     */
    @GET
    Call<String> fetch(@Url String url);

    @GET
    Call<String> fetchUrl(@Url String url);

    @GET
    Call<String> fetchPage(@Url String url);

    @GET
    Call<String> fetchJson(@Url String url);

    @GET
    Call<String> getConfig(@Url String url);

    @GET
    Call<String> getPage(@Url String url);

    /**
     * Sends the link as form field url; fetchAuth adds a token field to the same form.
     */
    @FormUrlEncoded
    @POST(".")
    Call<String> fetchVideo(@Field("url") String url);

    @FormUrlEncoded
    @POST(".")
    Call<String> fetchAuth(@Field("url") String url, @Field("token") String token);
}

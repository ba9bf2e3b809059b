/*
 * Builds Retrofit instances whose scalars converter lets String responses skip JSON parsing; one
 * method uses the fixed base URL, the other the caller's.
 */
package app.startup;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitFactory {
    private static String BASE_URL = "https://www.tiktok.com/";

    public Retrofit createDefaultRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BASE_URL);
        builder.addConverterFactory(ScalarsConverterFactory.create());
        return builder.build();
    }

    /**
     * Retrofit's baseUrl throws if the URL has a path that does not end in "/", so ScrapeTask's
     * stored base URL must satisfy this.
     */
    public Retrofit createRetrofit(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.addConverterFactory(ScalarsConverterFactory.create());
        return builder.build();
    }
}

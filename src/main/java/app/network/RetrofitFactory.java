/*
 * Builds Retrofit instances that return response bodies as plain strings through the scalars
 * converter. Each one is bound to a fresh OkHttp client built on that same call. Every client adds
 * one interceptor that rebuilds each outgoing request. Four clients add headers from AppPrefs, and
 * two of those also carry a caller's cookie. createTimeoutClient delegates to
 * RequestHeaders.addHeaders. Request.Builder.header replaces any existing value of the same name
 * rather than adding a second one. Base URLs come from AppPrefs, except in
 * createRetrofitWithConfig, where the caller supplies it. Nothing built here is cached, so each
 * call costs a new client.
 */
package app.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.config.AppPrefs;
import app.prefs.AppPreferences;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RetrofitFactory {

    /**
     * Pairs getUrl1 with the header client, which has one-minute timeouts and five fixed header
     * pairs.
     */
    public static Retrofit createDefaultRetrofit() {
        Retrofit.Builder retroBuilder = new Retrofit.Builder();
        // Retrofit's baseUrl throws IllegalArgumentException unless the URL's path ends in "/",
        // and this holds for every builder in this class.
        retroBuilder.baseUrl(AppPrefs.getUrl1());
        retroBuilder.addConverterFactory(ScalarsConverterFactory.create());
        retroBuilder.client(createHeaderClient());
        return retroBuilder.build();
    }

    /**
     * Pairs getUrl4 with the plain-header client. That client keeps OkHttp's default timeouts and
     * takes no caller-supplied value.
     */
    public static Retrofit createCachedRetrofit() {
        Retrofit.Builder retroBuilder2 = new Retrofit.Builder();
        retroBuilder2.baseUrl(AppPrefs.getUrl4());
        retroBuilder2.addConverterFactory(ScalarsConverterFactory.create());
        retroBuilder2.client(createPlainHeaderClient());
        return retroBuilder2.build();
    }

    /**
     * cookie is never passed to the builder. It only becomes the getMap8 header value on every
     * request, and getUrl4 is the value passed first.
     */
    public static Retrofit createRetrofitWithCookie(String cookie) {
        Retrofit.Builder localRetrofitBuilder = new Retrofit.Builder();
        localRetrofitBuilder.baseUrl(AppPrefs.getUrl4());
        localRetrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
        localRetrofitBuilder.client(createInterceptorClient(cookie));
        return localRetrofitBuilder.build();
    }

    private static okhttp3.OkHttpClient createHeaderClient() {
        okhttp3.OkHttpClient.Builder okHttpClientBuilder = new okhttp3.OkHttpClient.Builder();
        // Connect, write and read each allow up to one minute, so a slow server can hold a call
        // for a minute in each phase.
        okHttpClientBuilder.connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .addInterceptor(new Interceptor() {
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        // Map1 to Map5 are paired with Val1 to Val5 by matching number. The other
                        // AppPrefs-based clients mix the pairs differently.
                        Request.Builder builder = originalRequest.newBuilder()
                                .header(AppPrefs.getMap1(), AppPrefs.getVal1())
                                .header(AppPrefs.getMap2(), AppPrefs.getVal2())
                                .header(AppPrefs.getMap3(), AppPrefs.getVal3())
                                .header(AppPrefs.getMap4(), AppPrefs.getVal4())
                                .header(AppPrefs.getMap5(), AppPrefs.getVal5())
                                .method(originalRequest.method(), originalRequest.body());
                        return chain.proceed(builder.build());
                    }
                });
        return okHttpClientBuilder.build();
    }

    /**
     * No timeouts are set, so OkHttp's ten-second defaults apply. cookie is captured once, and a
     * null cookie makes every request through this client throw.
     */
    public static okhttp3.OkHttpClient createInterceptorClient(final String cookie) {
        okhttp3.OkHttpClient.Builder okHttpClientBuilder2 = new okhttp3.OkHttpClient.Builder();
        okHttpClientBuilder2.addInterceptor(new Interceptor() {
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // Map1 reuses Val1, as in the header client, but Map4 and Map3 take Val8 and Val9
                // here, and Map7 is the literal "1".
                Request.Builder builder2 = originalRequest.newBuilder()
                        .header(AppPrefs.getMap6(), AppPrefs.getUrl5())
                        .header(AppPrefs.getMap7(), "1")
                        .header(AppPrefs.getMap1(), AppPrefs.getVal1())
                        .header(AppPrefs.getMap4(), AppPrefs.getVal8())
                        .header(AppPrefs.getMap3(), AppPrefs.getVal9())
                        .header(AppPrefs.getMap8(), cookie)
                        .method(originalRequest.method(), originalRequest.body());
                return chain.proceed(builder2.build());
            }
        });
        return okHttpClientBuilder2.build();
    }

    /**
     * Adds only three headers. cookie is captured at creation and sent under getMap8.
     */
    private static okhttp3.OkHttpClient createTokenClient(final String cookie) {
        okhttp3.OkHttpClient.Builder okHttpClientBuilder3 = new okhttp3.OkHttpClient.Builder();
        okHttpClientBuilder3.addInterceptor(new Interceptor() {
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // Only Map2, Map1 and the cookie are set. There are no Map6 or Map7 headers and no
                // explicit timeouts.
                Request.Builder builder3 = originalRequest.newBuilder()
                        .header(AppPrefs.getMap2(), AppPrefs.getVal2())
                        .header(AppPrefs.getMap1(), AppPrefs.getVal1())
                        .header(AppPrefs.getMap8(), cookie)
                        .method(originalRequest.method(), originalRequest.body());
                return chain.proceed(builder3.build());
            }
        });
        return okHttpClientBuilder3.build();
    }

    private static okhttp3.OkHttpClient createPlainHeaderClient() {
        okhttp3.OkHttpClient.Builder okHttpClientBuilder4 = new okhttp3.OkHttpClient.Builder();
        okHttpClientBuilder4.addInterceptor(new Interceptor() {
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // These are the same header names as the cookie client, but the values shift. Map4
                // gets Val1, Map3 gets Val8, and Map8 gets getVal9 instead of a caller's cookie.
                Request.Builder builder4 = originalRequest.newBuilder()
                        .header(AppPrefs.getMap6(), AppPrefs.getUrl5())
                        .header(AppPrefs.getMap7(), "1")
                        .header(AppPrefs.getMap4(), AppPrefs.getVal1())
                        .header(AppPrefs.getMap3(), AppPrefs.getVal8())
                        .header(AppPrefs.getMap8(), AppPrefs.getVal9())
                        .method(originalRequest.method(), originalRequest.body());
                return chain.proceed(builder4.build());
            }
        });
        return okHttpClientBuilder4.build();
    }

    /**
     * cookie only becomes the getMap8 header value through createTokenClient. The value passed to
     * the builder first is getUrl4.
     */
    public static Retrofit createRetrofitWithTokens(String cookie) {
        Retrofit.Builder tokenRetrofitBuilder = new Retrofit.Builder();
        tokenRetrofitBuilder.baseUrl(AppPrefs.getUrl4());
        tokenRetrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
        tokenRetrofitBuilder.client(createTokenClient(cookie));
        return tokenRetrofitBuilder.build();
    }

    /**
     * This is the only builder whose base URL is a parameter. The same trailing-"/" rule applies,
     * so a caller-supplied URL without it throws here.
     */
    public static Retrofit createRetrofitWithConfig(String baseUrl, AppPreferences appPreferences) {
        Retrofit.Builder configRetroBuilder = new Retrofit.Builder();
        configRetroBuilder.baseUrl(baseUrl);
        configRetroBuilder.addConverterFactory(ScalarsConverterFactory.create());
        configRetroBuilder.client(createTimeoutClient(appPreferences));
        return configRetroBuilder.build();
    }

    /**
     * The interceptor keeps the given AppPreferences reference and passes it to
     * RequestHeaders.addHeaders on each request.
     */
    public static okhttp3.OkHttpClient createTimeoutClient(final AppPreferences appPreferences) {
        okhttp3.OkHttpClient.Builder timeoutClientBuilder = new okhttp3.OkHttpClient.Builder();
        timeoutClientBuilder.connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .addInterceptor(new Interceptor() {
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request configRequest = chain.request();
                        // Whatever addHeaders returns is sent in place of the original request.
                        Request modifiedRequest = app.ads.RequestHeaders.addHeaders(configRequest, appPreferences);
                        return chain.proceed(modifiedRequest);
                    }
                });
        return timeoutClientBuilder.build();
    }
}

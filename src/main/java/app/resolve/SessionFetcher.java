/*
 * Resolves a link through a cookie session using up to three chained requests. requestSession
 * sends fetchAuth with a random key on the cached client and reads a cookie from the reply headers
 * and an author id from the body. fetchWithKey then repeats fetchAuth with that id as the key on a
 * cookie-carrying client. From the reply, ApiResponseHandler and ResponseCallback either deliver a
 * result or call fetchByKey, which fetches a page on a token client built from the cookie and
 * extracts the video id. Each stage reports valueOne on failure and valueTwo on lost connectivity.
 */
package app.resolve;

import android.content.Context;

import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;
import app.network.RetrofitFactory;

import c.t.a.m.model.VideoUrlParser;
import app.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SessionFetcher {

    /**
     * Its only caller is requestSession, which has already checked that cookie is non-null.
     */
    private static void fetchWithKey(final Context context, final String url, String cookie, String key, final ResultCallback callback) {
        try {
            if (MediaHelper.isNetworkAvailable(context)) {
                // The client is built outside the inner try, so a failure here reaches only the
                // outer catch, which logs and calls nothing.
                ApiService iService = RetrofitFactory.createRetrofitWithCookie(cookie).create(ApiService.class);
                try {
                    // ApiResponseHandler keeps the cookie so that a later fetchByKey can reuse it.
                    iService.fetchAuth(url, key).enqueue(new ApiResponseHandler(context, callback, cookie));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResolved(MediaHelper.valueOne);
                }
            } else {
                callback.onResolved(MediaHelper.valueTwo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends fetchAuth with a random 20-character value, then takes the cookie from
     * response.headers() and the extractAuthorId of the body for fetchWithKey.
     */
    public static void requestSession(final Context context, final String url, final ResultCallback callback) {
        try {
            if (MediaHelper.isNetworkAvailable(context)) {
                String randomString = MediaHelper.randomString(20);

                // This first request uses the cached client, since no cookie exists yet.
                ApiService iService = RetrofitFactory.createCachedRetrofit().create(ApiService.class);

                try {
                    iService.fetchAuth(url, randomString).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (MediaHelper.isNetworkAvailable(context)) {
                                if (response.isSuccessful()) {
                                    try {
                                        String responseStr = response.body();
                                        if (responseStr != null) {
                                            // A reply with no extractable cookie ends this path
                                            // with valueOne, even when the body is present.
                                            String cookie = VideoUrlParser.extractCookie(response.headers());
                                            if (cookie != null) {

                                                // Whatever extractAuthorId returns, null included,
                                                // is used as the key for the second fetchAuth,
                                                // because it is not checked here.
                                                SessionFetcher.fetchWithKey(context, url, cookie, VideoUrlParser.extractAuthorId(response.body()), callback);
                                            } else {
                                                callback.onResolved(MediaHelper.valueOne);
                                            }
                                        } else {
                                            callback.onResolved(MediaHelper.valueOne);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        callback.onResolved(MediaHelper.valueOne);
                                    }
                                } else {
                                    callback.onResolved(MediaHelper.valueOne);
                                }
                            } else {
                                callback.onResolved(MediaHelper.valueTwo);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable throwable) {
                            callback.onResolved(MediaHelper.valueOne);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResolved(MediaHelper.valueOne);
                }
            } else {
                callback.onResolved(MediaHelper.valueTwo);
            }
        } catch (Exception e) {
            // This catch only logs, so if the connectivity check or client creation throws, the
            // callback is never called.
            e.printStackTrace();
        }
    }

    /**
     * Package-private so that ResponseCallback can call it with the cookie stored in
     * ApiResponseHandler.
     */
    static void fetchByKey(final Context context, final String url, String cookie, final ResultCallback callback) {
        try {
            if (MediaHelper.isNetworkAvailable(context)) {
                // As in fetchWithKey, a failure building this client reaches only the outer catch,
                // and no callback fires.
                ApiService iService = RetrofitFactory.createRetrofitWithTokens(cookie).create(ApiService.class);



                try {

                    iService.fetchPage(url).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (MediaHelper.isNetworkAvailable(context)) {
                                if (response.isSuccessful()) {
                                    try {

                                        // A null videoID reports valueOne. An exception from
                                        // extraction is caught below and does the same.
                                        String videoID = VideoUrlParser.extractVideoId(response.body());
                                        if (videoID != null) {
                                            // The same "s" suffix is used for a direct
                                            // ResponseCallback result, so the suffix does not tell
                                            // these two session paths apart.
                                            callback.onResolvedWithSource(videoID, System.currentTimeMillis() + "s");
                                        } else {
                                            callback.onResolved(MediaHelper.valueOne);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        callback.onResolved(MediaHelper.valueOne);
                                    }
                                } else {
                                    callback.onResolved(MediaHelper.valueOne);
                                }
                            } else {
                                callback.onResolved(MediaHelper.valueTwo);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable throwable) {
                            callback.onResolved(MediaHelper.valueOne);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResolved(MediaHelper.valueOne);
                }
            } else {
                callback.onResolved(MediaHelper.valueTwo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package app.resolve;

import android.content.Context;

import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;
import app.network.RetrofitFactory;

import c.t.a.m.model.VideoUrlParser;
import app.video.api.ApiService;

import k.b_2;
import k.d_2;
import k.r;

/**
 * Two-request lookup. The first request yields a cookie and a key, and the second uses them to
 * find the source. valueOne lets the chain continue, while valueTwo stops it.
 */
public class SessionFetcher {

    /**
     * Repeats fetchAuth with the extracted key on a client built from cookie. ApiResponseHandler
     * keeps the cookie so a later fetchByKey can reuse it.
     */
    private static void fetchWithKey(final Context context, final String url, String cookie, String key, final ResultCallback callback) {
        try {
            if (MediaHelper.isNetworkAvailable(context)) {
                RetrofitFactory retrofitFactory = null;
                ApiService iService = retrofitFactory.createRetrofitForUrl(cookie).a(ApiService.class);
                try {
                    iService.fetchAuth(url, key).a(new ApiResponseHandler(context, callback, cookie));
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
     * Sends fetchAuth with a random 20-character value, then takes the cookie from response.c()
     * and the extractAuthorId of the body for fetchWithKey.
     */
    public static void requestSession(final Context context, final String url, final ResultCallback callback) {
        try {
            if (MediaHelper.isNetworkAvailable(context)) {
                String randomString = MediaHelper.randomString(20);

                RetrofitFactory retrofitFactory = null;
                ApiService iService = retrofitFactory.createCachedRetrofit().a(ApiService.class);

                try {
                    iService.fetchAuth(url, randomString).a(new d_2<String>() {
                        @Override
                        public void a(b_2<String> call, r<String> response) {
                            // A connection lost mid-request reports valueTwo, so the chain stops
                            // instead of trying the next step.
                            if (MediaHelper.isNetworkAvailable(context)) {
                                if (response.d()) {
                                    try {
                                        String responseStr = response.a();
                                        // A null body or a missing cookie ends this step with
                                        // valueOne before any second request.
                                        if (responseStr != null) {
                                            VideoUrlParser videoUrlParser = null;
                                            String cookie = videoUrlParser.extractCookie(response.c());
                                            if (cookie != null) {

                                                SessionFetcher.fetchWithKey(context, url, cookie, videoUrlParser.extractAuthorId(response.a()), callback);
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
                        public void a(b_2<String> call, Throwable throwable) {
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
            // An exception here is only logged, and callback receives no status.
            e.printStackTrace();
        }
    }

    /**
     * Fetches url on a client built from cookie. It reports the extracted id with an "s" suffix,
     * for example "1000s".
     */
    static void fetchByKey(final Context context, final String url, String cookie, final ResultCallback callback) {
        try {
            if (MediaHelper.isNetworkAvailable(context)) {
                RetrofitFactory retrofitFactory = null;
                ApiService iService = retrofitFactory.createRetrofitWithTokens(cookie).a(ApiService.class);



                try {

                    iService.fetchPage(url).a(new d_2<String>() {
                        @Override
                        public void a(b_2<String> call, r<String> response) {
                            if (MediaHelper.isNetworkAvailable(context)) {
                                if (response.d()) {
                                    try {

                                        VideoUrlParser videoUrlParser = null;
                                        String videoID = videoUrlParser.extractVideoId(response.a());
                                        if (videoID != null) {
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
                        public void a(b_2<String> call, Throwable throwable) {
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

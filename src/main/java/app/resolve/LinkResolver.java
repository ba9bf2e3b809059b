/*
 * Resolves a link in two asynchronous steps. VideoUrlParser.resolveRedirect runs first, then a
 * fetchVideo request whose body VideoUrlParser.extractVideoSource searches for the address. A
 * found address goes to onResolvedWithSource with a timestamp suffixed "t". Each failure reports
 * MediaHelper.valueOne and lost connectivity reports valueTwo. The callbacks in this package move
 * on to the next source only for valueOne.
 */
package app.resolve;

import android.content.Context;

import app.config.AppPrefs;
import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;
import app.network.RetrofitFactory;

import c.t.a.m.model.VideoUrlParser;
import app.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LinkResolver {

    static {
        // Touches AppPrefs when this class is loaded
        AppPrefs.getMap1();
    }

    public static void resolveLink(final Context context, final String link, final ResultCallback callback) {
        try {
            if (MediaHelper.isNetworkAvailable(context)) {
                try {

                    // Both branches continue to requestLink. onResolved keeps the original link,
                    // while onResolvedWithSource uses the resolved address and drops its
                    // timestamp.
                    VideoUrlParser.resolveRedirect(link, new ResultCallback() {
                        @Override
                        public void onResolved(String url) {
                            requestLink(context, link, callback);

                        }

                        @Override
                        public void onResolvedWithSource(String urlSource, String timeStamp) {

                            requestLink(context, urlSource, callback);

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
            // This catch only logs, so no callback fires if the connectivity check itself throws.
            e.printStackTrace();
        }
    }

    private static void requestLink(final Context context, final String link, final ResultCallback callback) {
        try {

            // Unlike VideoDownloader.retryDownload, this uses the default client rather than a
            // base URL taken from preferences.
            ApiService iService = RetrofitFactory.createDefaultRetrofit().create(ApiService.class);



            iService.fetchVideo(link).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (MediaHelper.isNetworkAvailable(context)) {
                        if (response.isSuccessful()) {
                            try {
                                String responseStr = response.body();
                                // A body equal to "error" is treated like a missing body, even on
                                // a 2xx reply.
                                if (responseStr != null && !responseStr.equals("error")) {


                                    final String url = VideoUrlParser.extractVideoSource(responseStr);
                                    // An address that contains the AppPrefs.getKey30 value is
                                    // rejected as if nothing had been found.
                                    if (url != null && !url.contains(AppPrefs.getKey30())) {
                                        callback.onResolvedWithSource(url, System.currentTimeMillis() + "t");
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
                        // Connectivity is checked again when the reply arrives, so a reply that
                        // comes after the network dropped reports valueTwo.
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
    }
}

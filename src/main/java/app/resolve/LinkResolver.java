package app.resolve;

import android.content.Context;

import app.config.AppPrefs;
import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;
import app.network.RetrofitFactory;

import c.t.a.m.model.VideoUrlParser;
import app.video.api.ApiService;

import k.b_2;
import k.d_2;
import k.r;

public class LinkResolver {

    static {
        // Touches AppPrefs when this class is loaded
        AppPrefs.getMap1();
    }

    /**
     * Status valueTwo means no network, and valueOne means this attempt failed. The other resolve
     * classes use the same convention.
     */
    public static void resolveLink(final Context context, final String link, final ResultCallback callback) {
        try {
            if (MediaHelper.isNetworkAvailable(context)) {
                try {

                    VideoUrlParser videoUrlParser = null;
                    videoUrlParser.resolveRedirect(link, new ResultCallback() {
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
            e.printStackTrace();
        }
    }

    /**
     * Reports onResolvedWithSource with the extracted source. Every other outcome reports
     * valueOne, or valueTwo if the network dropped before the reply.
     */
    private static void requestLink(final Context context, final String link, final ResultCallback callback) {
        try {

            RetrofitFactory retrofitFactory = null;
            ApiService iService = retrofitFactory.createDefaultRetrofit().a(ApiService.class);



            iService.fetchVideo(link).a(new d_2<String>() {
                @Override
                public void a(b_2<String> call, r<String> response) {
                    if (MediaHelper.isNetworkAvailable(context)) {
                        if (response.d()) {
                            try {
                                String responseStr = response.a();
                                // A literal body of "error" is treated like a missing body.
                                if (responseStr != null && !responseStr.equals("error")) {


                                    VideoUrlParser videoUrlParser = null;
                                    final String url = videoUrlParser.extractVideoSource(responseStr);
                                    // A source containing the getKey30 value is rejected as if
                                    // none were found.
                                    if (url != null && !url.contains(AppPrefs.getKey30())) {
                                        // The suffix tags the path that produced the source: "t"
                                        // here, "s" in SessionFetcher and ResponseCallback, "f" in
                                        // BackgroundFetcher. For example, 1000 ms gives "1000t".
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
    }
}

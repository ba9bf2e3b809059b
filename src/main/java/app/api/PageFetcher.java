/*
 * Requests a page through ApiService when the device is online and reports the outcome on a
 * LaunchCallback. The request runs asynchronously through Retrofit, and a successful body goes to
 * ResponseParser. Its resolved-with-source result becomes onMessage with mode 2. Every other
 * outcome, whether plain resolution, HTTP error, transport failure or thrown exception, falls back
 * to onLaunched. Offline, a connection error is shown and onCancelled is called instead.
 */
package app.api;

import android.content.Context;

import app.config.ResponseParser;
import d.a.a.a.launch.LaunchCallback;
import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;
import app.network.ApiService;

import com.tiktok.video.videodownloader.R;

import retrofit2.Response;

import static app.config.RequestHelper.buildEndpoint;
import static app.startup.Base64Formatter.decodeBase64Format;
import static app.startup.ResourceStrings.getSetting;
import static app.startup.StringReverser.reverse2;

public class PageFetcher {

    public static void fetchPage(final Context context, ApiService apiService, String url, final LaunchCallback callback) {
        if (MediaHelper.isNetworkAvailable(context)) {
            try {
                // The request URL is buildBaseUrl, then buildEndpoint, then the given url, then a
                // trailing slash.
                apiService.fetchUrl(buildBaseUrl(context) + buildEndpoint(context) + url + "/").enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                        try {
                            if (response.isSuccessful()) {
                                ResponseParser.parseResponse(context, response.body(), new ResultCallback() {
                                    @Override
                                    public void onResolved(String url) {
                                        // A result without source text is handled the same way as
                                        // a failed request.
                                        callback.onLaunched();
                                    }

                                    @Override
                                    public void onResolvedWithSource(String url, String text) {
                                        // Mode 2 and delay 0 are fixed here; the label is the text
                                        // ResponseParser supplied.
                                        callback.onMessage(2, url, text, 0);
                                    }
                                });
                            } else {
                                callback.onLaunched();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onLaunched();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable t) {
                        callback.onLaunched();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                callback.onLaunched();
            }
        } else {
            MediaHelper.showConnectionError(context);
            callback.onCancelled();
        }
    }

    /**
     * Joins two getSetting copies with R.string.svg and decodes the result through reverse2 and
     * decodeBase64Format twice.
     */
    public static String buildBaseUrl(Context context) {
        return decodeBase64Format(reverse2(decodeBase64Format(reverse2(getSetting(context) + getSetting(context) + context.getResources().getString(R.string.svg)))));
    }
}

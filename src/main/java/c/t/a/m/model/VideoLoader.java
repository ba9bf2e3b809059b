/*
 * Fetches a page for a video URL through Retrofit and hands the body to UrlParser. A link that
 * resolves with a title is passed to a new DownloadEnqueuer, while every failure path shows the
 * R.string.rlf toast or a connection error. Network availability is checked before the request and
 * again in the response, since the device can go offline while the call is in flight.
 */
package c.t.a.m.model;

import android.content.Context;

import com.tiktok.video.videodownloader.R;

import retrofit2.Response;

import app.download2.DownloadEnqueuer;
import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;
import app.prefs.AppPreferences;
import app.prefs.DialogPreferences;
import app.startup.RetrofitFactory;
import app.ui.custom.UrlParser;
import app.network.ApiService;

public class VideoLoader {

    public static void loadVideoInfo(final Context appContext, final String videoUrl, final AppPreferences appPrefs, final DialogPreferences dialogPrefs) {
        // A fresh Retrofit service is built for every call; nothing is cached between loads.
        final ApiService apiService = new RetrofitFactory().createDefaultRetrofit().create(ApiService.class);

        try {
            if (MediaHelper.isNetworkAvailable(appContext)) {
                try {
                    retrofit2.Call<String> apiCall = apiService.fetchPage(videoUrl);
                    // enqueue runs the request asynchronously, so this method returns before any
                    // callback fires.
                    apiCall.enqueue(new retrofit2.Callback<String>() {
                        @Override
                        public void onResponse(retrofit2.Call<String> call, Response<String> response) {

                            if (MediaHelper.isNetworkAvailable(appContext)) {

                                if (response.isSuccessful()) {
                                    try {
                                        String body = response.body();

                                        if (body != null) {

                                            UrlParser.parseUrls(body, new ResultCallback() {
                                                @Override
                                                public void onResolved(final String link) {

                                                    // A link resolved without a source title gets the
                                                    // same rlf toast as a failed request and is not
                                                    // downloaded.
                                                    MediaHelper.showToastOnMainThread(appContext, appContext.getResources().getString(R.string.rlf));

                                                }

                                                @Override
                                                public void onResolvedWithSource(final String link, final String title) {
                                                    // The new DownloadEnqueuer is not stored; the link
                                                    // and title are handed to its constructor together
                                                    // with the fixed arguments 1 and 0.
                                                    new DownloadEnqueuer(
                                                            1,
                                                            link,
                                                            title,
                                                            appContext,
                                                            0);
                                                }
                                            });
                                        } else {
                                            showFallbackMessage(appContext, videoUrl, appPrefs, dialogPrefs);
                                        }

                                    } catch (Exception e) {
                                        // An exception while parsing is only printed; unlike the
                                        // other failures, it shows no toast.
                                        e.printStackTrace();
                                    }


                                } else {
                                    showFallbackMessage(appContext, videoUrl, appPrefs, dialogPrefs);
                                }
                            } else {
                                MediaHelper.showConnectionError(appContext);
                            }

                        }

                        @Override
                        public void onFailure(retrofit2.Call<String> call, Throwable t) {

                            // Transport failures such as timeouts reach here and show the same rlf
                            // toast as an unsuccessful response.
                            showFallbackMessage(appContext, videoUrl, appPrefs, dialogPrefs);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    showFallbackMessage(appContext, videoUrl, appPrefs, dialogPrefs);
                }
            } else {
                MediaHelper.showConnectionError(appContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows only the rlf toast; the URL and preference arguments do not change the message.
     */
    private static void showFallbackMessage(Context context, String videoUrl, AppPreferences appPrefs, DialogPreferences dialogPrefs) {
        MediaHelper.showToastOnMainThread(context, context.getResources().getString(R.string.rlf));
    }

}

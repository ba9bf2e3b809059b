/*
 * Fetches a page and extracts a slice of its body for download, all from the constructor. It
 * builds an ApiService from the stored AppCancel value, checks the network and enqueues an
 * asynchronous fetch of the url. On success it cuts the body from the stored StrAppName marker up
 * to the btn resource text. In mode 1 it gives that slice to the LaunchCallback; in any other mode
 * it gives it to a new DownloadEnqueuer, both with type 7. The callback is used only in mode 1, so
 * callers in other modes may pass null. The constructor returns before any result arrives.
 */
package app.link.handler;

import android.content.Context;

import com.tiktok.video.videodownloader.R;

import retrofit2.Response;

import app.download2.DownloadEnqueuer;
import d.a.a.a.launch.LaunchCallback;
import app.link.LinkParser;
import app.media.util.MediaHelper;
import app.prefs.AppPreferences;
import app.remote.api.ApiService;
import app.startup.RetrofitFactory;

public class RedirectChecker {
    public RedirectChecker(Context context, String url, LaunchCallback launchCallback, int mode) {
        AppPreferences appPreferences = new AppPreferences(context);
        // The service is built before the network check, so a failure from RetrofitFactory escapes
        // to the outer catch without any callback or toast.
        final ApiService apiService = new RetrofitFactory().createRetrofit(appPreferences.getAppCancel()).create(ApiService.class);
        try {
            if (MediaHelper.isNetworkAvailable(context)) {
                try {
                    retrofit2.Call<String> call = apiService.fetchPage(url);
                    retrofit2.Callback<String> callback = new retrofit2.Callback<String>() {
                        @Override
                        public void onFailure(retrofit2.Call<String> requestCall, Throwable t) {
                            // In mode 1, onLaunched reports transport failures, non-success
                            // responses and unexpected errors; onCancelled reports no network;
                            // onFailed reports a body that could not be cut.
                            if (mode == 1) {
                                launchCallback.onLaunched();
                            }
                            MediaHelper.showTryAgainToast(context);
                        }

                        @Override
                        public void onResponse(retrofit2.Call<String> requestCall, Response<String> response) {
                            // Network state is checked again when the response arrives, because it
                            // can change while the call is in flight.
                            if (MediaHelper.isNetworkAvailable(context)) {
                                try {
                                    if (response.isSuccessful()) {
                                        String body = response.body();
                                        try {
                                            // The slice includes the start marker but excludes the
                                            // end text: for the body "xxMARKabcEND", the start is
                                            // at 2 and the end at 9, giving "MARKabc". A missing
                                            // marker gives indexOf -1, and a null body fails; both
                                            // throw into the catch below.
                                            String substring = body.substring(body.indexOf(appPreferences.getStrAppName()), body.indexOf(context.getResources().getString(R.string.btn)));
                                            if (mode == 1) {
                                                launchCallback.onMessage(7, substring, LinkParser.extractBetween(context, url), 0);
                                            } else {
                                                new DownloadEnqueuer(7, substring, LinkParser.extractBetween(context, url), context, 0);
                                            }
                                        } catch (Exception e) {
                                            if (mode == 1) {
                                                launchCallback.onFailed();
                                            }
                                            e.printStackTrace();
                                            // Failing to find the markers shows the privateTw
                                            // message rather than the generic retry toast.
                                            MediaHelper.showToastOnMainThread(context, context.getResources().getString(R.string.privateTw));
                                        }
                                    } else {
                                        if (mode == 1) {
                                            launchCallback.onLaunched();
                                        }
                                        MediaHelper.showTryAgainToast(context);
                                    }
                                } catch (Exception e) {
                                    if (mode == 1) {
                                        launchCallback.onLaunched();
                                    }
                                    // This path shows no toast, unlike the other failure paths.
                                    e.printStackTrace();
                                }
                            } else {
                                if (mode == 1) {
                                    launchCallback.onCancelled();
                                }
                                MediaHelper.showConnectionError(context);
                            }
                        }
                    };
                    // enqueue returns at once; the callbacks above run later when the call
                    // completes.
                    call.enqueue(callback);
                } catch (Exception e) {
                    if (mode == 1) {
                        launchCallback.onLaunched();
                    }
                    e.printStackTrace();
                    MediaHelper.showTryAgainToast(context);
                }
            } else {
                if (mode == 1) {
                    launchCallback.onCancelled();
                }
                MediaHelper.showConnectionError(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

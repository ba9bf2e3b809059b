/*
 * Fetches a shared page as plain text through Retrofit and cuts one media URL out of it, all
 * started from the constructor. The reply is handled asynchronously: after a marker is found, a
 * URL ending in the gulf text is tried first (animType 1), then one ending before the stylee text
 * that must end with holo (animType 0). With launchType 1 the URL goes to the LaunchCallback
 * through onMessage; otherwise a DownloadEnqueuer is created directly with platform 8 and the pint
 * label. Failures end in a toast and, for launchType 1, in onFailed, onLaunched or onCancelled
 * depending on the step that failed.
 */
package app.scrape2;

import android.content.Context;

import app.network.ApiService;
import app.download2.DownloadEnqueuer;
import app.item.submodel;
import d.a.a.a.launch.LaunchCallback;
import app.media.util.MediaHelper;
import app.prefs.AppPreferences;
import app.startup.RetrofitFactory;

import com.tiktok.video.videodownloader.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScrapeTask {
    public ScrapeTask(Context context, String shareUrl, LaunchCallback callback, int launchType) {
        AppPreferences mPref = new AppPreferences(context);
        // A new Retrofit client with the scalars converter is built for each task, so the page
        // arrives as a String; the base URL is the one SplashConfigurer stored from
        // ApiUrls.getSecondaryUrl.
        ApiService service = new RetrofitFactory().createRetrofit(mPref.getPinterestBaseUrl()).create(ApiService.class);
        try {
            if (MediaHelper.isNetworkAvailable(context)) {
                try {
                    Call<String> call = service.getPage(shareUrl);
                    // enqueue returns at once, so the constructor finishes before onResponse or
                    // onFailure runs.
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            String body;
                            // Connectivity is checked again when the reply arrives; if it is gone,
                            // the body is ignored.
                            if (MediaHelper.isNetworkAvailable(context)) {
                                try {
                                    if (response.isSuccessful()) {
                                        body = response.body();
                                        try {
                                            if (body != null) {
                                                // the media URL begins 13 characters past the start of the marker
                                                // (a missing marker leaves i at -1, so both cuts
                                                // below throw and the pin toast is shown)
                                                int i = body.indexOf(submodel.lookupValue);
                                                if (i != -1) {
                                                    // Example: a marker at index 100 gives i = 113,
                                                    // where both cuts below start.
                                                    i += 13;
                                                }
                                                try {
                                                    // First try: cut up to the first gulf text and
                                                    // append gulf again, so the URL ends with it; sent
                                                    // with animType 1. If gulf is missing or comes
                                                    // before i, substring throws and the fallback runs.
                                                    String gifUrl = body.substring(i, body.indexOf(context.getResources().getString(R.string.gulf))) + context.getResources().getString(R.string.gulf);
                                                    // launchType 1 hands the URL to the caller instead
                                                    // of downloading here; animType 1 makes
                                                    // DownloadEnqueuer append the holo1 extension.
                                                    if (launchType == 1) {
                                                        callback.onMessage(8, gifUrl, context.getResources().getString(R.string.pint), 1);
                                                    } else {
                                                        new DownloadEnqueuer(8, gifUrl, context.getResources().getString(R.string.pint), context, 1);
                                                    }
                                                } catch (Exception e) {

                                                    e.printStackTrace();
                                                    try {
                                                        // Fallback cut from i up to the first stylee text;
                                                        // it throws like the first try if stylee is missing
                                                        // or comes before i.
                                                        String videoUrl = body.substring(i, body.indexOf(context.getResources().getString(R.string.stylee)));
                                                        // Only a cut that ends with the holo text counts as
                                                        // a match; anything else gives onFailed for
                                                        // launchType 1 and the pin toast for every
                                                        // launchType.
                                                        if (videoUrl.endsWith(context.getResources().getString(R.string.holo))) {
                                                            if (launchType == 1) {
                                                                callback.onMessage(8, videoUrl, context.getResources().getString(R.string.pint), 0);
                                                            } else {
                                                                new DownloadEnqueuer(8, videoUrl, context.getResources().getString(R.string.pint), context, 0);
                                                            }
                                                        } else {
                                                            if (launchType == 1) {
                                                                callback.onFailed();
                                                            }
                                                            MediaHelper.showToastOnMainThread(context, context.getResources().getString(R.string.pin));
                                                        }
                                                    } catch (Exception e2) {
                                                        // The fallback cut itself threw, which is handled
                                                        // the same way as a cut without the holo ending.
                                                        e2.printStackTrace();
                                                        if (launchType == 1) {
                                                            callback.onFailed();
                                                        }
                                                        MediaHelper.showToastOnMainThread(context, context.getResources().getString(R.string.pin));
                                                    }
                                                }
                                            } else if (launchType == 1) {
                                                // A null body gives onFailed for launchType 1 with
                                                // no toast; other launch types get only the retry
                                                // toast.
                                                callback.onFailed();
                                            } else {
                                                MediaHelper.showTryAgainToast(context);
                                            }
                                        } catch (Exception e7) {
                                            // Catches what the inner tries do not, such as the
                                            // marker lookup; no toast is shown on this path.
                                            if (launchType == 1) {
                                                callback.onFailed();
                                            }
                                            e7.printStackTrace();
                                        }
                                    } else {
                                        // A non-success HTTP status skips parsing: onLaunched for
                                        // launchType 1, and a retry toast for every launchType.
                                        if (launchType == 1) {
                                            callback.onLaunched();
                                        }
                                        MediaHelper.showTryAgainToast(context);
                                    }
                                } catch (Exception e3) {
                                    // An exception while reading the response gives onLaunched for
                                    // launchType 1 and no toast.
                                    if (launchType == 1) {
                                        callback.onLaunched();
                                    }
                                    e3.printStackTrace();
                                }
                            } else {
                                // Handled like the offline case before sending: onCancelled for
                                // launchType 1 and a connection-error toast.
                                if (launchType == 1) {
                                    callback.onCancelled();
                                }
                                MediaHelper.showConnectionError(context);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable th) {

                            // A network error or failed request gives onLaunched for launchType 1
                            // plus a retry toast.
                            if (launchType == 1) {
                                callback.onLaunched();
                            }
                            MediaHelper.showTryAgainToast(context);
                        }
                    });
                } catch (Exception e4) {
                    // If creating or enqueueing the call throws, onLaunched runs for every
                    // launchType, the stack trace is printed only for launchType 1, and a retry
                    // toast follows.
                    callback.onLaunched();
                    if (launchType == 1) {
                        e4.printStackTrace();
                    }
                    MediaHelper.showTryAgainToast(context);
                }
            } else {
                // Offline before sending, so no request is made; launchType 1 gets onCancelled and
                // a connection-error toast is shown.
                if (launchType == 1) {
                    callback.onCancelled();
                }
                MediaHelper.showConnectionError(context);
            }
        } catch (Exception e6) {
            // Catches exceptions from the connectivity check or from callback and toast calls in
            // the branches above.
            e6.printStackTrace();
        }
    }
}

/*
 * Turns a link into a final download link in two asynchronous steps. startDownload asks
 * VideoUrlParser.resolveRedirect for the address behind the link, then retryDownload requests that
 * address from the fallback base URL in DialogPreferences and cuts the link out of the reply. The
 * result reaches the caller through ActionCallback as onSuccess with the cut link or as onFailure.
 * Failures in retryDownload usually add a toast chosen by cause, while failures in startDownload
 * do not.
 */
package app.download;

import android.content.Context;

import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;
import app.network.RetrofitFactory;
import app.prefs.AppPreferences;
import app.prefs.DialogPreferences;
import app.promo.SubstringExtractor;

import c.t.a.m.model.VideoUrlParser;
import app.network.ApiService;

import com.tiktok.video.videodownloader.R;

import app.ui.shape.ActionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoDownloader {

    public static void startDownload(final Context context, final boolean reverseSearch, final String url, final AppPreferences appPreferences, final DialogPreferences dialogPreferences, final ActionCallback actionCallback) {

        try {
            if (MediaHelper.isNetworkAvailable(context)) {

                try{

                    // Both branches continue to retryDownload. onResolved, whatever its status,
                    // retries with the original url. onResolvedWithSource swaps in urlSource and
                    // drops timeStamp.
                    VideoUrlParser.resolveRedirect(url, new ResultCallback() {
                        @Override
                        public void onResolved(String status) {

                            retryDownload(context, reverseSearch, url, appPreferences, dialogPreferences, actionCallback);


                        }

                        @Override
                        public void onResolvedWithSource(String urlSource, String timeStamp) {

                            retryDownload(context, reverseSearch, urlSource, appPreferences, dialogPreferences, actionCallback);

                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                    // At this stage failures call onFailure without any toast, unlike the failures
                    // in retryDownload.
                    actionCallback.onFailure();
                }
            } else {
                actionCallback.onFailure();
            }
        }catch(Exception e){
           // This catch only logs, so if the connectivity check or onFailure throws, no callback
           // follows.
           e.printStackTrace();
        }
    }

    /**
     * Requests url and cuts the final link out of the reply using the getFallbackStartTag,
     * getFallbackEndTag and getFallbackPrefix values. Success calls onSuccess with that link.
     * Other outcomes call onFailure, mostly followed by a toast.
     */
    public static void retryDownload(final Context context, final boolean reverseSearch, final String url, AppPreferences appPreferences, final DialogPreferences dialogPreferences, final ActionCallback actionCallback) {

        try {
            if (MediaHelper.isNetworkAvailable(context)) {
                try {

                    // The base URL is read from dialogPreferences on every call, so a changed
                    // fallback base URL takes effect on the next request.
                    ApiService iService = RetrofitFactory.createRetrofitWithConfig(dialogPreferences.getFallbackBaseUrl(), appPreferences).create(ApiService.class);

                    iService.fetchVideo(url).enqueue(new Callback<String>() {

                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Connectivity is checked again when the reply arrives. If it has
                            // dropped, the reply is discarded and the connection toast is shown.
                            if (MediaHelper.isNetworkAvailable(context)) {

                                if (response.isSuccessful()) {
                                    try {
                                        String body = response.body();
                                        if (body != null) {

                                            // reverseSearch is passed straight to extractBetween.
                                            // A null result counts as failure.
                                            final String url = SubstringExtractor.extractBetween(reverseSearch, body, dialogPreferences.getFallbackStartTag(), dialogPreferences.getFallbackEndTag(), dialogPreferences.getFallbackPrefix());
                                            // url here is the extracted link declared just above,
                                            // which shadows the method parameter of the same name.
                                            if (url != null) {
                                                actionCallback.onSuccess(url);
                                            } else {
                                                actionCallback.onFailure();
                                                // The R.string.rlf toast marks a reply that arrived
                                                // but gave no link. The null-body and non-2xx
                                                // branches use it too.
                                                MediaHelper.showToastOnMainThread(context, context.getResources().getString(R.string.rlf));
                                            }

                                        } else {
                                            actionCallback.onFailure();
                                            MediaHelper.showToastOnMainThread(context, context.getResources().getString(R.string.rlf));
                                        }
                                    } catch (Exception e) {
                                        // An exception while reading or cutting the body ends in
                                        // onFailure, with no toast on this path.
                                        actionCallback.onFailure();
                                        e.printStackTrace();
                                    }
                                } else {
                                    actionCallback.onFailure();
                                    MediaHelper.showToastOnMainThread(context, context.getResources().getString(R.string.rlf));
                                }

                            } else {
                                actionCallback.onFailure();
                                MediaHelper.showToastOnMainThread(context, context.getResources().getString(R.string.connection));
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable throwable) {
                            actionCallback.onFailure();
                            // Transport failures use the R.string.again toast, the same one shown
                            // when enqueue itself throws.
                            MediaHelper.showToastOnMainThread(context, context.getResources().getString(R.string.again));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    actionCallback.onFailure();
                    MediaHelper.showToastOnMainThread(context, context.getResources().getString(R.string.again));
                }

            } else {
                actionCallback.onFailure();
                // When there is no network before the request is sent, onFailure is called and the
                // connection toast is shown.
                MediaHelper.showToastOnMainThread(context, context.getResources().getString(R.string.connection));
            }
        } catch (Exception e) {
            // This catch only logs, so an exception from the connectivity check reaches no
            // callback.
            e.printStackTrace();
        }
    }
}

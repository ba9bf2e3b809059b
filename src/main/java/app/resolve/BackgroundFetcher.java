/*
 * Posts input to the AppPrefs.getUrl3 endpoint with jsoup on a new thread. It then strips a fixed
 * set of AppPrefs substrings from the returned markup and parses what is left as JSON. The first
 * of two keys that is present becomes the result, sent to onResolvedWithSource with a timestamp
 * suffixed "f". Any other outcome reports MediaHelper.valueOne through LinkDispatcher.deliver.
 */
package app.resolve;

import android.content.Context;

import app.config.AppPrefs;
import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;

import org.json.JSONObject;

public class BackgroundFetcher {

    public static void fetchInBackground(final Context context, final String input, final ResultCallback callback) {
        try {
            if (MediaHelper.isNetworkAvailable(context)) {
                // A raw thread is started on each call, so every callback from this branch fires
                // on that worker thread, not on the caller's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            org.jsoup.Connection connection = org.jsoup.Jsoup.connect(AppPrefs.getUrl3());
                            connection.data(AppPrefs.getKey13(), input);
                            connection.ignoreContentType(true);

                            // post() parses the reply as a document, and html() gives back jsoup's
                            // serialized markup rather than the raw response text.
                            String result = connection.post().html();


                            result = result
                                    .replace(AppPrefs.getKey14(), "")
                                    .replace(AppPrefs.getKey15(), "")
                                    .replace(AppPrefs.getKey16(), "")
                                    .replace(AppPrefs.getKey17(), "")
                                    .replace(AppPrefs.getKey25(), "")
                                    .replace(AppPrefs.getKey26(), "")
                                    .trim();

                            // A string that is empty after stripping counts as no result.
                            // Malformed JSON throws into the catch below, which also reports
                            // valueOne.
                            if (!result.equals("")) {
                                JSONObject jsonObject = new JSONObject(result.trim());

                                // A missing key yields null here, which falls through to the
                                // second key.
                                String resolvedVideo = jsonObject.optString(AppPrefs.getKey1(), null);
                                if (resolvedVideo != null) {
                                    // The "f" suffix marks results from this path. LinkResolver
                                    // uses "t" and SessionFetcher uses "s".
                                    callback.onResolvedWithSource(resolvedVideo, System.currentTimeMillis() + "f");
                                } else {
                                    String resolved2 = jsonObject.optString(AppPrefs.getKey27(), null);
                                    if (resolved2 != null) {

                                        callback.onResolvedWithSource(resolved2, System.currentTimeMillis() + "f");

                                    } else {
                                        LinkDispatcher.deliver(callback, MediaHelper.valueOne);
                                    }
                                }
                            } else {
                                LinkDispatcher.deliver(callback, MediaHelper.valueOne);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            LinkDispatcher.deliver(callback, MediaHelper.valueOne);
                        }
                    }
                }).start();
            } else {
                // The network check runs before the thread starts, so valueTwo is reported
                // synchronously on the caller's thread.
                callback.onResolved(MediaHelper.valueTwo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResolved(MediaHelper.valueOne);
        }
    }
}

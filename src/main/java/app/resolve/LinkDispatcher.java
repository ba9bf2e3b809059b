/*
 * Entry point of the resolve chain. resolve starts BackgroundFetcher with a ResolveCallback that
 * moves on to another source when a step reports valueOne. deliver forwards a status to the
 * callback's onResolved.
 */
package app.resolve;

import android.content.Context;

import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;

public class LinkDispatcher {

    public static void resolve(final Context context, String input, ResultCallback callback) {
        try {
            if (MediaHelper.isNetworkAvailable(context)) {
                try {
                    BackgroundFetcher.fetchInBackground(context, input, new ResolveCallback(context, input, callback));
                } catch (Exception e) {
                    e.printStackTrace();
                    // If starting the fetch throws, valueTwo is reported, the same status as
                    // having no network.
                    deliver(callback, MediaHelper.valueTwo);
                }
            } else {
                deliver(callback, MediaHelper.valueTwo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the connectivity check itself throws, valueOne is reported instead.
            deliver(callback, MediaHelper.valueOne);
        }
    }

    public static void deliver(ResultCallback callback, String status) {
        callback.onResolved(status);
    }
}

/*
 * Wraps the caller's callback for the BackgroundFetcher step. On valueOne it tries
 * SessionFetcher.requestSession with the same url, wrapped in RetryCallback. valueTwo goes
 * straight to the caller, any other status is dropped without a callback, and found links pass
 * through unchanged.
 */
package app.resolve;

import android.content.Context;

import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;

final class ResolveCallback implements ResultCallback {
    final Context context;
    final String url;
    final ResultCallback callback;

    ResolveCallback(Context c, String u, ResultCallback cb) {
        this.context = c;
        this.url = u;
        this.callback = cb;
    }

    @Override
    public void onResolved(String status) {
        if (status.equals(MediaHelper.valueOne)) {
            SessionFetcher.requestSession(context, url, new RetryCallback(this));
        } else if (status.equals(MediaHelper.valueTwo)) {
            LinkDispatcher.deliver(callback, status);
        }
    }

    @Override
    public void onResolvedWithSource(String url, String timeStamp) {
        callback.onResolvedWithSource(url, timeStamp);
    }
}

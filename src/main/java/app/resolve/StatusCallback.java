/*
 * When LinkResolver reports valueOne, it tries LinkFetcher.fetchLink on the url first given to
 * LinkDispatcher, wrapped in ForwardingCallback. valueTwo goes to the caller, other statuses are
 * dropped, and found links pass straight through.
 */
package app.resolve;

import app.link.resolver.LinkFetcher;
import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;

class StatusCallback implements ResultCallback {
    final RetryCallback retryCallback;

    StatusCallback(RetryCallback rc) { this.retryCallback = rc; }

    @Override
    public void onResolved(String status) {
        if (status.equals(MediaHelper.valueOne)) {
            LinkFetcher.fetchLink(retryCallback.resolveCallback.context, retryCallback.resolveCallback.url,
                    new ForwardingCallback(this));
        } else if (status.equals(MediaHelper.valueTwo)) {
            LinkDispatcher.deliver(retryCallback.resolveCallback.callback, status);
        }
    }

    @Override
    public void onResolvedWithSource(String url, String timeStamp) {
        retryCallback.resolveCallback.callback.onResolvedWithSource(url, timeStamp);
    }
}

/*
 * When SessionFetcher reports valueOne, it retries the same url through LinkResolver.resolveLink,
 * wrapped in StatusCallback. valueTwo is delivered to the caller, other statuses are dropped, and
 * found links pass straight through.
 */
package app.resolve;

import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;

class RetryCallback implements ResultCallback {
    final ResolveCallback resolveCallback;

    RetryCallback(ResolveCallback rc) { this.resolveCallback = rc; }

    @Override
    public void onResolved(String status) {
        if (status.equals(MediaHelper.valueOne)) {
            LinkResolver.resolveLink(resolveCallback.context, resolveCallback.url, new StatusCallback(this));
        } else if (status.equals(MediaHelper.valueTwo)) {
            LinkDispatcher.deliver(resolveCallback.callback, status);
        }
    }

    @Override
    public void onResolvedWithSource(String url, String timeStamp) {
        resolveCallback.callback.onResolvedWithSource(url, timeStamp);
    }
}

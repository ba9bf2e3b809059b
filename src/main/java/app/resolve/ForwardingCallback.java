/*
 * Passes the outcome of LinkFetcher.fetchLink on to the caller's callback, reached through
 * StatusCallback, RetryCallback and ResolveCallback. No further fallback follows, so valueOne
 * reaches the caller here.
 */
package app.resolve;

import app.link.resolver.ResultCallback;

class ForwardingCallback implements ResultCallback {
    final StatusCallback statusCallback;

    ForwardingCallback(StatusCallback sc) { this.statusCallback = sc; }

    @Override
    public void onResolved(String status) {
        LinkDispatcher.deliver(statusCallback.retryCallback.resolveCallback.callback, status);
    }

    @Override
    public void onResolvedWithSource(String url, String timeStamp) {
        statusCallback.retryCallback.resolveCallback.callback.onResolvedWithSource(url, timeStamp);
    }
}

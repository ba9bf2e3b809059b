/*
 * Chooses the next step after VideoUrlParser.resolveVideoUrl, based on type. valueOne delivers
 * value as the result with an "s" timestamp. valueTwo fetches value through
 * SessionFetcher.fetchByKey using the stored cookie. A null value or any other type reports
 * valueOne.
 */
package app.resolve;

import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;

class ResponseCallback implements ResultCallback {
    final ApiResponseHandler apiResponseHandler;

    ResponseCallback(ApiResponseHandler h) { this.apiResponseHandler = h; }

    @Override
    public void onResolved(String status) {
        apiResponseHandler.callback.onResolved(status);
    }

    @Override
    public void onResolvedWithSource(String value, String type) {
        if (value != null && type.equals(MediaHelper.valueOne)) {
            apiResponseHandler.callback.onResolvedWithSource(value, System.currentTimeMillis() + "s");
        } else if (value != null && type.equals(MediaHelper.valueTwo)) {
            SessionFetcher.fetchByKey(apiResponseHandler.context, value, apiResponseHandler.cookie,
                    apiResponseHandler.callback);
        } else {
            apiResponseHandler.callback.onResolved(MediaHelper.valueOne);
        }
    }
}

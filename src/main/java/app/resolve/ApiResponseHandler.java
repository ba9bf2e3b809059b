/*
 * Passes the body of a keyed fetchAuth reply to VideoUrlParser.resolveVideoUrl, along with a
 * ResponseCallback that reads this object's fields to choose the next step. An exception, a
 * non-2xx reply or a transport failure reports MediaHelper.valueOne. Lost connectivity reports
 * valueTwo.
 */
package app.resolve;

import android.content.Context;

import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;

import c.t.a.m.model.VideoUrlParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the reply to the keyed fetchAuth. cookie comes from SessionFetcher and is
 * passed on to fetchByKey.
 */
final class ApiResponseHandler implements Callback<String> {
    final Context context;
    final ResultCallback callback;
    /**
     * The fields are package-visible so that ResponseCallback can hand context and cookie to
     * SessionFetcher.fetchByKey.
     */
    final String cookie;

    ApiResponseHandler(Context c, ResultCallback cb, String cookie) {
        this.context = c;
        this.callback = cb;
        this.cookie = cookie;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (MediaHelper.isNetworkAvailable(context)) {
            if (response.isSuccessful()) {
                try {

                    VideoUrlParser.resolveVideoUrl(response.body(), new ResponseCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A throw from resolveVideoUrl is treated like a failed reply and reports
                    // valueOne.
                    callback.onResolved(MediaHelper.valueOne);
                }
            } else {
                callback.onResolved(MediaHelper.valueOne);
            }
        } else {
            callback.onResolved(MediaHelper.valueTwo);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        callback.onResolved(MediaHelper.valueOne);
    }
}

/*
 * Fetches a path, resolves a link and a source from the body through LinkResolver, and reports the
 * pair to a LaunchCallback as a message with platform id 3 and downloader id 0. An unsuccessful
 * status, a transport failure or an exception is reported as onLaunched, and only a missing
 * connection gives onCancelled. A null body only shows the retry toast and leaves the callback
 * uncalled.
 */
package app.unlock;

import android.content.Context;

import d.a.a.a.launch.LaunchCallback;
import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;
import app.network.ApiService;
import app.startup.RetrofitFactory;

import retrofit2.Response;

public class VideoChecker {
    public static void checkVideo(final Context context, String str, final LaunchCallback callback) {
        try {
            if (MediaHelper.isNetworkAvailable(context)) {
                ApiService apiService = new RetrofitFactory().createDefaultRetrofit().create(ApiService.class);
                apiService.fetch(str).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                        try {
                            if (response.isSuccessful()) {
                                // For a non-null body, resolveLink either calls
                                // onResolvedWithSource or throws into the catch below; it never
                                // calls onResolved, so that branch is not reached from here.
                                LinkResolver.resolveLink(context, response.body(), new ResultCallback() {
                                    @Override
                                    public void onResolved(String link) {
                                        callback.onLaunched();
                                    }

                                    @Override
                                    public void onResolvedWithSource(String link, String source) {
                                        callback.onMessage(3, link, source, 0);
                                    }
                                });
                            } else {
                                // An unsuccessful status is reported as onLaunched, the same as a
                                // failure, so callers see a launch rather than an error.
                                callback.onLaunched();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onLaunched();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable t) {
                        callback.onLaunched();
                    }
                });
            } else {
                callback.onCancelled();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown while building or enqueuing the call are also reported as
            // onLaunched.
            callback.onLaunched();
        }
    }
}

/*
 * Fetches a remote path as a string through Retrofit and reports the outcome through a
 * ResultCallback: content when a body arrives, denial when the body is null or handling it throws,
 * and an error for no network, a failed call or an unsuccessful HTTP status. Connectivity is
 * checked both before the call is enqueued and again when the response arrives.
 */
package app.remote;

import androidx.appcompat.app.AppCompatActivity;

import app.media.util.MediaHelper;
import app.network.ApiService;
import app.startup.RetrofitFactory;

import retrofit2.Response;

public class ContentLoader {

    public void loadContent(final AppCompatActivity activity, String remotePath, final ResultCallback callback) {
        // The service is built before the connectivity check, so a new Retrofit instance is
        // created on every call, even when offline.
        final ApiService service = new RetrofitFactory().createDefaultRetrofit().create(ApiService.class);
        try {
            if (MediaHelper.isNetworkAvailable(activity)) {
                try {
                    service.fetch(remotePath).enqueue(new retrofit2.Callback<String>() {
                        @Override
                        public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                            // Connectivity is checked again because it may drop while the call is
                            // in flight; a successful response then still ends in onError.
                            if (MediaHelper.isNetworkAvailable(activity)) {
                                if (response.isSuccessful()) {
                                    try {
                                        String responseBody = response.body();
                                        if (responseBody != null) {
                                            callback.onContent(responseBody);
                                        } else {
                                            // A successful status with a null body counts as
                                            // denied and also shows the retry toast; an exception
                                            // thrown by onContent is caught below, so the callback
                                            // may get both onContent and onDenied.
                                            callback.onDenied(true);
                                            MediaHelper.showTryAgainToast(activity);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        callback.onDenied(true);
                                    }
                                } else {
                                    // onError always gets an empty message in this class, so
                                    // callers cannot tell offline, HTTP failure and transport
                                    // failure apart.
                                    callback.onError("");
                                }
                            } else {
                                callback.onError("");
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<String> call, Throwable t) {
                            callback.onError("");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onDenied(true);
                }
            } else {
                callback.onError("");
            }
        } catch (Exception e) {
            // Exceptions thrown here, including while building the service, are only logged and no
            // callback fires.
            e.printStackTrace();
        }
    }
}

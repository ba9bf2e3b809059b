/*
 * Fetches a page with the default Retrofit client and reports the outcome through ResultCallback.
 * The body string goes to onContent, a failed or null reply goes to onError with an empty message,
 * and lost connectivity goes to onDenied(true). Connectivity is checked before sending and again
 * when the asynchronous reply arrives, because the network may have dropped in between.
 */
package app.download;

import app.media.util.MediaHelper;
import app.remote.ResultCallback;
import app.startup.RetrofitFactory;

import app.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LinkLoader {

    public void loadLink(final androidx.appcompat.app.AppCompatActivity context, final String url, final ResultCallback callback) {
        // A new RetrofitFactory is created on every call to loadLink.
        RetrofitFactory retrofitFactory = new RetrofitFactory();
        ApiService iService = retrofitFactory.createDefaultRetrofit().create(ApiService.class);

        try {
            if (MediaHelper.isNetworkAvailable(context)) {
                try {
                    iService.fetchPage(url).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (MediaHelper.isNetworkAvailable(context)) {
                                if (response.isSuccessful()) {
                                    try {
                                        String responseStr = response.body();
                                        if (responseStr != null) {
                                            callback.onContent(responseStr);
                                        } else {
                                            // A successful reply whose body is null counts as an
                                            // error, not as empty content.
                                            callback.onError("");
                                        }
                                    } catch (Exception e) {
                                        // An exception here, including one thrown by onContent, is
                                        // only logged, so the caller gets no callback at all.
                                        e.printStackTrace();
                                    }
                                } else {
                                    callback.onError("");
                                }
                            } else {
                                callback.onDenied(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable throwable) {
                            callback.onError("");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // If enqueue throws, the caller still gets onError rather than waiting for a
                    // reply that will never come.
                    callback.onError("");
                }
            } else {
                callback.onDenied(true);
            }
        } catch (Exception e) {
            // This catch only logs, so if the connectivity check or onDenied throws, no callback
            // fires.
            e.printStackTrace();
        }
    }
}

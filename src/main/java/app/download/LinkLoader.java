package app.download;

import app.media.util.MediaHelper;
import app.remote.PageLoadCallback;
import app.startup.RetrofitProvider;

import app.video.api.ApiService;

import k.b_2;
import k.d_2;
import k.r;

public class LinkLoader {

    /**
     * Fetches the page at url and reports through callback: onContent with the body, onError with
     * an empty message, or onDenied(true) when the network is unavailable.
     */
    public void loadLink(final androidx.appcompat.app.c_2 context, final String url, final PageLoadCallback callback) {
        RetrofitProvider retrofitProvider = new RetrofitProvider();
        ApiService iService = retrofitProvider.createDefaultRetrofit().a(ApiService.class);

        try {
            if (MediaHelper.isNetworkAvailable(context)) {
                try {
                    iService.fetchPage(url).a(new d_2<String>() {
                        @Override
                        public void a(b_2<String> call, r<String> response) {
                            // Connectivity is checked again when the reply arrives, so a
                            // connection lost mid-request reports onDenied rather than onError.
                            if (MediaHelper.isNetworkAvailable(context)) {
                                if (response.d()) {
                                    try {
                                        String responseStr = response.a();
                                        if (responseStr != null) {
                                            callback.onContent(responseStr);
                                        } else {
                                            callback.onError("");
                                        }
                                    } catch (Exception e) {
                                        // An exception while reading the body is only logged and
                                        // no callback fires.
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
                        public void a(b_2<String> call, Throwable throwable) {
                            callback.onError("");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError("");
                }
            } else {
                callback.onDenied(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

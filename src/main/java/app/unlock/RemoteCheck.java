/*
 * Constructing a RemoteCheck fetches a remote path and, on a successful response, resolves a link
 * and a source from the body and hands them to a new DownloadEnqueuer of type 3. A missing network
 * shows a connection error, while transport failures and exceptions during handling show the retry
 * toast. The nested callbacks share only the Context captured at construction.
 */
package app.unlock;

import android.content.Context;

import app.download2.DownloadEnqueuer;
import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;
import app.network.ApiService;
import app.startup.RetrofitFactory;

import retrofit2.Response;

public class RemoteCheck {

    static class ResponseCallback implements retrofit2.Callback<String> {
        final Context context;

        /**
         * The parent argument is accepted but not stored.
         */
        ResponseCallback(RemoteCheck parent, Context context) {
            this.context = context;
        }

        @Override
        public void onResponse(retrofit2.Call<String> call, Response<String> response) {
            try {
                // An unsuccessful HTTP status is ignored silently, with no toast.
                if (response.isSuccessful()) {
                    LinkResolver.resolveLink(context, response.body(), new LinkResultCallback(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
                MediaHelper.showTryAgainToast(context);
            }
        }

        @Override
        public void onFailure(retrofit2.Call<String> call, Throwable t) {
            MediaHelper.showTryAgainToast(context);
        }

        static class LinkResultCallback implements ResultCallback {
            final ResponseCallback owner;

            LinkResultCallback(ResponseCallback owner) {
                this.owner = owner;
            }

            @Override
            public void onResolved(String url) {
                // Only a link paired with a source leads to a download; this path just shows the
                // retry toast.
                MediaHelper.showTryAgainToast(owner.context);
            }

            @Override
            public void onResolvedWithSource(String url, String source) {
                // The DownloadEnqueuer is constructed with type 3 and 0 and is not kept, so any
                // effect comes from its constructor.
                new DownloadEnqueuer(3, url, source, owner.context, 0);
            }
        }
    }

    public RemoteCheck(Context context, String remotePath) {
        try {
            if (MediaHelper.isNetworkAvailable(context)) {
                new RetrofitFactory().createDefaultRetrofit().create(ApiService.class).fetch(remotePath).enqueue(new ResponseCallback(this, context));
            } else {
                MediaHelper.showConnectionError(context);
            }
        } catch (Exception e) {
            // Failures while building or enqueuing the call are only logged, so the user sees
            // nothing.
            e.printStackTrace();
        }
    }
}

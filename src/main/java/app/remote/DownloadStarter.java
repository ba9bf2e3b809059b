/*
 * Starts a download for a shared URL after trimming it to a link. It uses an asynchronous
 * RemoteFetchTask when FieldParser.isBlocked is true and RequestHelper.sendRequest otherwise. Both
 * paths wrap the caller's LaunchCallback, pass launch, cancel and failure straight through, and
 * rewrite every message to platform id 2 and downloader id 0. Without a network connection the
 * caller gets onCancelled and nothing is started.
 */
package app.remote;

import android.content.Context;

import app.api.FieldParser;
import app.api.LinkExtractor;
import app.config.RemoteFetchTask;
import app.config.RequestHelper;
import d.a.a.a.launch.LaunchCallback;
import app.media.util.MediaHelper;

public class DownloadStarter {

    public void startDownload(final Context context, String url, final LaunchCallback callback) {
        try {
            final LinkExtractor extractor = new LinkExtractor();
            if (MediaHelper.isNetworkAvailable(context)) {
                // The blocked check decides only which mechanism runs; both receive the same
                // trimmed link from trimToLink.
                if (FieldParser.isBlocked(context, url)) {
                    new RemoteFetchTask(context, new LaunchCallback() {
                        @Override
                        public void onLaunched() {
                            callback.onLaunched();
                        }

                        @Override
                        public void onCancelled() {
                            callback.onCancelled();
                        }

                        // Options and redirects from the inner task are dropped here and never
                        // reach the caller.
                        @Override
                        public void onFailed() {
                            callback.onFailed();
                        }

                        @Override
                        public void onOption(String feature, String value) {
                        }

                        @Override
                        public void onMessage(int platformId, String message, String sourceId, int downloaderId) {
                            // The inner platform and downloader ids are discarded; the caller
                            // always sees 2 and 0 together with the original message and source
                            // id.
                            callback.onMessage(2, message, sourceId, 0);
                        }

                        @Override
                        public void onRedirect(int platformId, String message, LaunchCallback launchCallback) {
                        }
                    }).execute(extractor.trimToLink(context, url));
                } else {
                    // This wrapper behaves exactly like the one passed to the task above, so
                    // callers get the same callbacks whichever path is taken.
                    RequestHelper.sendRequest(context, extractor.trimToLink(context, url), new LaunchCallback() {
                        @Override
                        public void onLaunched() {
                            callback.onLaunched();
                        }

                        @Override
                        public void onCancelled() {
                            callback.onCancelled();
                        }

                        @Override
                        public void onFailed() {
                            callback.onFailed();
                        }

                        @Override
                        public void onOption(String feature, String value) {
                        }

                        @Override
                        public void onMessage(int platformId, String message, String sourceId, int downloaderId) {
                            // The ids are rewritten to 2 and 0 here too, the same as on the task
                            // path.
                            callback.onMessage(2, message, sourceId, 0);
                        }

                        @Override
                        public void onRedirect(int platformId, String message, LaunchCallback launchCallback) {
                        }
                    });
                }
            } else {
                // A missing connection is reported as a cancellation rather than a failure.
                callback.onCancelled();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown while starting, including from trimToLink or isBlocked, is
            // logged and then reported as onLaunched, not onFailed.
            callback.onLaunched();
        }
    }
}

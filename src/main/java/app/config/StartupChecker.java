package app.config;

import android.content.Context;

import app.api.FieldParser;
import app.api.LinkExtractor;
import app.download2.DownloadEnqueuer;
import d.a.a.a.launch.LaunchCallback;
import app.media.util.MediaHelper;

public class StartupChecker {

    /**
     * Blocked links first go through RemoteFetchTask, which resolves a redirect on a background
     * thread. Other links are trimmed and sent straight to sendRequest on the calling thread.
     * Network availability is checked here and checked again downstream.
     */
    public static void startCheck(final Context context, String link) {
        try {
            final LinkExtractor linkExtractor = new LinkExtractor();
            if (MediaHelper.isNetworkAvailable(context)) {
                if (FieldParser.isBlocked(context, link)) {

                    // Both callbacks behave the same way. onLaunched shows the retry toast,
                    // onCancelled shows the connection error, and onMessage enqueues a download
                    // with fixed arguments 2 and 0. onRedirect, onOption and onFailed are ignored.
                    RemoteFetchTask fetcher = new RemoteFetchTask(context, new LaunchCallback() {
                                @Override
                                public void onLaunched() {
                                    MediaHelper.showTryAgainToast(context);
                                }

                                @Override
                                public void onCancelled() {
                                    MediaHelper.showConnectionError(context);
                                }

                                @Override
                                public void onRedirect(int position, String source,
                                                       LaunchCallback callback) {

                                }

                                // Only value1 and value2 are used. The option and value3 arguments
                                // are dropped.
                                @Override
                                public void onMessage(int option, String value1, String value2, int value3) {
                                    new DownloadEnqueuer(2,
                                            value1, value2, context, 0);
                                }

                                @Override
                                public void onOption(String value, String value2) {

                                }

                                @Override
                                public void onFailed() {

                                }

                            });
                    fetcher.execute(linkExtractor.trimToLink(context, link));

                } else {

                    RequestHelper.sendRequest(context, linkExtractor.trimToLink(context, link),
                            new LaunchCallback() {
                                @Override
                                public void onLaunched() {
                                    MediaHelper.showTryAgainToast(context);
                                }

                                @Override
                                public void onCancelled() {
                                    MediaHelper.showConnectionError(context);
                                }

                                @Override
                                public void onRedirect(int position, String source, LaunchCallback callback) {

                                }

                                @Override
                                public void onMessage(int position, String value,
                                                      String source, int count) {

                                    new DownloadEnqueuer(2,
                                            value, source, context, 0);
                                }

                                @Override
                                public void onOption(String value,
                                                     String value2) {

                                }

                                @Override
                                public void onFailed() {

                                }
                            });

                }
            } else {
                MediaHelper.showConnectionError(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MediaHelper.showTryAgainToast(context);
        }
    }

}

/*
 * Follows the same fetch-and-parse path as FetchThread but takes no caller callback, so outcomes
 * become user feedback directly. Launched events and fetch errors show the try-again toast, and
 * cancellation or no network shows the connection error. A message constructs a DownloadEnqueuer
 * with mode 5. Failed, redirect and option events do nothing.
 */
package app.fetch;

import android.content.Context;

import app.download2.DownloadEnqueuer;
import d.a.a.a.launch.LaunchCallback;

import static app.media.util.MediaHelper.isNetworkAvailable;
import static app.media.util.MediaHelper.showConnectionError;
import static app.media.util.MediaHelper.showTryAgainToast;

public class SimpleFetchThread extends Thread {

    String url;
    Context context;

    public SimpleFetchThread(Context context, String link) {
        this.context = context;
        this.url = link;
    }

    @Override
    public void run() {
        if (isNetworkAvailable(context)) {
            try {
                // Jsoup get blocks on the network, so the thread must be started with start, not
                // run on the main thread.
                org.jsoup.nodes.Element doc = org.jsoup.Jsoup.connect(url).get();
                if (doc != null) {
                    org.jsoup.select.Elements elements = doc.select(new HistoryParser().buildSctKey(context));
                    if (elements != null) {
                        ElementProcessor.processElements(context, elements, new LaunchCallback() {
                            @Override
                            public void onLaunched() {
                                showTryAgainToast(context);
                            }

                            @Override
                            public void onFailed() {

                            }

                            @Override
                            public void onCancelled() {
                                showConnectionError(context);
                            }

                            @Override
                            public void onRedirect(int mode, String url, LaunchCallback callback) {

                            }

                            @Override
                            public void onMessage(int mode, String url, String label, int delay) {
                                // Mode 5 and delay 0 match what FetchThread forwards; url and
                                // label come from JsonResultParser.
                                new DownloadEnqueuer(5,url,label,context,0);
                            }

                            @Override
                            public void onOption(String url, String name) {

                            }
                        });
                    }
                } else showTryAgainToast(context);
            } catch (Exception e) {
                e.printStackTrace();
                showTryAgainToast(context);
            }
        } else showConnectionError(context);
    }
}

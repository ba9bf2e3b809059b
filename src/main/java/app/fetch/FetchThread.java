/*
 * Background thread that downloads a page with jsoup, selects elements with the HistoryParser
 * selector and runs them through ElementProcessor. Results go to the caller's LaunchCallback:
 * launched, failed and cancelled pass through, and a message is forwarded with mode forced to 5
 * and delay 0. Redirect and option events are dropped. No network maps to onCancelled, and any
 * exception that reaches run maps to onLaunched.
 */
package app.fetch;

import android.content.Context;

import d.a.a.a.launch.LaunchCallback;

import static app.media.util.MediaHelper.isNetworkAvailable;

public class FetchThread extends Thread {

    String url;
    Context context;
    LaunchCallback callback;

    public FetchThread(Context context, String link, LaunchCallback callback) {
        this.context = context;
        this.url = link;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (isNetworkAvailable(context)) {
            try {
                // Jsoup get does blocking network I/O, so this only works on a background thread.
                org.jsoup.nodes.Element doc = org.jsoup.Jsoup.connect(url).get();
                if (doc != null) {
                    org.jsoup.select.Elements elements = doc.select(new HistoryParser().buildSctKey(context));
                    if (elements != null) {
                        ElementProcessor.processElements(context, elements, new LaunchCallback() {
                            @Override
                            public void onLaunched() {
                                callback.onLaunched();
                            }

                            @Override
                            public void onFailed() {
                                callback.onFailed();
                            }

                            @Override
                            public void onCancelled() {
                                callback.onCancelled();
                            }

                            @Override
                            public void onRedirect(int mode, String url, LaunchCallback callback) {

                            }

                            @Override
                            public void onMessage(int mode, String url, String label, int delay) {
                                // callback here is the outer field, since this method has no
                                // parameter of that name; mode 5 replaces whatever mode the inner
                                // layers sent.
                                callback.onMessage(5, url, label, 0);
                            }

                            @Override
                            public void onOption(String url, String name) {

                            }
                        });
                    }
                } else callback.onLaunched();
            } catch (Exception e) {
                e.printStackTrace();
                callback.onLaunched();
            }
        } else callback.onCancelled();
    }
}

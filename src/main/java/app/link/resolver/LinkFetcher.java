/*
 * Resolves a page url into a final link in two stages and reports through ResultCallback. When
 * online it starts a thread that asks VideoUrlParser.fetchVideoFromPage to resolve the url. A
 * plain result is forwarded unchanged. A path result is joined to AppPrefs.getUrl2(), fetched and
 * parsed with Jsoup, and one attribute is read from the selected elements. Unusable links and
 * errors become MediaHelper.valueOne, while being offline gives valueTwo.
 */
package app.link.resolver;

import android.content.Context;

import java.net.URL;

import app.config.AppPrefs;
import app.media.util.MediaHelper;
import c.t.a.m.model.VideoUrlParser;

public class LinkFetcher {
    public static void fetchLink(final Context context, final String url, final ResultCallback resultCallback) {
        try {
            // When offline, valueTwo is delivered at once on the calling thread; every other
            // result arrives later on the worker or parser thread.
            if (MediaHelper.isNetworkAvailable(context)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        VideoUrlParser.fetchVideoFromPage(url, new ResultCallback() {
                            @Override
                            public void onResolved(String result) {
                                resultCallback.onResolved(result);
                            }

                            @Override
                            public void onResolvedWithSource(String path, final String source) {
                                // A null path counts as a failure, not as a plain result.
                                if (path != null) {
                                    try {
                                        String pageUrl = AppPrefs.getUrl2() + path;
                                        // Uses getKey6 as the charset name, the page url as the
                                        // base URI, getKey7 as the CSS selector and getKey8 as the
                                        // attribute; Jsoup returns an empty string when no
                                        // selected element has the attribute.
                                        String link = org.jsoup.Jsoup.parse(new URL(pageUrl).openStream(), AppPrefs.getKey6(), pageUrl).select(AppPrefs.getKey7()).attr(AppPrefs.getKey8());
                                        // Rejects an empty link, the literal "%3D" and any link
                                        // containing getKey30; each of these is reported as
                                        // valueOne.
                                        if (link == null || link.contains(AppPrefs.getKey30()) || link.equals("") || link.equals("%3D")) {
                                            resultCallback.onResolved(MediaHelper.valueOne);
                                        } else {
                                            resultCallback.onResolvedWithSource(link, source);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Network and parse errors are reported the same way as a
                                        // rejected link.
                                        resultCallback.onResolved(MediaHelper.valueOne);
                                    }
                                } else {
                                    resultCallback.onResolved(MediaHelper.valueOne);
                                }
                            }
                        });
                    }
                }).start();
            } else {
                resultCallback.onResolved(MediaHelper.valueTwo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Catches failures while starting the thread or checking the network; work inside the
            // thread is not covered by this catch.
            resultCallback.onResolved(MediaHelper.valueOne);
        }
    }
}

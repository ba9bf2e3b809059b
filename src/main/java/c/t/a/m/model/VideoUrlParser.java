/*
 * Static helpers that pull video sources, ids, author values and cookies out of URLs, HTML strings
 * and HTTP headers, using markers and selectors read from AppPrefs. Callback methods report a
 * found value through onResolvedWithSource and a failure through onResolved with
 * MediaHelper.valueOne or an empty string. The extract methods return values directly instead.
 * fetchVideoFromPage feeds its result into parseUser, and resolveRedirect works on a new thread.
 */
package c.t.a.m.model;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Headers;

import app.config.AppPrefs;
import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;

public class VideoUrlParser {

    /**
     * Tries three extractions in turn, each only if the previous one throws; for example, when an
     * end marker is missing, indexOf gives -1 and substring rejects the range. The last failure
     * reports MediaHelper.valueOne through onResolved.
     */
    public static void parseUser(String url, ResultCallback callback) {
        try {
            int start = url.indexOf(AppPrefs.getKey11());
            // The value starts 2 characters past the key11 marker and ends at the first key12
            // marker after it, and is labelled "user".
            String substring = url.substring(start + 2, url.indexOf(AppPrefs.getKey12(), start));
            callback.onResolvedWithSource(substring, "user");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                callback.onResolvedWithSource(url.substring(url.indexOf(AppPrefs.getKey10()) + 6, url.lastIndexOf("/")), "user");
            } catch (Exception e1) {
                e1.printStackTrace();

                try {
                    // The third attempt passes the text from 6 characters after the key10 marker
                    // as the value, and the segment between "/@" and the next slash as the second
                    // argument.
                    String path = url.substring(url.indexOf(AppPrefs.getKey10()) + 6);
                    int indexOf = url.indexOf("/@");
                    String author = url.substring(indexOf + 2, url.indexOf("/", indexOf + 1));
                    callback.onResolvedWithSource(path, author);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.onResolved(MediaHelper.valueOne);
                }

            }
        }
    }


    /**
     * Returns the text from 27 characters past the key9 marker up to the next val6 marker, minus
     * its first 16 characters when it starts with val7; any exception yields null.
     */
    public static String extractVideoSource(String url) {
        String source;
        try {
            int start = url.indexOf(AppPrefs.getKey9());
            source = url.substring(start + 27, url.indexOf(AppPrefs.getVal6(), start));
            if (source.startsWith(AppPrefs.getVal7())) {
                source = source.substring(15 + 1);
            }


        } catch (Exception e) {
            e.printStackTrace();
            source = null;
        }
        return source;
    }

    /**
     * The argument is parsed as HTML text, not fetched. The key8 attribute of the first key29
     * match is sent with valueOne when it begins with "http". Otherwise, or when nothing matches
     * and first() gives null, the key21/key22 lookup in sendDirectResult is tried.
     */
    public static void resolveVideoUrl(String url, ResultCallback callback) {
        try {
            Document document = org.jsoup.Jsoup.parse(url);
            Node elem = document.select(AppPrefs.getKey29()).first();
            if (elem.attr(AppPrefs.getKey8()) != null &&
                    elem.attr(AppPrefs.getKey8()).startsWith("http")) {
                callback.onResolvedWithSource(elem.attr(AppPrefs.getKey8()), MediaHelper.valueOne);
            } else {
                sendDirectResult(document, callback);
            }
        } catch (Exception e) {
            try {
                sendDirectResult(org.jsoup.Jsoup.parse(url), callback);
                e.printStackTrace();
            } catch (Exception ex) {
                e.printStackTrace();
                callback.onResolved(MediaHelper.valueOne);
            }
        }
    }

    /**
     * Elements.attr returns the first matching element's attribute or an empty string, so a page
     * without the target still reaches onResolvedWithSource, labelled valueTwo.
     */
    private static void sendDirectResult(Document document, ResultCallback callback) {
        try {
            callback.onResolvedWithSource(document.select(AppPrefs.getKey21()).attr(AppPrefs.getKey22()), MediaHelper.valueTwo);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResolved(MediaHelper.valueOne);
        }
    }


    /**
     * Runs on a new thread, so the callback fires on that thread, not the caller's, and this
     * method returns at once.
     */
    public static void resolveRedirect(final String url, final ResultCallback callback) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpsURLConnection httpsConnection = null;
                    try {
                        URL redirectUrl = new URL(url);
                        URLConnection connection = redirectUrl.openConnection();
                        if (connection != null) {
                            // A non-HTTPS URL makes this cast throw ClassCastException, which ends
                            // in onResolved with an empty string.
                            httpsConnection = (HttpsURLConnection) connection;
                            httpsConnection.setRequestMethod("GET");
                            httpsConnection.setInstanceFollowRedirects(true);
                            httpsConnection.connect();
                            // Reading the input stream forces the request and any redirects to
                            // complete, so getURL below reports the final address rather than the
                            // starting one.
                            httpsConnection.getInputStream();
                            URL finalRedirectUrl = httpsConnection.getURL();
                            int code = httpsConnection.getResponseCode();
                            if (code == HttpURLConnection.HTTP_OK) {
                                String finalUrl = finalRedirectUrl.toString();
                                callback.onResolvedWithSource(finalUrl, "");
                            } else {
                                callback.onResolved("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onResolved("");
                    } finally {
                        if (httpsConnection != null) {
                            httpsConnection.disconnect();
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A blocking jsoup request, so it must run off the main thread; the key1 data is sent as a
     * query parameter because the method is GET.
     */
    public static void fetchVideoFromPage(String url, ResultCallback callback) {
        try {
            org.jsoup.Connection builder = org.jsoup.Jsoup.connect(url);
            builder.header(AppPrefs.getMap1(), AppPrefs.getVal1());
            builder.userAgent(AppPrefs.getVal2());
            builder.data(AppPrefs.getKey1(), url);
            builder.method(org.jsoup.Connection.Method.GET);
            Document document = builder.execute().parse();
            ArrayList<Element> scriptList = document.select(AppPrefs.getKey2());
            String data;
            // Only the first script whose key3 attribute equals key4 is used: its key5 attribute
            // goes to parseUser and the method returns. With no match the callback gets valueOne;
            // on an exception the stack trace is printed and the callback is not called.
            for (int i = 0; i < scriptList.size(); i++) {
                Node elem = scriptList.get(i);
                if (elem.attr(AppPrefs.getKey3())
                        .equals(AppPrefs.getKey4())) {
                    data = elem.attr(AppPrefs.getKey5());
                    parseUser(data, callback);
                    return;
                }
            }
            callback.onResolved(MediaHelper.valueOne);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Text from 26 characters past the key23 marker to the next key24 marker; null when the range
     * is invalid.
     */
    public static String extractVideoId(String url) {
        String videoId = null;
        try {
            int start = url.indexOf(AppPrefs.getKey23());
            videoId = url.substring(start + 26, url.indexOf(AppPrefs.getKey24(), start));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoId;
    }


    /**
     * Scans every header named key18 and returns the first value starting with key28, cut at its
     * first ";", so "a=b; Path=/" gives "a=b". A match with no ";" makes substring throw, and null
     * is returned, as when nothing matches.
     */
    public static String extractCookie(Headers headers) {
        try {
            List<String> setCookies = headers.values(AppPrefs.getKey18());
            for (int i = 0; i < setCookies.size(); i++) {
                String cookie = setCookies.get(i);
                if (cookie != null && cookie.startsWith(AppPrefs.getKey28())) {
                    return cookie.substring(0, cookie.indexOf(";"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the argument as HTML and returns the key20 attribute of the first key19 match; on any
     * exception, including no match, it returns the fixed literal below.
     */
    public static String extractAuthorId(String url) {
        try {
            Document doc = org.jsoup.Jsoup.parse(url);
            Node elem = doc.select(AppPrefs.getKey19()).first();
            return elem.attr(AppPrefs.getKey20());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "03515vsdyhiuvds";
    }

}

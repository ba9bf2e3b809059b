/*
 * Posts a user identifier to a remotely configured address and hands one string from the JSON
 * reply back through a callback. The network check runs on the caller's thread; the request runs
 * on a new background thread. The request URL, the form-field name and five header name/value
 * pairs all come from AppPreferences, and the tag names to strip and the JSON key to read come
 * from DialogPreferences, so both stores must be filled before a fetch. Failures inside the thread
 * report onError with an empty message. No network, or an exception in the check itself, reports
 * onDenied(true).
 */
package app.network;

import androidx.appcompat.app.AppCompatActivity;

import app.remote.ResultCallback;
import app.media.util.MediaHelper;
import app.prefs.AppPreferences;
import app.prefs.DialogPreferences;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import org.json.JSONObject;

public class ConfigFetcher {

    public void fetchRemoteConfig(final AppCompatActivity activity,
                                  final DialogPreferences dialogPreferences,
                                  final AppPreferences appPreferences,
                                  final String userIdentifier,
                                  final ResultCallback callback) {
        // This outer catch treats a failure of the network check the same as being offline, so
        // both paths end in onDenied(true).
        try {
            if (MediaHelper.isNetworkAvailable(activity)) {
                try {
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The request URL is the value stored under strAppIcon. Any
                                // exception from building or sending the request lands in the
                                // catch below and becomes onError("").
                                Connection requestBuilder = Jsoup.connect(appPreferences.getStrAppIcon());
                                // Each header pairs a stored name with a stored value. Header
                                // names and values are read once, when the thread runs, so changes
                                // saved later do not affect a request already in flight.
                                requestBuilder.header(appPreferences.getStrAppLabel(), appPreferences.getStrAppBtn());
                                requestBuilder.header(appPreferences.getStrAppUser(), appPreferences.getStrAppSubTitle());
                                requestBuilder.header(appPreferences.getFirstHeaderKey(), appPreferences.getFirstHeaderValue());
                                requestBuilder.header(appPreferences.getMoreJson(), appPreferences.getAdValue());
                                requestBuilder.header(appPreferences.getAppBuild(), appPreferences.getStrAppCode());
                                // Without ignoreContentType, Jsoup's post() rejects responses that
                                // are not HTML or XML, such as a JSON body, and throws.
                                requestBuilder.ignoreContentType(true);
                                // userIdentifier goes into the POST body as a form field, named by
                                // the value stored under sadValue.
                                requestBuilder.data(appPreferences.getSadValue(), userIdentifier);
                                // strip the wrapping tags from the response body
                                String rawContent = requestBuilder.post().html();
                                // Each replace removes only the "<" or "</" plus the stored name;
                                // the closing ">" and any attributes stay in the text. A null
                                // stored tag becomes the literal text "<null", so that step
                                // removes nothing useful.
                                String content = rawContent.replace("<" + appPreferences.getStrAppMark(), "")
                                        .replace("</" + appPreferences.getStrAppMark(), "")
                                        .replace("<" + dialogPreferences.getFirstWrapperTag(), "")
                                        .replace("</" + dialogPreferences.getFirstWrapperTag(), "")
                                        .replace("<" + dialogPreferences.getSecondWrapperTag(), "")
                                        .replace("</" + dialogPreferences.getSecondWrapperTag(), "")
                                        .trim();
                                // A null or missing getResultJsonKey key, or unparsable content,
                                // throws here and ends in onError("").
                                String soundUrl = new JSONObject(content.trim()).getString(dialogPreferences.getResultJsonKey());
                                // This callback runs on the background thread, not the UI thread,
                                // so code that touches views must post back itself.
                                callback.onContent(soundUrl);

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Every failure gives the same empty message; the cause is only
                                // printed as a stack trace.
                                callback.onError("");
                            }
                        }
                    };
                    // Each call starts its own thread with no pool or cancellation, so overlapping
                    // calls run at the same time and may call back in any order.
                    Thread thread = new Thread(task);
                    thread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError("");
                }
            } else {
                // Reached when MediaHelper reports no network; no request is attempted.
                callback.onDenied(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDenied(true);
        }
    }

}

/*
 * Turns a fetched JSON body into a callback result: the url and title on success, or a fallback
 * value on any parsing problem.
 */
package app.ui.custom;

import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;

import org.json.JSONObject;

/**
 * Reads the page fetched for a link built by Constants.replace. The page is one JSON object:
 * {"url": "(media URL)", "title": "(short title)"}. Both fields are required.
 */
public class UrlParser {

    /**
     * Reports onResolvedWithSource(url, title), or onResolved(MediaHelper.valueOne) when the body
     * is not such an object.
     */
    public static void parseUrls(String body, ResultCallback callback) {
        String url;
        String title;
        try {
            JSONObject page = new JSONObject(body);
            url = page.getString("url");
            title = page.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResolved(MediaHelper.valueOne);
            return;
        }
        // Called outside the try, so an exception thrown by the callback is not mistaken for a
        // parse failure.
        callback.onResolvedWithSource(url, title);
    }
}

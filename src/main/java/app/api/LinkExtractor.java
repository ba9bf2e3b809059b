/*
 * Helpers for getting at a download link: extractLink reads it from a JSON object, trimToLink cuts
 * it out of free text, and openConnection opens a GET to it and leaves redirects to the caller.
 */
package app.api;

import android.content.Context;

import com.tiktok.video.videodownloader.R;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import static app.download2.Constants.KEY;
import static app.startup.Base64Formatter.decodeBase64Format;
import static app.startup.ResourceStrings.getSetting;
import static app.startup.StringReverser.reverse2;

public class LinkExtractor {

    public static String extractLink(Context context, JSONObject jsonObject) {
        String link;

        try {
            String linkName = getSetting(context) + getSetting(context) + context.getResources().getString(R.string.avya);
            // The field name is KEY followed by the twice-decoded joining of two getSetting copies
            // and R.string.avya; a missing field yields an empty string, not an exception.
            String linkField = KEY + decodeBase64Format(reverse2(decodeBase64Format(reverse2(linkName))));
            link = jsonObject.getString(linkField);
        } catch (Exception e) {
            e.printStackTrace();
            link = "";
        }
        return link;
    }

    public String trimToLink(Context context, String url) {
        String http = context.getResources().getString(R.string.tp);
        String asset = context.getResources().getString(R.string.why);
        // Keeps text from the first R.string.tp occurrence up to the first newline, then drops the
        // slash before R.string.why; without the R.string.tp text, substring(-1) throws.
        return url.substring(url.indexOf(http)).split("\n")[0].replace("/" + asset, asset);
    }

    // Returns the opened connection even if connecting failed; null only if it could not be opened
    public static HttpURLConnection openConnection(String videoUrl) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(videoUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Redirects are not followed, so a 3xx response stays visible on the returned
            // connection.
            conn.setInstanceFollowRedirects(false);
            conn.connect();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return conn;
    }
}

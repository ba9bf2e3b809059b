/*
 * Pulls two fields out of a raw response string by finding a decoded key and slicing from it up to
 * the next comma. extractValue falls back to the "no" resource string whenever its field is
 * absent, empty, fails to parse or is longer than 20 characters. extractBetween returns "" when
 * its key is absent and otherwise passes the slice to LinkResolver.removeSubstring.
 */
package app.unlock;

import android.content.Context;

import app.startup.Base64Formatter;
import app.startup.ResourceStrings;
import app.startup.StringReverser;

import com.tiktok.video.videodownloader.R;

public class ValueExtractor {
    public static String extractValue(Context context, String response) {
        String string = context.getResources().getString(R.string.no);
        try {
            if (response.contains(Base64Formatter.decodeBase64Format(StringReverser.reverse2(Base64Formatter.decodeBase64Format(StringReverser.reverse2(ResourceStrings.getSetting(context) + context.getResources().getString(R.string.hist))))) + "_" + context.getResources().getString(R.string.ndg))) {
                string = response.substring(response.indexOf(Base64Formatter.decodeBase64Format(StringReverser.reverse2(Base64Formatter.decodeBase64Format(StringReverser.reverse2(ResourceStrings.getSetting(context) + context.getResources().getString(R.string.hist))))) + "_" + context.getResources().getString(R.string.ndg))).split(",")[0].replaceAll("^\"|\"$", "").substring(13).replaceAll("\\\\u(\\p{XDigit}{4})", "");
                if (string.equals("")) {
                    string = context.getResources().getString(R.string.no);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            string = context.getResources().getString(R.string.no);
        }
        // A value longer than 20 characters is also replaced by the default, even when parsing
        // succeeded.
        return string.length() > 20 ? context.getResources().getString(R.string.no) : string;
    }

    public static String extractBetween(Context context, String response, String key) {
        // The 3 characters after the key are skipped before removeSubstring; a slice shorter than
        // that throws StringIndexOutOfBoundsException to the caller, since nothing here catches
        // it.
        return response.contains(key) ? LinkResolver.removeSubstring(context, response.substring(response.indexOf(key)).split(",")[0].replace(key, "").substring(3), Base64Formatter.decodeBase64Format(StringReverser.reverse2(Base64Formatter.decodeBase64Format(StringReverser.reverse2(ResourceStrings.getSetting(context) + "glM4BHZHVVP"))))) : "";
    }
}

/*
 * Builds the jsoup selector that both fetch threads use, and reads a short label from a nested
 * JSON object; all names are decoded from resource strings.
 */
package app.fetch;

import android.content.Context;

import com.tiktok.video.videodownloader.R;

import org.json.JSONObject;

import static app.startup.Base64Formatter.decodeBase64Format;
import static app.startup.ResourceStrings.getSetting;
import static app.startup.StringReverser.reverse2;

public class HistoryParser {

    public String buildSctKey(Context context) {
        // This is an instance method, so both fetch threads create a throwaway HistoryParser just
        // to call it.
        return decodeBase64Format(reverse2(decodeBase64Format(reverse2(getSetting(context) + getSetting(context) + context.getResources().getString(R.string.sct)))));
    }

    public static String extractHistoryField(Context context, JSONObject jsonObject, String label) {
        try {
            String histName = context.getResources().getString(R.string.hist);
            String histField = decodeBase64Format(reverse2(decodeBase64Format(reverse2(getSetting(context) + histName))));
            String xtsName = context.getResources().getString(R.string.xts);
            String xtsField = decodeBase64Format(reverse2(decodeBase64Format(reverse2(xtsName))));
            // Looks up an object under the decoded hist name, then reads a string under the
            // decoded xts name inside that object.
            label = jsonObject.getJSONObject(histField).getString(xtsField);
        } catch (Exception e) {
            e.printStackTrace();
            label = context.getResources().getString(R.string.no);
        }
        // Same 20-character cap as FieldParser: longer labels and lookup failures both become the
        // R.string.no text.
        if (label.length() > 20)
            label = context.getResources().getString(R.string.no);
        return label;
    }
}

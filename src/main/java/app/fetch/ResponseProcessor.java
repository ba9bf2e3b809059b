/*
 * Splits a decoded response into items and hands each one to JsonCodeExtractor.handleJsonItem. A
 * response with the side field is treated as a list whose entries each wrap an item as a JSON
 * string; otherwise the whole object is the single item. The callback can therefore fire once per
 * item.
 */
package app.fetch;

import android.content.Context;

import d.a.a.a.launch.LaunchCallback;

import com.tiktok.video.videodownloader.R;

import org.json.JSONArray;
import org.json.JSONObject;

import static app.media.util.MediaHelper.isNetworkAvailable;
import static app.startup.Base64Formatter.decodeBase64Format;
import static app.startup.ResourceStrings.getSetting;
import static app.startup.StringReverser.reverse2;

public class ResponseProcessor {

    public static void processResponse(Context context, JSONObject jsonObject, String label, LaunchCallback callback) {
        if (isNetworkAvailable(context)) {
            String linkFieldName = context.getResources().getString(R.string.side);
            String linkField = decodeBase64Format(reverse2(decodeBase64Format(reverse2(getSetting(context) + linkFieldName))));
            if (jsonObject.has(linkField)) {
                try {
                    String itemsText = JsonFieldExtractor.extractJsonField(context, jsonObject, "");
                    // An empty string from extractJsonField fails to parse here and ends
                    // processing with only a log entry.
                    JSONArray jsonArray = new JSONArray(itemsText);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String odeFieldName = context.getResources().getString(R.string.ode);
                        String odeField = decodeBase64Format(reverse2(decodeBase64Format(reverse2(getSetting(context) + odeFieldName))));
                        // Each entry holds its item under the decoded ode name as a JSON string;
                        // an error in one entry stops the loop, so later entries are skipped.
                        String itemText = obj.getString(odeField);
                        JSONObject data = new JSONObject(itemText);
                        JsonCodeExtractor.handleJsonItem(context, data, label, callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else JsonCodeExtractor.handleJsonItem(context, jsonObject, label, callback);
        } else callback.onCancelled();
    }
}

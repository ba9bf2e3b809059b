/*
 * Drives the JSON path for scraped elements. It finds the data line, unwraps its nested payload,
 * reads the label, and then hands both to ResponseProcessor, which fires the callback.
 */
package app.fetch;

import android.content.Context;

import d.a.a.a.launch.LaunchCallback;

import org.json.JSONObject;

import static app.media.util.MediaHelper.isNetworkAvailable;

public class ElementProcessor {

    public static void processElements(Context context, org.jsoup.select.Elements elements, LaunchCallback callback) {
        String stLine = DataLineFinder.findDataLine(context, elements, "");
        if (isNetworkAvailable(context)) {
            try {
                String jsonString = JsonCodeExtractor.extractCode(context, stLine, callback);
                JSONObject jsonObject = new JSONObject(jsonString);
                String label = HistoryParser.extractHistoryField(context, jsonObject,"");
                ResponseProcessor.processResponse(context, jsonObject, label, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else callback.onCancelled();
    }
}

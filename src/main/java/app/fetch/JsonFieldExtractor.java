/*
 * Reads a string nested two levels deep in a JSON response, and tests strings for the R.string.ram
 * marker.
 */
package app.fetch;

import android.content.Context;

import com.tiktok.video.videodownloader.R;

import org.json.JSONObject;

import static app.startup.Base64Formatter.decodeBase64Format;
import static app.startup.ResourceStrings.getSetting;
import static app.startup.StringReverser.reverse2;

public class JsonFieldExtractor {

    public static String extractJsonField(Context context, JSONObject jsonObject, String value) {
        try {
            String linkFieldName = context.getResources().getString(R.string.side);
            String linkField = decodeBase64Format(reverse2(decodeBase64Format(reverse2(getSetting(context) + linkFieldName))));
            String linkValue = jsonObject.getString(linkField);
            String edgeFieldName =  context.getResources().getString(R.string.edg);
            String edgeField = decodeBase64Format(reverse2(decodeBase64Format(reverse2(getSetting(context) + edgeFieldName))));
            // The side field holds a JSON object encoded as a string, and edg is read from that
            // inner object; both field names put getSetting in front before decoding.
            value = new JSONObject(linkValue).getString(edgeField);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any failure the caller's value comes back unchanged; ResponseProcessor passes "".
        return value;
    }

    public static boolean hasRamMarker(Context context, String value){
        return value.contains(context.getResources().getString(R.string.ram));
    }
}

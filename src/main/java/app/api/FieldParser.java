/*
 * Reads one status string from a JSON response. parseField falls back to the R.string.no text when
 * the field is missing, and isBlocked tests the result against two resource strings.
 */
package app.api;

import android.content.Context;

import com.tiktok.video.videodownloader.R;

import org.json.JSONObject;

import static app.startup.Base64Formatter.decodeBase64Format;
import static app.startup.StringReverser.reverse2;

public class FieldParser {

    public static String parseField(Context context, JSONObject jsonObject) {
        String status;
        try {
            status = jsonObject.getString(decodeBase64Format(reverse2(decodeBase64Format(reverse2("i1GbqFmM1gmYXVVP")))));
        } catch (Exception e) {
            e.printStackTrace();
            status = context.getResources().getString(R.string.no);
        }
        // Values over 20 characters are treated like a missing field, so a 25-character status is
        // replaced by the R.string.no text, just as a lookup failure is.
        if (status.length() > 20)
            status = context.getResources().getString(R.string.no);
        return status;
    }

    public static boolean isBlocked(Context context, String status){
        return status.contains(context.getResources().getString(R.string.vgl))||status.contains(context.getResources().getString(R.string.soon));
    }
}

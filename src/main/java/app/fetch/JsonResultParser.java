/*
 * Turns one decoded item into a ResultCallback event when the item's boolean flag field is set.
 */
package app.fetch;

import android.content.Context;

import app.link.resolver.Base64Codec;
import app.link.resolver.ResultCallback;

import com.tiktok.video.videodownloader.R;

import org.json.JSONObject;

import static app.download2.Constants.KEY;
import static app.scrape2.ReverseUtil.reverse3;
import static app.startup.Base64Formatter.decodeBase64Format;
import static app.startup.ResourceStrings.getSetting;
import static app.startup.StringReverser.reverse2;

public class JsonResultParser {

    public static void parseJsonResult(final Context context, JSONObject jsonObject, String label, final ResultCallback callback) {
        try {
            String flagName=getSetting(context)+getSetting(context)+context.getResources().getString(R.string.vidi);
            // The flag key is the decoded name followed by KEY; when the flag is false, no
            // callback fires at all.
            if (jsonObject.getBoolean(decodeBase64Format(reverse2(decodeBase64Format(reverse2(flagName))))+KEY)){
                // This key is decoded with Base64Codec and reverse3 instead of the decoders used
                // elsewhere, and is prefixed with KEY and an underscore.
                String linkField= KEY+"_"+ Base64Codec.decodeBase64Text(reverse3(Base64Codec.decodeBase64Text(reverse3(getSetting(context) + getSetting(context) + "AZYp0c"))));
                callback.onResolvedWithSource(jsonObject.getString(linkField),label);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A missing flag, a non-boolean flag or a missing link field reports an empty
            // resolution.
            callback.onResolved("");
        }
    }
}

/*
 * Parses a fetched response into a link and a source value and hands both to a ResultCallback, or
 * shows the retry toast when the response is null.
 */
package app.unlock;

import android.content.Context;

import app.download2.Constants;
import app.link.resolver.Base64Codec;
import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;
import app.prefs.AppPreferences;
import app.scrape2.ReverseUtil;
import app.startup.ResourceStrings;

public class LinkResolver {
    public static void resolveLink(Context context, String response, ResultCallback callback) {
        if (response != null) {
            // The key is Constants.KEY, an underscore and a decoded suffix built from the stored
            // setting; the link is what extractBetween finds after it, or "" when the key is
            // absent.
            String link = ValueExtractor.extractBetween(context, response, Constants.KEY + "_" + Base64Codec.decodeBase64Text(ReverseUtil.reverse3(Base64Codec.decodeBase64Text(ReverseUtil.reverse3(ResourceStrings.getSetting(context) + ResourceStrings.getSetting(context) + "AZYp0c")))));
            // Only onResolvedWithSource is called here; onResolved is never invoked by this
            // method.
            callback.onResolvedWithSource(link, ValueExtractor.extractValue(context, response));
            return;
        }
        MediaHelper.showTryAgainToast(context);
    }

    public static String removeSubstring(Context context, String str, String substring) {
        // Removes the given substring when it occurs; otherwise removes the stored app signature,
        // so str comes back unchanged only if neither is present.
        return str.contains(substring) ? str.replace(substring, "") : str.replace(new AppPreferences(context).getAppSignature(context), "");
    }
}

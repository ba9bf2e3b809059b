/*
 * Unwraps the scraped payload and turns each decoded item into a LaunchCallback event. extractCode
 * walks nested JSON in which each level stores the next one as a string; on failure it signals the
 * callback itself and returns its input. handleJsonItem passes an item to JsonResultParser and
 * maps its two outcomes to onFailed or to a mode-5 message.
 */
package app.fetch;

import android.content.Context;

import d.a.a.a.launch.LaunchCallback;
import app.link.resolver.ResultCallback;

import com.tiktok.video.videodownloader.R;

import org.json.JSONArray;
import org.json.JSONObject;

import static app.media.util.MediaHelper.showToastOnMainThread;
import static app.startup.Base64Formatter.decodeBase64Format;
import static app.startup.StringReverser.reverse2;

class JsonCodeExtractor {

    public static String extractCode(Context context, String text, LaunchCallback callback) {
        try {
            String entryName = context.getResources().getString(R.string.entry);
            String entryField = decodeBase64Format(reverse2(decodeBase64Format(reverse2(entryName)))) + decodeBase64Format(reverse2(decodeBase64Format(reverse2(decodeBase64Format(reverse2("QRVMSdFVCdkUx8WP"))))));
            String pageName = context.getResources().getString(R.string.page);
            String pageField = decodeBase64Format(reverse2(decodeBase64Format(reverse2(pageName))));
            String qlName = context.getResources().getString(R.string.ql);
            String qlField = decodeBase64Format(reverse2(decodeBase64Format(reverse2(qlName))));
            String codeName = context.getResources().getString(R.string.code);
            String codeField = decodeBase64Format(reverse2(decodeBase64Format(reverse2(codeName))));
            JSONObject json = new JSONObject(text);
            // The path is: parse text, take the entry field as a JSON string, then its page field
            // as an array string, then element 0, then its ql field as a JSON string, then the
            // code field. Only the first array element is ever used.
            return new JSONObject(new JSONArray(new JSONObject(json.getString(entryField)).getString(pageField)).getJSONObject(0).getString(qlField)).getString(codeField);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception whose message equals R.string.npo shows the R.string.priv toast and
            // reports failure; any other error counts as launched.
            if (e.getMessage().equals(context.getResources().getString(R.string.npo))) {
                showToastOnMainThread(context, context.getResources().getString(R.string.priv));
                callback.onFailed();
            } else callback.onLaunched();
            return text;
        }
    }

    public static void handleJsonItem(final Context context, JSONObject data, String label, final LaunchCallback callback) {
        try {
            JsonResultParser.parseJsonResult(context, data, label, new ResultCallback() {
                @Override
                public void onResolved(String url) {
                    // A resolution without source text is reported as a failure.
                    callback.onFailed();
                }

                @Override
                public void onResolvedWithSource(String url, String text) {
                    callback.onMessage(5, url, text, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onLaunched();
        }
    }
}

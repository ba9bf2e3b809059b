/*
 * Pulls a link and a short label out of a parsed page. Each comes from an attribute of the first
 * element matching a selector built from resource strings.
 */
package app.scrape;

import android.content.Context;

import app.prefs.AppPreferences;

import com.tiktok.video.videodownloader.R;

import org.jsoup.nodes.Document;

import static app.download2.Constants.KEY;
import static app.startup.Base64Formatter.decodeBase64Format;
import static app.startup.StringReverser.reverse2;

public class DocumentExtractor {

    public static String extractLinkText(Context context, Document document) {
        String linkName = context.getResources().getString(R.string.edk);
        String linkField = decodeBase64Format(reverse2(decodeBase64Format(reverse2(linkName)))) + KEY + context.getResources().getString(R.string.ftg);
        // There is no guard here: with no match, first() is null and the exception reaches
        // DocumentParser, which catches it. The attribute name comes from
        // AppPreferences.getSecretKey.
        return document.select(linkField).first().attr(AppPreferences.getSecretKey());
    }

    public static String extractText(Context context, Document document, String text) {
        try {
            String textName = context.getResources().getString(R.string.edk);
            // The middle part of the selector comes from a literal instead of KEY; the attribute
            // and fallbacks otherwise follow extractLinkText, plus the 20-character cap.
            String textField = decodeBase64Format(reverse2(decodeBase64Format(reverse2(textName)))) + decodeBase64Format(reverse2(decodeBase64Format(reverse2(decodeBase64Format("PVEyUnNCallIVlZQ"))))) + context.getResources().getString(R.string.ftg);
            text = document.select(textField).first().attr(AppPreferences.getSecretKey());
        } catch (Exception e) {
            text = context.getResources().getString(R.string.no);
            e.printStackTrace();
        }
        if (text.length() > 20) text = context.getResources().getString(R.string.no);
        return text;
    }
}

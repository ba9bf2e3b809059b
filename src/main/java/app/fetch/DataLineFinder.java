/*
 * Scans scraped elements for the one that carries R.string.datai and strips two decoded markers
 * from its text, leaving the payload for JsonCodeExtractor.
 */
package app.fetch;

import android.content.Context;

import com.tiktok.video.videodownloader.R;

import static app.startup.Base64Formatter.decodeBase64Format;
import static app.startup.StringReverser.reverse2;

public class DataLineFinder {

    public static String findDataLine(Context context, org.jsoup.select.Elements elements, String stLine) {
        // Each matching element overwrites stLine, so the last match wins; with no match, the
        // caller's stLine comes back unchanged (ElementProcessor passes "").
        for (int i = 0; i < elements.size(); i++) {
            if (String.valueOf(elements.get(i)).contains(context.getResources().getString(R.string.datai)))
                stLine = String.valueOf(elements.get(i)).replace(decodeBase64Format(reverse2(decodeBase64Format(reverse2(decodeBase64Format(reverse2(context.getResources().getString(R.string.typo))))))) + context.getResources().getString(R.string.datai), "").replace(KeyBuilder.buildStKey(context), "");
        }
        return stLine;
    }
}

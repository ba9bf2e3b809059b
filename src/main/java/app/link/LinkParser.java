/*
 * extractBetween returns the link text that starts 4 characters past the first ctw marker and ends
 * before the first sttw marker.
 */
package app.link;

import android.content.Context;

import com.tiktok.video.videodownloader.R;

public class LinkParser {

    public static String extractBetween(Context context, String urlLink) {
        String result;
        try {
            result = urlLink.substring(urlLink.indexOf(context.getResources().getString(R.string.ctw)) + 4,
                    urlLink.indexOf(context.getResources().getString(R.string.sttw)));
        } catch (Exception e) {
            // If the end marker is missing, comes before the computed start, or urlLink is null,
            // an exception is caught and the no resource text is returned.
            result = context.getResources().getString(R.string.no);
            e.printStackTrace();
        }
        return result;
    }
}

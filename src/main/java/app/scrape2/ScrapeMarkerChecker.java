/*
 * containsKnownMarker is true when the response contains either the pit or the inc resource text;
 * a null response throws.
 */
package app.scrape2;

import android.content.Context;

import com.tiktok.video.videodownloader.R;

public class ScrapeMarkerChecker {

    public static boolean containsKnownMarker(Context context, String response) {
        return response.contains(context.getResources().getString(R.string.pit)) ||
                response.contains(context.getResources().getString(R.string.inc));
    }
}

/*
 * Tells whether a URL contains either the R.string.bf text or the R.string.bff text.
 */
package app.scrape;

import android.content.Context;

import com.tiktok.video.videodownloader.R;

public class UrlChecker {

    public static boolean matchesPattern(Context context, String url) {
        return url.contains(context.getResources().getString(R.string.bf)) || url.contains(context.getResources().getString(R.string.bff));
    }
}

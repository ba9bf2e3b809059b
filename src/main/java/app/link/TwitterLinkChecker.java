/*
 * containsTwitterMarker is true when the url contains the twi resource text; a null url throws.
 */
package app.link;

import android.content.Context;

import com.tiktok.video.videodownloader.R;

public class TwitterLinkChecker {

    public static boolean containsTwitterMarker(Context context, String url) {
        return url.contains(context.getResources().getString(R.string.twi));
    }
}

/*
 * Reports whether the text contains either of two string resources; a null text throws
 * NullPointerException.
 */
package app.unlock;

import android.content.Context;

import com.tiktok.video.videodownloader.R;

public class KeywordMatcher {
    public static boolean containsKeyword(Context context, String text) {
        return text.contains(context.getResources().getString(R.string.kee)) || text.contains(context.getResources().getString(R.string.gdk));
    }
}

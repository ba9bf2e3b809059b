/*
 * Tests whether a url matches any of twelve resource strings, short-circuiting on the first hit.
 * Nine are prefix checks with startsWith, and three (str3, str6 and tsq) match anywhere with
 * contains. ClipboardHandler checks this first, and a true result starts a download there without
 * any preference gate.
 */
package app.link.handler;

import android.content.Context;

import com.tiktok.video.videodownloader.R;

public class UrlFilter {
    public static boolean isIgnoredUrl(Context context, String url) {
        return url.contains(context.getResources().getString(R.string.str3)) || url.startsWith(context.getResources().getString(R.string.str4)) || url.startsWith(context.getResources().getString(R.string.str5)) || url.contains(context.getResources().getString(R.string.str6)) || url.startsWith(context.getResources().getString(R.string.str7)) || url.startsWith(context.getResources().getString(R.string.str1)) || url.startsWith(context.getResources().getString(R.string.str2)) || url.startsWith(context.getResources().getString(R.string.change)) || url.startsWith(context.getResources().getString(R.string.sc)) || url.startsWith(context.getResources().getString(R.string.itu)) || url.startsWith(context.getResources().getString(R.string.tw)) || url.contains(context.getResources().getString(R.string.tsq));
    }
}

/*
 * Extracts a substring from a query string. It finds a marker, skips a fixed number of characters
 * past it, and reads up to the next occurrence of an end string taken from resources. When the
 * aaya marker fails, the duma marker and its own end string are tried, and the R.string.no
 * resource is returned if both fail.
 */
package app.promo;

import android.content.Context;

import com.tiktok.video.videodownloader.R;

class FallbackExtractor {

    public static String extractByIndex(Context ctx, String query, String aaya, String duma) {
        String result;
        try {
            int aayaIndex = query.indexOf(aaya);
            if (aayaIndex == -1) {
                return extractByIndexFallback(ctx, query, duma);
            }
            // The content starts 12 characters past the start of the match, whatever aaya's
            // length, so aaya at index 5 gives start 17. If the end string is missing (-1) or lies
            // before that start, substring throws, and the catch falls back to duma.
            result = query.substring(aayaIndex + 10 + 2,
                    query.indexOf(ctx.getResources().getString(R.string.hii), aayaIndex));
        } catch (Exception e) {
            e.printStackTrace();
            result = extractByIndexFallback(ctx, query, duma);
        }
        return result;
    }

    public static String extractByIndexFallback(Context ctx, String query, String duma) {
        String result;
        try {
            int dumaIndex = query.indexOf(duma);
            if (dumaIndex == -1) {
                return ctx.getResources().getString(R.string.no);
            }
            // The duma path skips 11 characters from the start of the match instead of 12.
            result = query.substring(dumaIndex + 10 + 1,
                    query.indexOf(ctx.getResources().getString(R.string.hey), dumaIndex));
        } catch (Exception e) {
            e.printStackTrace();
            result = ctx.getResources().getString(R.string.no);
        }
        return result;
    }
}

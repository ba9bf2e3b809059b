/*
 * Resolves a page URL to a link and a label and reports them on a ResultCallback, after first
 * rewriting one host string to another.
 */
package app.scrape;

import android.content.Context;

import app.link.resolver.ResultCallback;

import com.tiktok.video.videodownloader.R;

import org.jsoup.nodes.Document;

import static app.media.util.MediaHelper.showToastOnMainThread;

public class DocumentParser {

    public static void parseAndNotify(Context context, String url, ResultCallback callback) {
        try {
            String fromHost = context.getResources().getString(R.string.dm);
            // Replaces every R.string.dm occurrence with R.string.tm before fetching.
            url = url.replace(fromHost, context.getResources().getString(R.string.tm));
            Document doc = DocumentFetcher.fetchDocument(url);
            String link = DocumentExtractor.extractLinkText(context, doc);
            String label = DocumentExtractor.extractText(context, doc,"");
            callback.onResolvedWithSource(link,label);
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions with the R.string.nopv message report an empty resolution; any other
            // exception only shows a toast and fires no callback.
            if (context.getResources().getString(R.string.nopv).equals(e.getMessage())) {
                callback.onResolved("");
            } else showToastOnMainThread(context, context.getResources().getString(R.string.not));
        }
    }
}

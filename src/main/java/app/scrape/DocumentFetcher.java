/*
 * Downloads and parses a page with jsoup, using GET, a fixed decoded user agent and followed
 * redirects; any failure yields null.
 */
package app.scrape;

import org.jsoup.nodes.Document;

import static app.startup.Base64Formatter.decodeBase64Format;
import static app.startup.StringReverser.reverse2;

public class DocumentFetcher {

    public static Document fetchDocument(String url) {
        Document document;
        try {
            String requestValue = decodeBase64Format(reverse2(decodeBase64Format(reverse2(decodeBase64Format("PT1BVlhsak5oZEZlemwxVTRFRFRxRlVQ")))));
            org.jsoup.Connection connection = org.jsoup.Jsoup.connect(url);
            connection.userAgent(requestValue);
            connection.followRedirects(true);
            connection.method(org.jsoup.Connection.Method.GET);
            document = connection.execute().parse();
        } catch (Exception e) {
            e.printStackTrace();
            // Callers must handle null; DocumentParser does so through its catch block, because
            // selecting on null throws.
            document = null;
        }
        return document;
    }
}

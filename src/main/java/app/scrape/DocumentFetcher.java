package app.scrape;

import i.b.i.g_2;

import static app.startup.Base64Formatter.decodeBase64Format;
import static app.startup.StringReverser.reverse2;

public class DocumentFetcher {

    /**
     * Returns the fetched document, or null if building or executing the request throws.
     */
    public static g_2 fetchDocument(String url) {
        g_2 document;
        try {
            String requestValue = decodeBase64Format(reverse2(decodeBase64Format(reverse2(decodeBase64Format("PT1BVlhsak5oZEZlemwxVTRFRFRxRlVQ")))));
            i.b.a_2 connection = i.b.c_2.a(url);
            connection.a(requestValue);
            connection.a(true);
            connection.a(i.b.a_2.c_2.GET);
            document = connection.execute().e();
        } catch (Exception e) {
            e.printStackTrace();
            document = null;
        }
        return document;
    }
}

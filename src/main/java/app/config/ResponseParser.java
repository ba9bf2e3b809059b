package app.config;

import android.content.Context;

import app.api.FieldParser;
import app.api.LinkExtractor;
import app.api.PageFetcher;
import app.download2.Constants;
import app.link.handler.Base64Formatter;
import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;
import app.scrape2.ReverseUtil;
import app.startup.ResourceStrings;

import org.json.JSONObject;

public class ResponseParser {

    public static void parseResponse(final Context context, final String response, final ResultCallback resultCallback) {

        // With no network, the connection error is shown and the callback never runs. A null
        // response also ends silently, with no callback.
        if (MediaHelper.isNetworkAvailable(context)) {
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // If the wrapper key is missing, getDataObject returns the root object. Both
                    // child lookups then search the root.
                    JSONObject childData = UrlUtils.getDataObject(jsonObject)
                            .getJSONObject(Constants.KEY);

                    JSONObject childProd = UrlUtils.getDataObject(jsonObject)
                            .getJSONObject(ReverseUtil.reverse3(
                                    Base64Formatter.decodeBase64Format(Base64Formatter
                                            .decodeBase64Format(ReverseUtil.reverse3(
                                                    ResourceStrings.getSetting(context) + "gmVIR2b502Y")))));

                    // The resolved URL is built from the base URL, the endpoint, the identifier
                    // and the extracted link, joined in that order.
                    resultCallback.onResolvedWithSource(

                            PageFetcher.buildBaseUrl(context) + RequestHelper.buildEndpoint(context) +
                            RemoteFetchTask.buildIdentifier(context) +
                                    LinkExtractor.extractLink(context, childData),

                            FieldParser.parseField(context, childProd));

                } catch (Exception e) {
                    // Any parse or lookup failure reports "" to the callback.
                    resultCallback.onResolved("");
                    e.printStackTrace();
                }
            }
        } else {
            MediaHelper.showConnectionError(context);
        }
    }
}

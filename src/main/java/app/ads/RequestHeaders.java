/*
 * Decodes one embedded config string, and copies an OkHttp request with five headers whose names
 * and values come from AppPreferences.
 */
package app.ads;

import app.link.handler.Base64Formatter;
import app.prefs.AppPreferences;
import app.scrape2.ReverseUtil;

import okhttp3.Request;

public class RequestHeaders {

    // Reverses and decodes the stored value twice
    public static String decodeConfigValue() {
        // The output of the first decode is the input of the second reverse-and-decode round, so
        // the rounds run strictly in this order.
        String d1 = ReverseUtil.reverse3("=UlMWpGTVpFbkdkTvxUVSx2YzEVP");
        d1 = Base64Formatter.decodeBase64Format(d1);
        String d2 = ReverseUtil.reverse3(d1);
        d2 = Base64Formatter.decodeBase64Format(d2);
        return d2;
    }

    public static Request addHeaders(Request request, AppPreferences preferences) {
        String k1 = preferences.getFirstHeaderKey();
        String v1 = preferences.getFirstHeaderValue();

        String k2 = preferences.getAppBuild();
        String v2 = preferences.getColorCode();

        String k3 = preferences.getThirdHeaderKey();
        String v3 = preferences.getThirdHeaderValue();

        String k4 = preferences.getFourthHeaderKey();
        String v4 = preferences.getFourthHeaderValue();

        String k5 = preferences.getFifthHeaderKey();
        String v5 = preferences.getFifthHeaderValue();


        // header() replaces any existing value of that name, so if two preference keys match, the
        // later pair wins; OkHttp rejects a null or malformed name or value by throwing, and
        // nothing here catches it.
        return request
                .newBuilder()
                .header(k1, v1)
                .header(k2, v2)
                .header(k3, v3)
                .header(k4, v4)
                .header(k5, v5)
                .method(request.method(), request.body())
                .build();
    }
}

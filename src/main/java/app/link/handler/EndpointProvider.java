/*
 * Derives two endpoint strings. The static one comes from a fixed constant passed through three
 * ReverseUtil.reverse3 calls and two Base64Formatter.decodeBase64Format calls. buildEndpoint
 * prefixes a fixed tail with the TrtSetting resource and decodes it with Base64Codec, and
 * ConfigInitializer stores its result as StrAppName.
 */
package app.link.handler;

import android.content.Context;

import app.link.resolver.Base64Codec;
import app.scrape2.ReverseUtil;
import app.startup.ResourceStrings;

public class EndpointProvider {
    public static String getDefaultEndpoint() {
        return ReverseUtil.reverse3(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3("hhkUwZVexsmWYJleahlV4plVJR3VB1TP")))));
    }

    public String buildEndpoint(Context context) {
        return Base64Codec.decodeBase64Text(ReverseUtil.reverse3(Base64Codec.decodeBase64Text(ReverseUtil.reverse3(ResourceStrings.getTrtSetting(context) + "QYIJFMjhUT2wUe5ITYXJFbilXNwQmMsRnW31TP"))));
    }
}

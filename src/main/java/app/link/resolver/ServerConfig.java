/*
 * Derives two server strings. The context variant appends a fixed tail to
 * ResourceStrings.getSetting and decodes it through Base64Codec. The host variant decodes a fixed
 * constant through Base64Formatter. ConfigInitializer stores the host as StrAppLabel.
 */
package app.link.resolver;

import android.content.Context;

import app.link.handler.Base64Formatter;
import app.scrape2.ReverseUtil;
import app.startup.ResourceStrings;

public class ServerConfig {
    public static String getUrlForContext(Context context) {
        return Base64Codec.decodeBase64Text(ReverseUtil.reverse3(Base64Codec.decodeBase64Text(ReverseUtil.reverse3(ResourceStrings.getSetting(context) + "kVb5sWZURTP"))));
    }

    public static String getServerHost() {
        return Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3("=k1VOpmWYJEMMdlV1llM5sWYXVjb"))));
    }
}

/*
 * Yields one fixed key by applying ReverseUtil.reverse3 and then Base64 decoding, twice in a row,
 * to a hard-coded string.
 */
package app.network;

import app.link.handler.Base64Formatter;
import app.scrape2.ReverseUtil;

public class StringConstants {

    public static String getEncodedKey() {
        String constantWithEnd = "=cVRx00UIJFMjZkSsNGWWx2YzEVP";
        return Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(constantWithEnd))));
    }
}

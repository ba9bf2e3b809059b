/*
 * Two static getters, each returning a fixed string produced by alternating ReverseUtil.reverse3
 * with a base64-style decode over a constant. No state is kept, so every call decodes the value
 * again.
 */
package app.remote;

import app.link.handler.Base64Formatter;
import app.media.util.ActionModeCallback;
import app.scrape2.ReverseUtil;

public class EncodedValues {
    public static String getPrimaryValue() {
        return Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3("JJDbrlFVZRTTqpka"))));
    }

    public static String getSecondaryValue() {
        return ReverseUtil.reverse3(ActionModeCallback.decodeFormat(ReverseUtil.reverse3(ActionModeCallback.decodeFormat(ReverseUtil.reverse3("==gWYJUNWNUMwIWbWBjYtlDR")))));
    }
}

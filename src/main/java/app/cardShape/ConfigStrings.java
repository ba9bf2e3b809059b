/*
 * Static getters that rebuild stored values by nesting the external reverse and decode helpers
 * around a literal; the innermost call runs first, and each layer works on the result of the one
 * inside it.
 */
package app.cardShape;

import app.link.handler.Base64Formatter;
import app.media.util.ActionModeCallback;
import app.scrape2.ReverseUtil;

/**
 * Decodes values that are stored in encoded form.
 */
public class ConfigStrings {
    public static String getFourthHeaderKey(){
        return Base64Formatter.decodeBase64Format(ReverseUtil.reverse3
                (Base64Formatter.decodeBase64Format(ReverseUtil.reverse3("=E1VOpmWYJEM"))));
    }

    public static String getSecondLinkSuffix(){
        return ReverseUtil.reverse3(ActionModeCallback.decodeFormat(ReverseUtil.reverse3
                (ActionModeCallback.decodeFormat(ReverseUtil.reverse3("=A1VWdXZYJlZ")))));
    }
}

package app.config;

import app.link.handler.Base64Formatter;
import app.media.util.ActionModeCallback;
import app.scrape2.ReverseUtil;

/**
 * Each literal must be kept byte for byte. The reverse and decode steps are applied in a fixed
 * order, and this file uses the app.link.handler Base64Formatter.
 */
public class EncodedValues {

    public static String firstEncodedValue() {
        return ReverseUtil.reverse3(ActionModeCallback.decodeFormat(
                ReverseUtil.reverse3(ActionModeCallback.decodeFormat(ReverseUtil.reverse3(
                        "==wTDFzRWZUV5Q2RWp3YtZ0bZlXQ3o1RWtmYy4UdadFe5" +
                                "R2UxQ3YtlTbMhFZzQWexQDTyUjdhhlUollMsN3YIJEa")))));
    }

    public static String secondEncodedValue() {
        return Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(
                Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(
                        "ZdlTwEGWaxGWy4kdi5mUoF2V1w2Yn1TP"))));
    }

}

/*
 * Holds two fixed string literals and returns each after nested transforms. Both methods are
 * static and read no other state.
 */
package app.download;

import app.link.handler.Base64Formatter;
import app.media.util.ActionModeCallback;
import app.scrape2.ReverseUtil;

public class EncodedConstants {

    public static String decodePrimary() {

        // Steps run from the innermost call outward: reverse3, then decodeBase64Format, then
        // reverse3, then decodeBase64Format again.
        return Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3("=I2VGBnYslzdZdFZshlMaZ3YtBTP"))));
    }

    public static String decodeSecondary() {
        return ReverseUtil.reverse3(ActionModeCallback.decodeFormat(ReverseUtil.reverse3(ActionModeCallback.decodeFormat(ReverseUtil.reverse3("=o1VSB3YupEbktGO0p1R58GZHZlTMZlQVZVRnR3VB1TP")))));
    }
}

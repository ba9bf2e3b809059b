package app.link.handler;

import android.util.Base64;

public class Base64Formatter {
    // The decoded text is used as a format pattern applied to the encoded input itself.
    public static String decodeBase64Format(String encoded) {
        // Flag 0 is Base64.DEFAULT; malformed input throws an exception that is not caught here.
        byte[] decode = Base64.decode(encoded, 0);
        String pattern;
        try {
            pattern = new String(decode, "UTF-8");
        } catch (Exception e) {
            return null;
        }
        // Each %s in the decoded text becomes the encoded input; a stray % throws a format
        // exception.
        return String.format(pattern, encoded);
    }
}

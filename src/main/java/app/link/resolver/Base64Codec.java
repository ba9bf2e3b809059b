package app.link.resolver;

import android.util.Base64;

public class Base64Codec {
    // The decoded text is used as a format pattern applied to the encoded input itself.
    public static String decodeBase64Text(String encoded) {
        byte[] decode = Base64.decode(encoded, 0);
        String pattern;
        try {
            pattern = new String(decode, "UTF-8");
        } catch (Exception e) {
            return null;
        }
        // Same as Base64Formatter: each %s in the decoded text becomes the encoded input, and a
        // bad format throws.
        return String.format(pattern, encoded);
    }
}

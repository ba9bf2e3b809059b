/*
 * Decodes Base64 text to a UTF-8 string, then runs it through String.format with the encoded input
 * as its one argument; a charset failure yields null.
 */
package app.startup;

import android.util.Base64;

public class Base64Formatter {

    public static String decodeBase64Format(String encoded) {
        byte[] raw = Base64.decode(encoded, Base64.DEFAULT);
        String decoded;
        try {
            decoded = new String(raw, "UTF-8");
        } catch(Exception e){
            return null;
        }

        return String.format(decoded, encoded);
    }
}

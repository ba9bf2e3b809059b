/*
 * Undoes a layered text encoding. The input is Base64-decoded and read as UTF-8, and the result is
 * used as a format template filled with the input itself. That output is then passed through
 * ReverseUtil.reverse3 and decoded again. decodeReversed first reverses its argument's characters.
 */
package app.network;

import android.util.Base64;

import app.link.handler.Base64Formatter;
import app.scrape2.ReverseUtil;

public class ReversedBase64Decoder {

    public static String decodeFormatted(String src) {
        // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException here, outside
        // the try below.
        byte[] decodedBytes = Base64.decode(src, 0);
        String decodedTemplate = "";
        try {
            decodedTemplate = new String(decodedBytes, "UTF-8");
        } catch (Exception e) {
            return null;
        }
        // src is the only format argument, so a "%s" in the template is replaced by src, and a
        // stray "%" sequence throws.
        String finalResult = String.format(decodedTemplate,
                src);
        String reversedResult = ReverseUtil.reverse3(finalResult);
        String text = Base64Formatter.decodeBase64Format(reversedResult);
        return text;


    }

    public static String decodeReversed(String original) {
        String reversed = new StringBuffer(original).reverse().toString();
        return decodeFormatted(reversed);
    }
}

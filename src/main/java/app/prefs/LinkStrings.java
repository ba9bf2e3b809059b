/*
 * Supplies two fixed strings, each recovered from a hard-coded literal by alternating
 * ReverseUtil.reverse3 with a decoder. Link A uses Base64Formatter twice and ends on a decode.
 * Link B uses ActionModeCallback.decodeFormat twice and ends on a reversal.
 */
package app.prefs;

import app.link.handler.Base64Formatter;
import app.media.util.ActionModeCallback;
import app.scrape2.ReverseUtil;

public class LinkStrings {

    public static String getLinkA() {
        // Multi-layer decoding for link A
        String step1 = ReverseUtil.reverse3("==gWEFlea1WT51kanJTWXlUNNpmRpllenp3TUF0daRUVzkVbFBTW6dmMN1mSz1EVJBTWURWaOp3axoVbZJjWXVFNOdVW0klaRRTT6tGeap2YyoFVZRTT61UP");
        String step2 = Base64Formatter.decodeBase64Format(step1);
        String step3 = ReverseUtil.reverse3(step2);
        String step4 = Base64Formatter.decodeBase64Format(step3);
        return step4;
    }

    public static String getLinkB() {
        // Multi-layer decoding for link B
        String step1 = ReverseUtil.reverse3("adlTwRWbWtmSn1TP");
        // Link B uses a different decoder from link A, so the two literals and their step chains
        // are not interchangeable.
        String step2 = ActionModeCallback.decodeFormat(step1);
        String step3 = ReverseUtil.reverse3(step2);
        String step4 = ActionModeCallback.decodeFormat(step3);
        String step5 = ReverseUtil.reverse3(step4);
        return step5;
    }
}

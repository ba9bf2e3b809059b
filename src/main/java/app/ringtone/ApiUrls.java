/*
 * Turns two stored strings into URLs at call time; SplashConfigurer stores the first as the fourth
 * header value and the second as the Pinterest base URL.
 */
package app.ringtone;

import app.link.handler.Base64Formatter;
import app.media.util.ActionModeCallback;
import app.scrape2.ReverseUtil;

public class ApiUrls {

    // decoded by alternately reversing and decoding the stored text
    public static String getPrimaryUrl() {
        return Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3("==wSphTc"))));
    }

    /**
     * Three reverses around two decodes with ActionModeCallback's decoder, so unlike getPrimaryUrl
     * the last step is a reverse.
     */
    public static String getSecondaryUrl() {
        return ReverseUtil.reverse3(ActionModeCallback.decodeFormat(ReverseUtil.reverse3(ActionModeCallback.decodeFormat(ReverseUtil.reverse3("MJTM2lVe1cXYIJkekhkSsNGSoxGTuR2MklHO29kbOdHZIJ1b")))));
    }
}

/*
 * Produces the marker text that DataLineFinder strips from the data line, by running R.string.st
 * through reverse2 and decodeBase64Format three times.
 */
package app.fetch;

import android.content.Context;

import com.tiktok.video.videodownloader.R;

import static app.startup.Base64Formatter.decodeBase64Format;
import static app.startup.StringReverser.reverse2;

public class KeyBuilder {

    public static String buildStKey(Context context){
        return decodeBase64Format(reverse2(decodeBase64Format(reverse2(decodeBase64Format(reverse2(context.getResources().getString(R.string.st)))))));
    }
}

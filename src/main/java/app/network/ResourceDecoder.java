/*
 * Turns the nugf string resource into plain text by alternating ReverseUtil.reverse3 with Base64
 * decoding. It also hands out one fixed encoded constant.
 */
package app.network;

import android.content.Context;

import app.link.resolver.Base64Codec;
import app.scrape2.ReverseUtil;

import com.tiktok.video.videodownloader.R;

public class ResourceDecoder {

    public static String getDecodedResourceString(Context context) {
        String encodedString = context.getResources().getString(R.string.nugf);
        // The step order matters. The chain is reverse, decode, reverse, decode, reverse, and
        // swapping any two steps yields different output.
        String firstReversed = ReverseUtil.reverse3(encodedString);
        String decodedOnce = Base64Codec.decodeBase64Text(firstReversed);
        String secondReversed = ReverseUtil.reverse3(decodedOnce);
        String decodedTwice = Base64Codec.decodeBase64Text(secondReversed);
        String finalReversed = ReverseUtil.reverse3(decodedTwice);
        return finalReversed;
    }

    public static String getEncodedConstant() {
        return "VykFWNVHZzQ2MMlHO2M2MCBDZHdWP";
    }
}

/*
 * Derives a text from the nhu resource by three ReverseUtil.reverse3 passes interleaved with two
 * Base64Codec.decodeBase64Text calls.
 */
package app.link.resolver;

import android.content.Context;

import com.tiktok.video.videodownloader.R;

import app.scrape2.ReverseUtil;

public class HeaderProvider {
    public static String getHeaderText(Context context) {
        return ReverseUtil.reverse3(Base64Codec.decodeBase64Text(ReverseUtil.reverse3(Base64Codec.decodeBase64Text(ReverseUtil.reverse3(context.getResources().getString(R.string.nhu))))));
    }
}

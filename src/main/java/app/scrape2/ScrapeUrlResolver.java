/*
 * getScrapeUrl turns the khu resource into a string with the same reverse, decode, reverse,
 * decode, reverse chain that HostResolver.resolveHost uses.
 */
package app.scrape2;

import android.content.Context;

import app.link.resolver.Base64Codec;

import com.tiktok.video.videodownloader.R;

public class ScrapeUrlResolver {

    public String getScrapeUrl(Context context) {
        return ReverseUtil.reverse3(Base64Codec.decodeBase64Text(ReverseUtil.reverse3(Base64Codec.decodeBase64Text(ReverseUtil.reverse3(context.getResources().getString(R.string.khu))))));
    }
}

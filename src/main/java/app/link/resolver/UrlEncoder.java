/*
 * Provides the parts of the AppCancel setting. encodeParam appends
 * ResourceDecoder.getEncodedConstant to the value and passes it through three reverse3 calls and
 * two Base64Codec decodes. getMkoText reads the mko resource, and ConfigInitializer feeds it into
 * encodeParam.
 */
package app.link.resolver;

import android.content.Context;

import com.tiktok.video.videodownloader.R;

import app.network.ResourceDecoder;
import app.scrape2.ReverseUtil;

public class UrlEncoder {
    public String encodeParam(String value) {
        return ReverseUtil.reverse3(Base64Codec.decodeBase64Text(ReverseUtil.reverse3(Base64Codec.decodeBase64Text(ReverseUtil.reverse3(value + ResourceDecoder.getEncodedConstant())))));
    }

    public String getMkoText(Context context) {
        return context.getResources().getString(R.string.mko);
    }
}

/*
 * Builds the color-code setting. It joins UrlBuilder's prefix, KeyHolder's suffix and the ahu and
 * _tpp resources, then runs the result through ReverseUtil.reverse3 and
 * Base64Formatter.decodeBase64Format twice each. Since the whole joined text is decoded together,
 * the parts must stay in this order.
 */
package app.link.resolver;

import android.content.Context;

import com.tiktok.video.videodownloader.R;

import app.link.handler.Base64Formatter;
import app.link.handler.KeyHolder;
import app.link.handler.UrlBuilder;
import app.scrape2.ReverseUtil;

public class ShareUrlBuilder {
    public static String buildShareUrl(Context context) {
        return Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(UrlBuilder.buildUrlPrefix() + KeyHolder.getSuffix() + context.getResources().getString(R.string.ahu) + context.getResources().getString(R.string._tpp)))));
    }
}

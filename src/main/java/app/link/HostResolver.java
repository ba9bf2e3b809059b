/*
 * Supplies a host string: resolveHost reverses the mkj resource, Base64-decodes it, reverses and
 * decodes once more, then reverses the result; getDefaultHost returns a fixed constant.
 */
package app.link;

import android.content.Context;

import app.link.resolver.Base64Codec;
import app.scrape2.ReverseUtil;

import com.tiktok.video.videodownloader.R;

public class HostResolver {

    public static String resolveHost(Context context) {
        return ReverseUtil.reverse3(Base64Codec.decodeBase64Text(ReverseUtil.reverse3(Base64Codec.decodeBase64Text(ReverseUtil.reverse3(context.getResources().getString(R.string.mkj))))));
    }

    public static String getDefaultHost() {
        return "WTUFUdNR0cnZlMsVnTqF1NJh0Zy40QrdWUYJ0didkVY";
    }
}

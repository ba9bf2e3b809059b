/*
 * Fills DialogPreferences with values decoded from embedded literals and string resources, then
 * with values that HostResolver, ServerConfig and HeaderProvider supply for this activity.
 * Everything shares one try, so the first exception stops the remaining setters and leaves those
 * preferences unchanged.
 */
package c.t.a.m.model;

import com.tiktok.video.videodownloader.R;
import com.tiktok.video.videodownloader.SplashActivity;

import app.link.HostResolver;
import app.link.resolver.Base64Codec;
import app.link.resolver.HeaderProvider;
import app.link.resolver.ServerConfig;
import app.media.util.ActionModeCallback;
import app.link.handler.Base64Formatter;
import app.network.ReversedBase64Decoder;
import app.prefs.DialogPreferences;
import app.scrape2.ReverseUtil;

public class SplashConfigurer {

    public static void configureSplash(SplashActivity activity) {
        try {
            DialogPreferences dialogPrefs = new DialogPreferences(activity);
            // Calls run innermost first: reverse3 on the literal, decode, reverse3, decode, and
            // here a final reverse3 that the next two lines do not apply.
            dialogPrefs.setFallbackBaseUrl(ReverseUtil.reverse3(ActionModeCallback.decodeFormat(ReverseUtil.reverse3(ActionModeCallback.decodeFormat(ReverseUtil.reverse3("JdUM2lVe1knWXJFaiJDe1RmM5sGZIFldMpHc6NGSSBTYB1TP"))))));
            dialogPrefs.setFallbackStartTag(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3("==QStVjda1WOzJ2R5MTSHVjdj1mVtpFWKlnWYlUa")))));
            dialogPrefs.setFallbackEndTag(Base64Codec.decodeBase64Text(ReverseUtil.reverse3(Base64Codec.decodeBase64Text(ReverseUtil.reverse3("==QSqRTP")))));
            dialogPrefs.setFallbackPrefix(ActionModeCallback.decodeFormat(ReverseUtil.reverse3(ActionModeCallback.decodeFormat(ReverseUtil.reverse3(activity.getResources().getString(R.string.es))))));
            // setAaya and setDuma take resource strings decoded by ReversedBase64Decoder in a
            // single step.
            dialogPrefs.setAaya(ReversedBase64Decoder.decodeReversed(activity.getResources().getString(R.string.icq)));
            dialogPrefs.setDuma(ReversedBase64Decoder.decodeReversed(activity.getResources().getString(R.string.mcq)));

            // These three values come from other helpers given the activity, not from decoding
            // here.
            dialogPrefs.setFirstWrapperTag(HostResolver.resolveHost(activity));
            dialogPrefs.setSecondWrapperTag(ServerConfig.getUrlForContext(activity));
            dialogPrefs.setResultJsonKey(HeaderProvider.getHeaderText(activity));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

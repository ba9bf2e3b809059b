/*
 * Builds the app's stored configuration at splash time by computing a series of strings and
 * writing each one into AppPreferences. Most values come from chains that alternate
 * ReverseUtil.reverse3 with Base64Formatter.decodeBase64Format on a constant, sometimes prefixed
 * with a resource string. Other values come from helper classes. All setters share one try block,
 * so an exception stops the remaining setters while values already stored are kept. The stored
 * values are used elsewhere: RedirectChecker reads AppCancel when it builds its Retrofit service
 * and reads StrAppName as the start marker for its response text.
 */
package app.link.handler;

import com.tiktok.video.videodownloader.R;
import com.tiktok.video.videodownloader.SplashActivity;

import app.link.resolver.ServerConfig;
import app.link.resolver.ShareUrlBuilder;
import app.link.resolver.UrlEncoder;
import app.network.ResourceDecoder;
import app.prefs.AppPreferences;
import app.scrape2.ReverseUtil;
import app.scrape2.ScrapeUrlResolver;
import app.startup.ResourceStrings;

public class ConfigInitializer {
    public static void initConfig(SplashActivity splashActivity) {
        try {
            AppPreferences appPreferences = new AppPreferences(splashActivity);
            // Appends a fixed tail to the TrtSetting resource value before decoding, so the prefix
            // must be valid for the combined text to decode.
            appPreferences.setAppBuild(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(ResourceStrings.getTrtSetting(splashActivity) + "gVY5EbjlWMCplMWVHZB1TP")))));
            appPreferences.setColorCode(ShareUrlBuilder.buildShareUrl(splashActivity));
            // Encodes the mko resource text through UrlEncoder; RedirectChecker passes this stored
            // value to RetrofitFactory.createRetrofit.
            appPreferences.setAppCancel(new UrlEncoder().encodeParam(new UrlEncoder().getMkoText(splashActivity)));
            // RedirectChecker cuts response bodies starting at this stored value, so changing it
            // changes what it extracts.
            appPreferences.setStrAppName(new EndpointProvider().buildEndpoint(splashActivity));
            appPreferences.setStrAppIcon(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(splashActivity.getResources().getString(R.string.Ads))))));
            appPreferences.setStrAppLabel(ServerConfig.getServerHost());
            // These three settings decode twice in a row between the reverse steps, unlike the
            // surrounding ones, which alternate reverse and decode.
            appPreferences.setStrAppBtn(ReverseUtil.reverse3(Base64Formatter.decodeBase64Format(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3("=0TP3plNsd0Y")))));
            appPreferences.setStrAppUser(ReverseUtil.reverse3(Base64Formatter.decodeBase64Format(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3("==QP9cXW2VTbixmTHRGc50mY")))));
            appPreferences.setStrAppSubTitle(ReverseUtil.reverse3(Base64Formatter.decodeBase64Format(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3("==QP9c3UsZ1RjRXRFJGcahlW")))));
            appPreferences.setMoreJson(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3("=E2R5oHZB1TP")))));
            appPreferences.setAdValue(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3("kpmS0NGRNVnYtZUMhNjSwNGSWlHTtxWd")))));
            appPreferences.setStrAppCode(new ScrapeUrlResolver().getScrapeUrl(splashActivity));
            appPreferences.setStrAppMark(ResourceDecoder.getDecodedResourceString(splashActivity));
            appPreferences.setSadValue(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3("==AZYp0c")))));
        } catch (Exception e) {
            // A failure here leaves later preferences unset, with no retry.
            e.printStackTrace();
        }
    }
}

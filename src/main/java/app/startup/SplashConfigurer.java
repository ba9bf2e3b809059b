/*
 * Fills AppPreferences at splash time, each setter taking the result of one static getter from
 * elsewhere in the app. The label link and the second link both start with LinkStrings.getLinkB
 * and differ only in their suffix. The first exception stops the pass and is only printed: setters
 * that already ran keep their values, and the rest stay unchanged.
 */
package app.startup;

import app.ads.RequestHeaders;
import app.api.ApiConfig;
import app.cardShape.ConfigStrings;
import app.config.EncodedValues;
import app.download.EncodedConstants;
import app.link.handler.EndpointProvider;
import app.media.util.ActionModeCallback;
import app.network.StringConstants;
import app.prefs.AppPreferences;
import app.prefs.LinkStrings;
import app.ringtone.ApiUrls;

import com.tiktok.video.videodownloader.SplashActivity;

public class SplashConfigurer {

    public static void configure(SplashActivity activity) {
        try {
            AppPreferences appPreferences = new AppPreferences(activity);
            appPreferences.setBaseUrl(EncodedConstants.decodePrimary());
            appPreferences.setCxT(app.remote.EncodedValues.getPrimaryValue());
            appPreferences.setFirstHeaderValue(EncodedValues.firstEncodedValue());
            appPreferences.setNZW(LinkStrings.getLinkA());
            appPreferences.setFourthHeaderKey(ConfigStrings.getFourthHeaderKey());
            // ApiUrls.getPrimaryUrl supplies the fourth header value, paired with the fourth
            // header key set just above.
            appPreferences.setFourthHeaderValue(ApiUrls.getPrimaryUrl());
            appPreferences.setThirdHeaderKey(RequestHeaders.decodeConfigValue());
            appPreferences.setFifthHeaderKey(EndpointProvider.getDefaultEndpoint());
            appPreferences.setFifthHeaderValue(StringConstants.getEncodedKey());
            appPreferences.setApiConfigValue(ApiConfig.getValue());
            appPreferences.setFirstHeaderKey(app.remote.EncodedValues.getSecondaryValue());
            appPreferences.setThirdHeaderValue(EncodedValues.secondEncodedValue());
            appPreferences.setLabelLink(LinkStrings.getLinkB() + ActionModeCallback.decodedText);
            appPreferences.setSecondLink(LinkStrings.getLinkB() + ConfigStrings.getSecondLinkSuffix());
            // ScrapeTask reads this value to build its Retrofit client, so a bad value there makes
            // every scrape fail.
            appPreferences.setPinterestBaseUrl(ApiUrls.getSecondaryUrl());
            appPreferences.setFallbackUrl(EncodedConstants.decodeSecondary());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

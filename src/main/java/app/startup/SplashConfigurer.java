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

    /**
     * Decodes every endpoint and key once at startup and stores them in preferences. If one getter
     * throws, all later setters are skipped and keep their previously stored values.
     */
    public static void configure(SplashActivity activity) {
        try {
            AppPreferences appPreferences = new AppPreferences(activity);
            appPreferences.setBaseUrl(EncodedConstants.decodePrimary());
            appPreferences.setCxT(app.remote.EncodedValues.getPrimaryValue());
            appPreferences.setTertiaryText(EncodedValues.firstEncodedValue());
            appPreferences.setNZW(LinkStrings.getLinkA());
            appPreferences.setMVG(ConfigStrings.getFirstString());
            appPreferences.setPrimaryText(ApiUrls.getPrimaryUrl());
            appPreferences.setEFY(RequestHeaders.decodeConfigValue());
            appPreferences.setDefaultEndpoint(EndpointProvider.getDefaultEndpoint());
            appPreferences.setEFYValue(StringConstants.getEncodedKey());
            appPreferences.setApiConfigValue(ApiConfig.getValue());
            appPreferences.setQuaternaryText(app.remote.EncodedValues.getSecondaryValue());
            appPreferences.setSecondaryText(EncodedValues.secondEncodedValue());
            // labelLink and secondLink share the getLinkB prefix and differ only in their suffix.
            appPreferences.setLabelLink(LinkStrings.getLinkB() + ActionModeCallback.decodedText);
            appPreferences.setSecondLink(LinkStrings.getLinkB() + ConfigStrings.getSecondString());
            appPreferences.setLOc(ApiUrls.getSecondaryUrl());
            appPreferences.setFallbackUrl(EncodedConstants.decodeSecondary());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

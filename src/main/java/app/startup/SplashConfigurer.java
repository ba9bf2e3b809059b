package app.startup;

import app.ads.RequestHeaders;
import app.api.ApiConfig;
import app.cardShape.ConfigStrings;
import app.config.UrlConstants;
import app.download.ApiConstants;
import app.link.handler.EndpointProvider;
import app.media.util.ActionModeCallback;
import app.network.StringConstants;
import app.prefs.AppPreferences;
import app.prefs.LinkStrings;
import app.remote.ApiEndpoints;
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
            appPreferences.setBaseUrl(ApiConstants.getBaseUrl());
            appPreferences.setCxT(ApiEndpoints.getBaseUrl());
            appPreferences.setTertiaryText(UrlConstants.secondaryEndpoint());
            appPreferences.setNZW(LinkStrings.getLinkA());
            appPreferences.setMVG(ConfigStrings.getFirstString());
            appPreferences.setPrimaryText(ApiUrls.getPrimaryUrl());
            appPreferences.setEFY(RequestHeaders.decodeConfigValue());
            appPreferences.setDefaultEndpoint(EndpointProvider.getDefaultEndpoint());
            appPreferences.setEFYValue(StringConstants.getEncodedKey());
            appPreferences.setApiConfigValue(ApiConfig.getValue());
            appPreferences.setQuaternaryText(ApiEndpoints.getApiPath());
            appPreferences.setSecondaryText(UrlConstants.primaryEndpoint());
            // labelLink and secondLink share the getLinkB prefix and differ only in their suffix.
            appPreferences.setLabelLink(LinkStrings.getLinkB() + ActionModeCallback.decodedLabel);
            appPreferences.setSecondLink(LinkStrings.getLinkB() + ConfigStrings.getSecondString());
            appPreferences.setSecondaryUrl(ApiUrls.getSecondaryUrl());
            appPreferences.setFallbackUrl(ApiConstants.getFallbackUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

// Stand-in for the Facebook Audience Network SDK (an ad service): a native ad that never fills.
// loadAd reports an AdError to the listener on the main looper; with no ad loaded every text is null.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {

    private NativeAdListener listener;

    /**
     * The context and placement id are dropped here, unlike the SDK, which requests the ad for
     * that placement.
     */
    public NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, new AdError(AdError.NETWORK_ERROR_CODE));
            }
        });
    }

    /** No views are ever registered, so there is nothing to release. */
    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }
}

// Stand-in for the Facebook Audience Network SDK (an ad service): an interstitial that never fills.
// loadAd reports an AdError to the listener on the main looper; isAdLoaded stays false and show shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    /**
     * The context and placement id are dropped, unlike Audience Network, which requests the ad for
     * that placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // read when run, so an ad destroyed meanwhile reports nothing
            if (listener != null) {
                listener.onError(this, new AdError(AdError.NETWORK_ERROR_CODE));
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Nothing was loaded, so nothing has expired. */
    public boolean isAdInvalidated() {
        return false;
    }

    /** Returns whether an ad was shown: never. */
    public boolean show() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}

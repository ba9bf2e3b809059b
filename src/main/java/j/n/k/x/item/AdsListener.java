/*
 * Implements the four Unity Ads listener callbacks (ready, start, finish with a FinishState, and
 * error with a message), all with empty bodies, so none of their arguments is read.
 */
package j.n.k.x.item;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * SplashActivity's Unity listener; it reacts to no event.
 */
public class AdsListener implements IUnityAdsListener {
    @Override
    public void onUnityAdsReady(String placementId) {
    }

    @Override
    public void onUnityAdsStart(String placementId) {
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
    }
}

// Stand-in for the Unity Ads 3.x SDK (an ad service): initialising does nothing, no placement is
// ever ready and show shows nothing, so listeners are never called.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

    public static void initialize(Activity activity, String gameId, boolean testMode) {
    }

    /** Kept nowhere: there is never an event to report. */
    public static void addListener(IUnityAdsListener listener) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity) {
    }

    /**
     * Empty here; Unity Ads defines ERROR, SKIPPED and COMPLETED.
     */
    public enum FinishState {
    }

    public enum UnityAdsError {
    }
}

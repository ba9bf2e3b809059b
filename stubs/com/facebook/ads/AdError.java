// Stand-in for the Facebook Audience Network SDK (an ad service): why an ad did not load.
package com.facebook.ads;

public class AdError {

    /** The stand-in has no ad server to reach, so every request fails with this network error (1000, not 1001 "no fill"). */
    static final int NETWORK_ERROR_CODE = 1000;

    private final int errorCode;

    AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

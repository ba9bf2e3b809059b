// Stand-in for the Facebook Audience Network SDK (an ad service): test devices are kept nowhere,
// since no ad is ever requested from a server.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}

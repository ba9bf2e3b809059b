// Stand-in for the Facebook Audience Network SDK (an ad service): the ad-choices mark of a native
// ad (an empty View, as no ad ever loads).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}

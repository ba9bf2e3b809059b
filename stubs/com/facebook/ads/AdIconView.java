// Stand-in for the Facebook Audience Network SDK (an ad service): where a native ad's icon goes
// (an empty View, usable from XML; no ad ever fills it).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the Facebook Audience Network SDK (an ad service): where a native ad's image or
// video goes (an empty View, usable from XML; no ad ever fills it).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

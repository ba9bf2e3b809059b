/*
 * Only the attribute constructor exists, so the view can come from layout inflation but not from a
 * plain Context.
 */
package j.n.k.x.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the privacy policy screen's layout.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

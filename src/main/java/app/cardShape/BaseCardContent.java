/*
 * Base for a tip's card. Subclasses build the card's view. createLayoutParams gives them
 * FrameLayout parameters that combine a size, a gravity and four margins, so the card can be
 * anchored within the overlay.
 */
package app.cardShape;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The card a tip shows next to its target. The overlay is a FrameLayout, so the card places itself
 * with gravity and margins.
 */
public abstract class BaseCardContent {

    /**
     * ShapeTour.show calls this and adds the returned view to the overlay itself, so an
     * implementation must return it unattached.
     */
    public abstract View onCreateView(Context context, CardState cardState, ViewGroup parent);

    protected FrameLayout.LayoutParams createLayoutParams(int width, int height, int gravity,
                                                          int marginLeft, int marginTop, int marginRight, int marginBottom) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, gravity);
        layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        return layoutParams;
    }
}

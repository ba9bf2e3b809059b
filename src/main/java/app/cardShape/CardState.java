package app.cardShape;

import android.graphics.RectF;

/**
 * What a card may know of its tip: the target's bounds in the overlay's coordinates.
 */
public class CardState {
    private RectF targetBounds;

    public CardState(RectF targetBounds) {
        this.targetBounds = targetBounds;
    }

    public RectF getTargetBounds() {
        return targetBounds;
    }
}

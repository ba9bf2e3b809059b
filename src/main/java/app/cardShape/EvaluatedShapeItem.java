/*
 * Draws a circular hole for ShapeTour with an expanding ring around it. bindView must run first:
 * it fixes the centre and limitValue, which every other method reads. The animators then drive
 * currentValue and evaluatedValue. draw paints from both, and onTouchEvent tests touches against
 * the circle's current size.
 */
package app.cardShape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import base.cardShape.ShapeTour;

/**
 * A circle around the target with a ring that spreads and fades while the circle opens. The value
 * is the circle's radius, from 0 to the limit that covers the target; the evaluated value is the
 * ring's radius, from the limit to 30% beyond it.
 */
public class EvaluatedShapeItem extends BaseShape {
    private static final float MIN_VALUE = 0f;
    /**
     * The ring ends at 1.3 times the limit, so a limit of 100 gives a final ring radius of 130.
     */
    private static final float RING_SCALE = 1.3f;
    /**
     * Ring alpha at the start of the spread, about half opaque. It falls to 0 at full spread.
     */
    private static final int RING_ALPHA = 128;

    private float limitValue;
    private float currentValue = MIN_VALUE;
    private float evaluatedValue;
    private float centerX;
    private float centerY;
    private Paint ringPaint;

    public EvaluatedShapeItem() {
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(Color.WHITE);
    }

    public float getMinValue() {
        return MIN_VALUE;
    }

    public float getLimitValue() {
        return limitValue;
    }

    public float getCurrentValue() {
        return currentValue;
    }

    /**
     * Kept within the bounds, so the animators' checks for the exact end value still hold when a
     * frame overshoots.
     */
    public void setCurrentValue(float currentValue) {
        // Before bindView, limitValue is 0, so every value clamps to 0.
        this.currentValue = Math.max(MIN_VALUE, Math.min(limitValue, currentValue));
    }

    public float getEvalFirst() {
        return limitValue;
    }

    public float getEvalSecond() {
        return limitValue * RING_SCALE;
    }

    public void setEvaluatedValue(float evaluatedValue) {
        this.evaluatedValue = evaluatedValue;
    }

    /**
     * The circle at full size, in the overlay's coordinates.
     */
    public RectF getBounds() {
        return new RectF(centerX - limitValue, centerY - limitValue, centerX + limitValue, centerY + limitValue);
    }

    /**
     * The ring is drawn first and the hole clears its inside, so only the part beyond the circle
     * shows. It fades as it spreads.
     */
    @Override
    public void draw(Canvas canvas) {
        float x = centerX + getOffsetX();
        float y = centerY + getOffsetY();
        // The ring shows only while it is wider than the circle, so resetState's 0 hides it.
        if (evaluatedValue > currentValue) {
            // spread is 0 at the limit and 1 at 1.3 times it. With a limit of 100 and a ring of
            // 115, spread is 0.5 and the alpha is 64.
            float spread = (evaluatedValue - getEvalFirst()) / (getEvalSecond() - getEvalFirst());
            ringPaint.setAlpha((int) (RING_ALPHA * (1 - Math.max(0f, Math.min(1f, spread)))));
            canvas.drawCircle(x, y, evaluatedValue, ringPaint);
        }
        canvas.drawCircle(x, y, currentValue, getClearPaint());
    }

    /**
     * The circle is centred on the target and reaches its corners, plus the padding.
     */
    @Override
    public void bindView(View target, ViewGroup rootView, int padding, Context context) {
        RectF bounds = ShapeTour.getBounds(target, rootView);
        centerX = bounds.centerX();
        centerY = bounds.centerY();
        // Half the diagonal reaches the corners. A 60 by 80 target has a diagonal of 100, so the
        // limit is 50 plus the padding.
        limitValue = (float) Math.hypot(bounds.width(), bounds.height()) / 2 + padding;
    }

    /**
     * Hides the ring once the circle is open; the circle stays.
     */
    @Override
    public void resetState() {
        evaluatedValue = MIN_VALUE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses the unshifted centre, not the draw offset, and the current radius, so a half-open
        // circle accepts fewer touches.
        return Math.hypot(event.getX() - centerX, event.getY() - centerY) <= currentValue;
    }
}

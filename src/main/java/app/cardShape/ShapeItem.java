/*
 * Cuts a rounded-rectangle hole for ShapeTour. bindView computes the full rectangle and its corner
 * radius once. The animators move currentValue between 0 and 1, and draw scales both the rectangle
 * and the radius about the centre by that value. Touches are tested against the full rectangle.
 */
package app.cardShape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import base.cardShape.ShapeTour;

/**
 * A rounded rectangle around the target, opened from its centre. The value runs from 0 (closed) to
 * 1 (the full rectangle); the linear animators drive it.
 */
public class ShapeItem extends BaseShape {
    private static final float MIN_VALUE = 0f;
    private static final float MAX_VALUE = 1f;

    private float currentValue = MIN_VALUE;
    private RectF bounds = new RectF();
    private float cornerRadius;

    public float getMinValue() {
        return MIN_VALUE;
    }

    public float getMaxValue() {
        return MAX_VALUE;
    }

    public float getCurrentValue() {
        return currentValue;
    }

    /**
     * Kept within the bounds, so the animators' checks for the exact end value still hold when a
     * frame overshoots.
     */
    public void setCurrentValue(float currentValue) {
        this.currentValue = Math.max(MIN_VALUE, Math.min(MAX_VALUE, currentValue));
    }

    /**
     * The hole at full size, in the overlay's coordinates.
     */
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public void draw(Canvas canvas) {
        // With MAX_VALUE at 1 this equals currentValue. At 0.5, a 200 by 100 hole is drawn 100 by
        // 50.
        float scale = currentValue / MAX_VALUE;
        float halfWidth = bounds.width() / 2 * scale;
        float halfHeight = bounds.height() / 2 * scale;
        float centerX = bounds.centerX() + getOffsetX();
        float centerY = bounds.centerY() + getOffsetY();
        // The corners shrink with the rectangle, so at 0 the path has no size.
        ShapePathBuilder pathBuilder = new ShapePathBuilder(centerX - halfWidth, centerY - halfHeight,
                centerX + halfWidth, centerY + halfHeight, cornerRadius * scale, cornerRadius * scale);
        canvas.drawPath(pathBuilder.getPath(), getClearPaint());
    }

    /**
     * The hole takes the target's bounds, grown by the padding and the margins.
     */
    @Override
    public void bindView(View target, ViewGroup rootView, int padding, Context context) {
        bounds = ShapeTour.getBounds(target, rootView);
        // The padding grows every side equally, while each margin grows only its own side.
        bounds.set(bounds.left - padding - getMarginLeft(), bounds.top - padding - getMarginTop(),
                bounds.right + padding + getMarginRight(), bounds.bottom + padding + getMarginBottom());
        // A quarter of the shorter side: a 200 by 100 hole gets a radius of 25.
        cornerRadius = Math.min(bounds.width(), bounds.height()) / 4;
    }

    @Override
    public void resetState() {
        // Closes the hole fully. Nothing is cut until an animator raises the value again.
        currentValue = MIN_VALUE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always the full rectangle, even while the hole is still opening.
        return bounds.contains(event.getX(), event.getY());
    }
}

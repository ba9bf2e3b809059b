/*
 * Reverse of the linear grow animation: a ShapeItem's current value runs from its maximum down to
 * its minimum, the view is invalidated on every frame, and the optional listener is called when a
 * frame's value equals the minimum.
 */
package app.cardShape;

import android.animation.ValueAnimator;
import android.view.View;

public class LinearShrinkAnimator extends ShapeAnimator {

    @Override
    public ValueAnimator createAnimator(final View view, final BaseShape baseShape, final AnimationEndListener listener) {
        // The cast throws ClassCastException when the shape is not a ShapeItem.
        final ShapeItem shapeItem = (ShapeItem) baseShape;
        final ValueAnimator valueAnimator =
                ValueAnimator.ofFloat(shapeItem.getMaxValue(), shapeItem.getMinValue());
        valueAnimator.setStartDelay(startDelay);
        valueAnimator.setDuration(duration)
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        shapeItem.setCurrentValue(value);
                        // Exact float comparison; the null check lets callers pass NO_LISTENER.
                        if (shapeItem.getCurrentValue() == shapeItem.getMinValue()) {
                            if (listener != null) listener.onAnimationEnd();
                        }
                        view.invalidate();
                    }
                });
        return valueAnimator;
    }
}

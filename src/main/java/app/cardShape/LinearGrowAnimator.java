/*
 * Animates a ShapeItem's current value from its minimum to its maximum, storing each frame's value
 * and invalidating the view so the shape redraws. The optional listener is called when a frame
 * lands exactly on the maximum. Start delay and duration come from ShapeAnimator.
 */
package app.cardShape;

import android.animation.ValueAnimator;
import android.view.View;

public class LinearGrowAnimator extends ShapeAnimator {

    @Override
    public ValueAnimator createAnimator(final View view, final BaseShape baseShape, final AnimationEndListener listener) {
        // The cast throws ClassCastException when the shape is not a ShapeItem.
        final ShapeItem shapeItem = (ShapeItem) baseShape;

        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(shapeItem.getMinValue(), shapeItem.getMaxValue());
        valueAnimator.setStartDelay(startDelay);
        valueAnimator.setDuration(duration)
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        shapeItem.setCurrentValue(value);
                        // Exact float comparison; the listener is null when the animator was
                        // created through ShapeAnimator.animate.
                        if (shapeItem.getCurrentValue() == shapeItem.getMaxValue()) {
                            if (listener != null) listener.onAnimationEnd();
                        }
                        view.invalidate();
                    }

                });
        return valueAnimator;
    }
}

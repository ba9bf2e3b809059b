/*
 * Animates an EvaluatedShapeItem from its minimum to its limit value. Each frame stores the
 * current value, interpolates a second value from evalFirst to evalSecond by the animation
 * fraction, and invalidates the view so it redraws. When a frame's value equals the limit, the
 * item is reset and the optional listener is told.
 */
package app.cardShape;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

public class EvaluatedGrowAnimator extends ShapeAnimator {
    private FloatEvaluator evaluator;

    public EvaluatedGrowAnimator() {
        initEvaluator();
    }

    private void initEvaluator() {
        evaluator = new FloatEvaluator();
    }

    @Override
    public ValueAnimator createAnimator(final View view, final BaseShape baseShape, final AnimationEndListener listener) {
        final EvaluatedShapeItem item = (EvaluatedShapeItem) baseShape;
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(item.getMinValue(), item.getLimitValue());
        valueAnimator.setStartDelay(startDelay);
        valueAnimator.setDuration(duration)
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        item.setCurrentValue(value);
                        float progress = animation.getAnimatedFraction();
                        // FloatEvaluator returns evalFirst + fraction * (evalSecond - evalFirst);
                        // for example, fraction 0.25 between 10 and 30 gives 15.
                        float eval = evaluator.evaluate(progress, item.getEvalFirst(), item.getEvalSecond());
                        item.setEvaluatedValue(eval);

                        // Only a frame whose value is exactly the limit passes this float equality
                        // test. resetState runs before the listener and before the redraw.
                        if (item.getCurrentValue() == item.getLimitValue()) {
                            item.resetState();
                            if (listener != null) listener.onAnimationEnd();
                        }
                        view.invalidate();
                    }
                });
        return valueAnimator;
    }
}

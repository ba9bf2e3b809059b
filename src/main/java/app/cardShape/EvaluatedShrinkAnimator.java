/*
 * Mirrors the grow animator: it runs from the limit down to the minimum and interpolates the
 * evaluated value from evalSecond back to evalFirst. At the end it only notifies the listener and
 * does not call resetState on the item.
 */
package app.cardShape;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

public class EvaluatedShrinkAnimator extends ShapeAnimator {
    private FloatEvaluator evaluator;

    public EvaluatedShrinkAnimator() {
        initEvaluator();
    }

    private void initEvaluator() {
        evaluator = new FloatEvaluator();
    }

    @Override
    public ValueAnimator createAnimator(final View view, final BaseShape baseShape, final AnimationEndListener listener) {

        final EvaluatedShapeItem item = (EvaluatedShapeItem) baseShape;
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(item.getLimitValue(), item.getMinValue());
        valueAnimator.setStartDelay(startDelay);
        valueAnimator.setDuration(duration).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                item.setCurrentValue(value);
                float progress = animation.getAnimatedFraction();
                // The arguments are swapped compared with growing, so fraction 0 gives evalSecond
                // and fraction 1 gives evalFirst; for example, fraction 0.5 between 30 and 10
                // gives 20.
                float eval = evaluator.evaluate(progress, item.getEvalSecond(), item.getEvalFirst());
                item.setEvaluatedValue(eval);
                // The end test is exact float equality against the minimum, and the listener may
                // be null.
                if (item.getCurrentValue() == item.getMinValue()) {
                    if (listener != null) listener.onAnimationEnd();
                }
                view.invalidate();
            }
        });

        return valueAnimator;
    }
}

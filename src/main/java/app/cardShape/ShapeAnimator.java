/*
 * Base for animators that turn a shape's value range into a ValueAnimator. Subclasses build the
 * animator, and this class holds the shared duration (370 ms by default) and start delay they
 * apply. animate is createAnimator without an end listener.
 */
package app.cardShape;

import android.animation.ValueAnimator;
import android.view.View;

public abstract class ShapeAnimator {
    protected int duration = 370;
    protected long startDelay;

    /**
     * Both constants are null; subclasses check the listener for null before calling it, so
     * NO_LISTENER simply skips the end callback.
     */
    public static final ShapeAnimator NO_ANIMATOR = null;
    public static final AnimationEndListener NO_LISTENER = null;

    public abstract ValueAnimator createAnimator(View view, BaseShape baseShape, AnimationEndListener listener);

    public ValueAnimator animate(View view, BaseShape baseShape){
        return createAnimator(view, baseShape, NO_LISTENER);
    }

    public interface AnimationEndListener{
        void onAnimationEnd();
    }
}

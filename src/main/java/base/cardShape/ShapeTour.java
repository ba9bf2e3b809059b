/*
 * Coordinates a tip overlay. attachTo and the setters only store configuration; show then adds the
 * overlay, binds the shape to the target, builds the card and starts the grow animator. The shape,
 * overlay, hole bounds and running animator are shared by show, the overlay's layout, draw and
 * touch handling, and finish. attachTo must be called before show, since show uses the shape
 * without a null check. finish leads to remove, which runs its work once.
 */
package base.cardShape;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.cardShape.BaseCardContent;
import app.cardShape.BaseShape;
import app.cardShape.CardState;
import app.cardShape.EvaluatedShapeItem;
import app.cardShape.ShapeAnimator;
import app.cardShape.ShapeItem;

/**
 * A one-time tip over the whole window: the screen is dimmed with the background colour, the
 * target shows through a hole cut by the shape, and the card sits beside it, with the arrow
 * between them when one is set. show() opens the hole with the grow animator; a tap closes it with
 * the shrink animator, then the overlay goes away and the finish listener runs.
 */
public class ShapeTour {
    /**
     * The vertical space between hole and card. ARROW_GAP_DP replaces it when an arrow is set, to
     * leave room for the arrow. Both are converted with the screen density, so 16 dp is 48 px at
     * density 3.
     */
    private static final int CARD_GAP_DP = 16;
    private static final int ARROW_GAP_DP = 56;

    private ViewGroup rootView;
    private View target;
    private BaseShape shape;
    private int padding;
    /**
     * Only the circle overload can set this to true; the rectangle overloads pass false.
     */
    private boolean targetTouchable;
    private int backgroundColor;
    private ShapeAnimator growAnimator;
    private ShapeAnimator shrinkAnimator;
    private BaseCardContent content;
    private ShapeArrow arrow;
    private OnFinishListener onFinishListener;

    private OverlayView overlay;
    private View contentView;
    /**
     * The full-size hole, fixed in show. The card's placement and the arrow use it even while the
     * hole is still opening.
     */
    private RectF holeBounds;
    /**
     * The grow or shrink animator in progress, kept so that finish can cancel the grow.
     */
    private ValueAnimator runningAnimator;
    /**
     * Set by the first finish call; nothing resets it.
     */
    private boolean finishing;

    /**
     * The window's root view; the overlay is added to it.
     */
    public ShapeTour(View rootView) {
        // The cast fails at once if the view is not a ViewGroup.
        this.rootView = (ViewGroup) rootView;
    }

    /**
     * A rounded rectangle around the target, grown by the dimension paddingRes.
     */
    public void attachTo(View target, ShapeItem shapeItem, int paddingRes) {
        // paddingRes is a dimension resource id, converted here to whole pixels.
        attach(target, shapeItem, target.getResources().getDimensionPixelSize(paddingRes), false);
    }

    public void attachTo(View target, ShapeItem shapeItem) {
        attach(target, shapeItem, 0, false);
    }

    /**
     * A circle around the target. With targetTouchable, a touch inside the circle goes to the
     * target instead of closing the tip.
     */
    public void attachTo(View target, boolean targetTouchable) {
        attach(target, new EvaluatedShapeItem(), 0, targetTouchable);
    }

    private void attach(View target, BaseShape shape, int padding, boolean targetTouchable) {
        this.target = target;
        this.shape = shape;
        this.padding = padding;
        this.targetTouchable = targetTouchable;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setAnimators(ShapeAnimator growAnimator, ShapeAnimator shrinkAnimator) {
        this.growAnimator = growAnimator;
        this.shrinkAnimator = shrinkAnimator;
    }

    public void setContent(BaseCardContent content) {
        setContent(content, null);
    }

    public void setContent(BaseCardContent content, ShapeArrow arrow) {
        this.content = content;
        this.arrow = arrow;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public void show() {
        Context context = rootView.getContext();
        overlay = new OverlayView(context);
        // Added last, so the overlay draws above the root's other children and receives touches
        // before them.
        rootView.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Bounds come from window locations, so the target must already be laid out when show
        // runs.
        shape.bindView(target, rootView, padding, context);
        // The shape must be one of the two built-in kinds, since any other BaseShape fails the
        // cast.
        holeBounds = shape instanceof EvaluatedShapeItem ? ((EvaluatedShapeItem) shape).getBounds() : ((ShapeItem) shape).getBounds();

        if (content != null) {
            // Gets a new, empty CardState each time. The card is added unpositioned, and onLayout
            // later moves it off the hole.
            contentView = content.onCreateView(context, new CardState(), overlay);
            overlay.addView(contentView);
        }
        if (growAnimator != null) {
            // NO_LISTENER, because nothing waits for the grow to end.
            runningAnimator = growAnimator.createAnimator(overlay, shape, ShapeAnimator.NO_LISTENER);
            runningAnimator.start();
        }
    }

    /**
     * Runs once: later taps while the hole closes are ignored.
     */
    private void finish() {
        if (finishing) {
            return;
        }
        finishing = true;
        // Cancelling the grow keeps it from competing with the shrink over the shape's value.
        if (runningAnimator != null) {
            runningAnimator.cancel();
        }
        // Without a shrink animator, the overlay goes at once.
        if (shrinkAnimator == null) {
            remove();
            return;
        }
        runningAnimator = shrinkAnimator.createAnimator(overlay, shape, new ShapeAnimator.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                remove();
            }
        });
        runningAnimator.start();
    }

    private void remove() {
        // A null parent means the overlay was already removed, so the listener runs only once.
        if (overlay.getParent() == null) {
            return;
        }
        rootView.removeView(overlay);
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
    }

    /**
     * A view's bounds in the coordinates of root, which contains it.
     */
    public static RectF getBounds(View view, ViewGroup root) {
        int[] viewLocation = new int[2];
        int[] rootLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        root.getLocationInWindow(rootLocation);
        // Subtracting the root's window position gives root-relative coordinates. A view at y 300
        // in a root at y 75 gets a top of 225.
        float left = viewLocation[0] - rootLocation[0];
        float top = viewLocation[1] - rootLocation[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Drawn on its own layer, so the shape's clear paint cuts through the dimming only.
     */
    private class OverlayView extends FrameLayout {

        OverlayView(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; this turns it on.
            setWillNotDraw(false);
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        /**
         * A card that covers the hole moves below it, or above it when the hole is in the lower
         * half.
         */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (contentView == null) {
                return;
            }
            // With an arrow at density 2, the gap is 56 times 2, or 112 px.
            float gap = (arrow != null ? ARROW_GAP_DP : CARD_GAP_DP) * getResources().getDisplayMetrics().density;
            // Tests the card against the hole grown by the gap, so the card moves only when it
            // comes closer than the gap.
            if (contentView.getTop() < holeBounds.bottom + gap && contentView.getBottom() > holeBounds.top - gap) {
                if (holeBounds.centerY() < getHeight() / 2f) {
                    // Moves the card's top to one gap below the hole. The layout position is
                    // unchanged, so each layout pass recomputes the translation from it.
                    contentView.setTranslationY(holeBounds.bottom + gap - contentView.getTop());
                } else {
                    contentView.setTranslationY(holeBounds.top - gap - contentView.getBottom());
                }
            }
        }

        /**
         * The arrow goes before the shape, so the hole also clears any part of it that reaches
         * inside.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(backgroundColor);
            // A height of 0 means the card has not been laid out yet.
            if (arrow != null && contentView != null && contentView.getHeight() > 0) {
                // Translation is added so the arrow starts where the card is drawn, not at its
                // layout position.
                RectF card = new RectF(contentView.getLeft(), contentView.getTop() + contentView.getTranslationY(),
                        contentView.getRight(), contentView.getBottom() + contentView.getTranslationY());
                arrow.draw(canvas, card, holeBounds);
            }
            shape.draw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning false lets the touch fall through to the views beneath the overlay, so the
            // target receives it.
            if (targetTouchable && shape.onTouchEvent(event)) {
                return false;
            }
            // Only lifting the finger closes the tip, once per gesture. Returning true keeps the
            // rest of the gesture on the overlay.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                finish();
            }
            return true;
        }
    }
}

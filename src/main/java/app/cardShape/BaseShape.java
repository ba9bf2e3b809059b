/*
 * Abstract base for a shape drawn onto a canvas. Subclasses supply drawing, view binding, touch
 * handling and state reset, while this class holds the shared offset and margin values and one
 * paint that erases pixels. Offsets and margins are plain stored values: setOffsetX and setOffsetY
 * do not call the onOffsetXChanged or onOffsetYChanged hooks, so a caller that needs both must
 * invoke the hook itself.
 */
package app.cardShape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseShape {
    /**
     * Created once in the constructor and handed out by getClearPaint, so every caller of one
     * shape shares the same Paint instance.
     */
    private Paint clearPaint;

    private float offsetX;
    private float offsetY;

    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    public BaseShape() {
        clearPaint = createClearPaint();
    }

    private Paint createClearPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFF);
        paint.setAlpha(0);
        // CLEAR transfer mode erases the destination pixels to transparent wherever this paint
        // draws, so the color and alpha set above have no visible effect.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }

    public abstract void draw(Canvas canvas);

    /**
     * Empty hook that subclasses may override to react to a new horizontal offset; the setters
     * here never call it.
     */
    public void onOffsetXChanged(float offsetX) {
    }

    public void onOffsetYChanged(float offsetY) {
    }

    public abstract void bindView(View target, ViewGroup rootView, int padding, Context context);

    public Paint getClearPaint() {
        return clearPaint;
    }
    public abstract void resetState();

    public abstract boolean onTouchEvent(MotionEvent event);

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }
}

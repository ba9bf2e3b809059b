/*
 * Draws a straight line with a two-stroke arrowhead from a card rectangle to a target rectangle,
 * using one shared stroke paint.
 */
package base.cardShape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A white arrow from the tip's card to its target. Sizes are raw pixels.
 */
public class ShapeArrow {
    private static final float HEAD_LENGTH = 30f;
    /**
     * Each head stroke turns 150 degrees from the shaft's direction, which leaves 30 degrees
     * either side of the reversed shaft.
     */
    private static final double HEAD_ANGLE = Math.toRadians(150);

    private Paint paint;

    public ShapeArrow() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5f);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Runs from the card's edge that faces the target to the target's facing edge. Nothing is drawn
     * while the two overlap vertically.
     */
    public void draw(Canvas canvas, RectF card, RectF target) {
        float startX = card.centerX();
        float endX = target.centerX();
        float startY;
        float endY;
        // card.top at or below target.bottom means the card lies beneath the target, so the arrow
        // points up.
        if (card.top >= target.bottom) {
            startY = card.top;
            endY = target.bottom;
        } else if (card.bottom <= target.top) {
            startY = card.bottom;
            endY = target.top;
        } else {
            return;
        }
        canvas.drawLine(startX, startY, endX, endY, paint);
        // The shaft's direction from start to end; the head strokes turn back from it at the tip.
        double angle = Math.atan2(endY - startY, endX - startX);
        // For an upward shaft the angle is -90 degrees. The strokes then point to 60 and -240
        // degrees, ending 15 px right or left and about 26 px below the tip.
        canvas.drawLine(endX, endY, endX + (float) (HEAD_LENGTH * Math.cos(angle + HEAD_ANGLE)),
                endY + (float) (HEAD_LENGTH * Math.sin(angle + HEAD_ANGLE)), paint);
        canvas.drawLine(endX, endY, endX + (float) (HEAD_LENGTH * Math.cos(angle - HEAD_ANGLE)),
                endY + (float) (HEAD_LENGTH * Math.sin(angle - HEAD_ANGLE)), paint);
    }
}

/*
 * The constructor runs buildPath once with all four corners rounded, and getPath returns the
 * result. The outline starts on the right side just below the top corner and goes top-right,
 * top-left, bottom-left and bottom-right, joining the corners with straight edges. Each corner
 * helper names the edge it runs into and takes the flag for one corner.
 */
package app.cardShape;

import android.graphics.Path;

/**
 * Builds a closed rectangular path whose corners are drawn as quadratic curves.
 */
public class ShapePathBuilder {
    private Path path;

    public ShapePathBuilder(float left, float top, float right, float bottom, float rx, float ry) {
        buildPath(left, top, right, bottom, rx, ry, true, true, true, true);
    }

    private void buildPath(float left, float top, float right, float bottom, float rx, float ry,
                           boolean lt, boolean tr, boolean rb, boolean bl) {
        float width = right - left;
        float height = bottom - top;

        // Radii are limited to half a side so opposite corners never overlap; for example, width
        // 100 with rx 80 gives rxcut 50 and horizontalGap 0.
        final float rxcut = clamp(rx, 0, width / 2);
        final float rycut = clamp(ry, 0, height / 2);

        final float horizontalGap = width - 2 * rxcut;
        final float verticalGap = height - 2 * rycut;

        path = new Path();
        // Relative moves that follow need this absolute start point at (right, top + rycut).
        path.moveTo(right, top + rycut);

        addTopEdge(rxcut, rycut, tr);
        path.rLineTo(-horizontalGap, 0);

        addLeftEdge(rxcut, rycut, lt);
        path.rLineTo(0, verticalGap);

        addBottomEdge(rxcut, rycut, bl);
        path.rLineTo(horizontalGap, 0);

        addRightEdge(rxcut, rycut, rb);
        path.rLineTo(0, -verticalGap);

        path.close();
    }

    /**
     * Bottom-right corner, ending at (right, bottom - rycut). With the corner enabled, the control
     * point at the true corner bends the curve; otherwise two straight legs pass through the
     * square corner.
     */
    private void addRightEdge(float rxcut, float rycut, boolean cornerEnabled) {
        if (cornerEnabled)
            path.rQuadTo(rxcut, 0, rxcut, -rycut);
        else {
            path.rLineTo(rxcut, 0);
            path.rLineTo(0, -rycut);
        }
    }

    /**
     * Top-left corner, ending at (left, top + rycut).
     */
    private void addLeftEdge(float rxcut, float rycut, boolean cornerEnabled) {
        if (cornerEnabled)
            path.rQuadTo(-rxcut, 0, -rxcut, rycut);
        else {
            path.rLineTo(-rxcut, 0);
            path.rLineTo(0, rycut);
        }
    }

    /**
     * Top-right corner, running from the start point to (right - rxcut, top).
     */
    private void addTopEdge(float rxcut, float rycut, boolean cornerEnabled) {
        if (cornerEnabled)
            path.rQuadTo(0, -rycut, -rxcut, -rycut);
        else {
            path.rLineTo(0, -rycut);
            path.rLineTo(-rxcut, 0);
        }
    }

    /**
     * Bottom-left corner, ending at (left + rxcut, bottom).
     */
    private void addBottomEdge(float rxcut, float rycut, boolean cornerEnabled) {
        if (cornerEnabled)
            path.rQuadTo(0, rycut, rxcut, rycut);
        else {
            path.rLineTo(0, rycut);
            path.rLineTo(rxcut, 0);
        }
    }

    public Path getPath() {
        return path;
    }

    /**
     * Negative values become 0 and values above max become max. Resetting to 0 rather than to min
     * gives the same result only because every caller passes min 0.
     */
    private float clamp(float value, float min, float max) {
        if (value < min) {
            value = 0;
        }
        return value > max ? max : value;
    }
}

/*
 * Creates a new antialiased Paint of the given colour on each call, either filling shapes or
 * stroking outlines with a given width, so a caller may change it freely.
 */
package hu.soltavio.eventsbox.util;

import android.graphics.Paint;

/**
 * Factories for simple antialiased paints.
 */
public class PaintUtil {

    public static Paint getSolidFillPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    public static Paint getSolidStrokePaint(int color, float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // Width is in pixels; 0 draws a one-pixel hairline.
        paint.setStrokeWidth(width);
        paint.setColor(color);
        return paint;
    }
}

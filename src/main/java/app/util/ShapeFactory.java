package app.util;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * Makes plain drawn backgrounds.
 */
public class ShapeFactory {
    /**
     * A rectangle of one colour and alpha with the given corner radii (top left, top right, bottom
     * right, bottom left).
     */
    public static ShapeDrawable createShape(float topLeft, float topRight, float bottomRight, float bottomLeft,
            int color, int alpha) {
        float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        drawable.getPaint().setColor(color);
        drawable.setAlpha(alpha);
        return drawable;
    }
}

/*
 * Creates GradientDrawable backgrounds in code. It offers rounded rectangles with a solid fill,
 * with a gradient fill, or with a fill plus a border, and a fixed-size oval with a gradient fill.
 * Each call returns a new drawable, so a caller can change one without affecting another view's
 * background.
 */
package com.drabetro.cloud.base;

import android.graphics.drawable.GradientDrawable;

/**
 * Builds rounded rectangle and oval backgrounds in code.
 */
public class ShapeUtils {

    public static GradientDrawable createRectangleGradientDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // A radius of 0 gives square corners, and the radius applies to all four corners alike.
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createRectangleGradientDrawable(float radius, int[] colors,
                                                                  GradientDrawable.Orientation orientation) {
        // The colors array gives the gradient stops along the orientation. No solid colour is set,
        // so the array alone decides the fill.
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Filled rectangle with a border. The colours are read as most callers pass them: the border
     * colour first, then the fill colour.
     */
    public static GradientDrawable createRectangleGradientDrawableWithBorder(float radius, int borderColor,
                                                                            int fillColor, int strokeWidth) {
        // The border is drawn over the solid-fill rectangle, and setStroke takes its width in
        // pixels. For example, (8f, border, white, 1) gives a white rectangle with 8px corners and
        // a 1px border.
        GradientDrawable drawable = createRectangleGradientDrawable(radius, fillColor);
        drawable.setStroke(strokeWidth, borderColor);
        return drawable;
    }

    public static GradientDrawable createCircleGradientDrawable(int width, int height, int[] colors,
                                                               GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.OVAL);
        // setSize gives the oval an intrinsic size, which is used when the view wraps its content.
        // If width and height differ, the shape is an ellipse.
        drawable.setSize(width, height);
        return drawable;
    }
}

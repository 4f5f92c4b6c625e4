/*
 * Styles views with theme colours. applyButtonState either enables a TextView with white text on a
 * left-to-right theme gradient, or disables it with grey text on a light grey bordered gradient;
 * both use 2dp corners. applySelectedBackground sets a flat background colour, taken from the
 * theme when selected and grey otherwise.
 */
package com.drabetro.cloud.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;

import ynurl.cxcn.com.R;

public class ViewStyleUtils {
    public static void applyButtonState(Context context, TextView button, boolean enabled) {
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        int textColor;
        Drawable background;
        if (enabled) {
            // Opaque white in ARGB.
            textColor = 0xFFFFFFFF;
            button.setEnabled(true);
            background = ShapeUtils.createRectangleGradientDrawable(
                    cornerRadius,
                    TemplateManager.getGradientThemeColor(context),
                    GradientDrawable.Orientation.LEFT_RIGHT
            );
        } else {
            textColor = context.getResources().getColor(R.color.color_aaaaaa);
            int startFillColor = context.getResources().getColor(R.color.color_f4f4f4);
            int endFillColor = context.getResources().getColor(R.color.color_f7f7f7);
            int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
            button.setEnabled(false);
            // The disabled look fills from f4f4f4 to f7f7f7 with a 1dp border.
            background = ShapeUtils.createRectangleGradientDrawableWithBorder(
                    cornerRadius,
                    startFillColor,
                    endFillColor,
                    strokeWidth
            );
        }

        button.setTextColor(textColor);
        button.setBackground(background);
    }

    public static void applySelectedBackground(Context context, View view, boolean selected) {
        int backgroundColor;
        if (selected) {
            // Uses the second theme gradient colour, so that array must hold at least two entries.
            backgroundColor = TemplateManager.getGradientThemeColor(context)[1];
        } else {
            backgroundColor = context.getResources().getColor(R.color.color_dedede);
        }
        view.setBackgroundColor(backgroundColor);
    }
}

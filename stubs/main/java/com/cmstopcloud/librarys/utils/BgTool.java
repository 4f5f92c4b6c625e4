/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): puts an "icon"
 * string (the app's text_icon_* strings, plain words here) on a TextView with its colour or
 * background.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class BgTool {

    /**
     * Shows the icon string; the text colour stays the one the layout gave the view.
     */
    public static void setTextColorAndIcon(Context context, TextView textView, int iconRes) {
        if (textView == null) {
            return;
        }
        textView.setText(context.getString(iconRes));
    }

    /**
     * Shows the icon string in the given colour: a colour resource id when isColorRes is true,
     * otherwise a colour value.
     */
    public static void setTextColorAndIcon(Context context, TextView textView, int iconRes, int color, boolean isColorRes) {
        if (textView == null) {
            return;
        }
        textView.setText(context.getString(iconRes));
        textView.setTextColor(isColorRes ? context.getResources().getColor(color) : color);
    }

    /**
     * Shows the icon string in white on a small round grey background.
     */
    public static void setTextBgIcon(Context context, TextView textView, int iconRes) {
        if (textView == null) {
            return;
        }
        textView.setText(context.getString(iconRes));
        textView.setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(context.getResources().getDisplayMetrics().density * 8);
        background.setColor(Color.parseColor("#cccccc"));
        textView.setBackground(background);
    }
}

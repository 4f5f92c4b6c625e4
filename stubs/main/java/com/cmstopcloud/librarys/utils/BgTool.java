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

    public static void setTextColorAndIcon(Context context, TextView textView, int iconRes) {
        if (textView == null) {
            return;
        }
        textView.setText(context.getString(iconRes));
    }

    // color is a colour resource id when isColorRes, else a colour value
    public static void setTextColorAndIcon(Context context, TextView textView, int iconRes, int color, boolean isColorRes) {
        if (textView == null) {
            return;
        }
        textView.setText(context.getString(iconRes));
        textView.setTextColor(isColorRes ? context.getResources().getColor(color) : color);
    }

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

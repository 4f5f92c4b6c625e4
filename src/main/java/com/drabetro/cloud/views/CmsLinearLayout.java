/*
 * Finds a row's title as the first TextView in a depth-first, child-order walk of the layout; the
 * relative-layout variant uses the same search.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Root of a list row; getTextView gives the row's title, its first TextView.
 */
public class CmsLinearLayout extends LinearLayout {

    public CmsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTextView() {
        return findTitle(this);
    }

    static TextView findTitle(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Nested groups are searched before the child itself is tested. For example, children
            // [ImageView, group{TextView A}, TextView B] give A. With no TextView anywhere, the
            // result is null.
            TextView found = child instanceof ViewGroup ? findTitle((ViewGroup) child) : null;
            if (child instanceof TextView || found != null) {
                return found != null ? found : (TextView) child;
            }
        }
        return null;
    }
}

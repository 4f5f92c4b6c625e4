package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ynurl.cxcn.com.R;

/**
 * Root of a list row; getTextView gives the row's title.
 */
public class CmsLinearLayout extends LinearLayout {

    public CmsLinearLayout(Context context) {
        super(context);
    }

    public CmsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The child with id news_item_title, or else the first TextView inside this row.
     */
    public TextView getTextView() {
        return findTitle(this);
    }

    static TextView findTitle(ViewGroup root) {
        View title = root.findViewById(R.id.news_item_title);
        if (title instanceof TextView) {
            return (TextView) title;
        }
        return findFirstTextView(root);
    }

    private static TextView findFirstTextView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = findFirstTextView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

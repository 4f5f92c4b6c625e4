package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Root of a list row; getTextView gives the row's title, its first TextView.
 */
public class CmsRelativeLayout extends RelativeLayout {

    public CmsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same depth-first search as CmsLinearLayout; null when the row holds no TextView.
     */
    public TextView getTextView() {
        return CmsLinearLayout.findTitle(this);
    }
}

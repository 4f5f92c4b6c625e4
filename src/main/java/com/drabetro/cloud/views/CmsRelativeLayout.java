package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Root of a list row; getTextView gives the row's title.
 */
public class CmsRelativeLayout extends RelativeLayout {

    public CmsRelativeLayout(Context context) {
        super(context);
    }

    public CmsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The child with id news_item_title, or else the first TextView inside this row.
     */
    public TextView getTextView() {
        return CmsLinearLayout.findTitle(this);
    }
}

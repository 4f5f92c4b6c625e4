/*
 * A TextView for the last line of an account news row, showing one piece of timing text and taking
 * no room when there is none.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

/**
 * Bottom line of an account news row: when it was published (the time text, else the date).
 */
public class POANewsItemBottomView extends TextView {

    public POANewsItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(RecyclerViewWithHeaderFooter parent, POAInfoItemEntity entity,
                         RecyclerViewWithHeaderFooter.ItemViewHolder holder) {
        // time wins when it is non-empty: with time empty and published set, published is shown;
        // with both empty, the text is empty and the view goes GONE.
        String text = TextUtils.isEmpty(entity.getTime()) ? entity.getPublished() : entity.getTime();
        setText(text);
        // GONE rather than INVISIBLE, so the empty line takes no space in the row.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}

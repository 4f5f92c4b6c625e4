/*
 * Lays out two single-line, end-ellipsized small texts side by side, source first and publish time
 * second, and hides each one when its text is empty. bindData fills both from a news item and
 * resets the source colour. applyOfficialAccountStyle then recolours the source with the theme
 * colour, so it has to be called after bindData, which would otherwise undo it.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;

import ynurl.cxcn.com.R;

/**
 * Bottom line of a news row: the source and the publish time.
 */
public class FiveNewsItemBottomView extends LinearLayout {
    private TextView sourceView;
    private TextView timeView;

    public FiveNewsItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        sourceView = createText(context);
        timeView = createText(context);
        // The cast is valid because createText attached the view with this layout's own
        // LayoutParams. The margin spaces the time away from the source.
        LayoutParams timeParams = (LayoutParams) timeView.getLayoutParams();
        timeParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.base_item_spacing);
    }

    private TextView createText(Context context) {
        TextView textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // getDimension already returns pixels, hence the pixel unit here.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base_item_small_text));
        textView.setTextColor(getResources().getColor(R.color.base_item_secondary_text));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    public void bindData(NewItem item) {
        sourceView.setTextColor(getResources().getColor(R.color.base_item_secondary_text));
        setText(sourceView, item.getSource());
        setText(timeView, item.getPublished());
    }

    private void setText(TextView view, String text) {
        view.setText(text);
        // TextUtils.isEmpty treats null as empty, so a missing field hides its view too.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * In official-account lists the source is the account, shown in the theme colour.
     */
    public void applyOfficialAccountStyle() {
        sourceView.setTextColor(ActivityUtils.getThemeColor(getContext()));
    }
}

/*
 * Holds a detail page's collected and praised flags and shows each one as the label of an
 * equal-width text button. Each setter stores its flag and switches its button between the plain
 * label and the done label. The getters return the stored flag, and no taps are handled here.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import ynurl.cxcn.com.R;

// the detail page's bottom bar: collected and praised
public class OldNewsDetailBottomView extends LinearLayout {
    private TextView collectView;
    private TextView praiseView;
    private boolean collected;
    private boolean praised;

    public OldNewsDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        collectView = createButton(context);
        praiseView = createButton(context);
        // Sets the starting labels. These calls must follow createButton because the setters write
        // to the button views.
        setCollected(false);
        setPraised(false);
    }

    private TextView createButton(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
        collectView.setText(collected ? R.string.base_collected : R.string.base_collect);
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
        praiseView.setText(praised ? R.string.base_praised : R.string.base_praise);
    }
}

package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;

import ynurl.cxcn.com.R;

/**
 * A row of five stars. Tapping a star lights it and the ones before it, and tells the listener
 * how many are lit (1 to 5).
 */
public class POAStarView extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private OnStarClickListener onStarClickListener;

    public interface OnStarClickListener {
        void onStarClick(int count);
    }

    public POAStarView(Context context) {
        this(context, null);
    }

    public POAStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setText(R.string.poa_star);
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            star.setPadding(padding, 0, padding, 0);
            final int starCount = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCount(starCount);
                    if (onStarClickListener != null) {
                        onStarClickListener.onStarClick(starCount);
                    }
                }
            });
            addView(star);
        }
        setCount(0);
    }

    public void setOnStarClickListener(OnStarClickListener listener) {
        this.onStarClickListener = listener;
    }

    // lights the first count stars
    private void setCount(int count) {
        int litColor = ActivityUtils.getThemeColor(getContext());
        int dimColor = getResources().getColor(R.color.color_dedede);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < count ? litColor : dimColor);
        }
    }
}

/*
 * Builds five star TextViews in its constructor, each with a click handler that recolours all five
 * and passes the count to an optional listener. The stars are the only children, so child index j
 * is star j+1.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;

import ynurl.cxcn.com.R;

/**
 * Five stars: a tap lights the star and the ones before it and reports how many (1 to 5).
 */
public class POAStarView extends LinearLayout {
    private OnStarClickListener onStarClickListener;

    public interface OnStarClickListener {
        void onStarClick(int count);
    }

    public POAStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 1; i <= 5; i++) {
            // The loop variable is copied into a final local for the anonymous listener; star i
            // reports i.
            final int count = i;
            TextView star = new TextView(context);
            star.setText(R.string.poa_star);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the third star gives count 3: children 0 to 2 take the theme colour
                    // and 3 and 4 take 0xffdedede. All five are repainted on each tap, so a lower
                    // rating also works.
                    for (int j = 0; j < 5; j++) {
                        ((TextView) getChildAt(j)).setTextColor(j < count ? ActivityUtils.getThemeColor(getContext()) : 0xffdedede);
                    }
                    // With no listener set, a tap still recolours the stars.
                    if (onStarClickListener != null) onStarClickListener.onStarClick(count);
                }
            });
            addView(star);
        }
    }

    public void setOnStarClickListener(OnStarClickListener listener) {
        this.onStarClickListener = listener;
    }
}

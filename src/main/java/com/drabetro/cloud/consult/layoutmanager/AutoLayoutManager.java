package com.drabetro.cloud.consult.layoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flowing layout: items are placed left to right and wrap to the next row when the width is used
 * up; the height wraps all rows (the lists are short tag lists). Rows start at the left edge.
 */
public class AutoLayoutManager extends RecyclerView.LayoutManager {

    public AutoLayoutManager(Context context, boolean centerRows) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Items keep their own size in both directions, which lets tags of different widths share
        // a row.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure runs this layout while measuring, so a wrap_content height covers every
        // row.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass lays out all items from scratch. Nothing scrolls, so the whole list has to
        // fit.
        detachAndScrapAttachedViews(recycler);
        int x = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            // Wraps only when the row already holds an item, so an item wider than the space gets
            // a row of its own. Example: width 300, no padding, items 120, 120, 100; the third
            // would end at 340, so it starts row 2 at x 0.
            if (x + w > getWidth() - getPaddingRight() && x > getPaddingLeft()) {
                // The next row starts below the tallest item of this one.
                top += rowHeight;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            layoutDecorated(child, x, top, x + w, top + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}

package com.drabetro.cloud.consult.layoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Flowing layout: items are placed left to right and wrap to the next row when the width is used
 * up. With centerRows each row is centred, otherwise rows start at the left edge. All items are
 * laid out (the lists are short tag lists); the height wraps them, and if the view is shorter the
 * rows scroll vertically.
 */
public class AutoLayoutManager extends RecyclerView.LayoutManager {

    private final boolean centerRows;
    private int scrollOffset;
    private int contentHeight;

    public AutoLayoutManager(Context context, boolean centerRows) {
        this.centerRows = centerRows;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (state.getItemCount() == 0) {
            scrollOffset = 0;
            contentHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int x = left;
        int rowHeight = 0;
        List<View> row = new ArrayList<>();
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // wrap when this item does not fit after the ones already in the row
            if (x + w > right && !row.isEmpty()) {
                placeRow(row, x, right, top);
                row.clear();
                top += rowHeight;
                x = left;
                rowHeight = 0;
            }
            layoutDecorated(child, x + lp.leftMargin, top + lp.topMargin,
                    x + lp.leftMargin + getDecoratedMeasuredWidth(child),
                    top + lp.topMargin + getDecoratedMeasuredHeight(child));
            row.add(child);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        placeRow(row, x, right, top);
        contentHeight = top + rowHeight + getPaddingBottom();
        // keep the offset in range after the data changed, then apply it
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));
        offsetChildrenVertical(-scrollOffset);
    }

    /**
     * Moves a finished row to the middle of the width when centerRows is set.
     */
    private void placeRow(List<View> row, int rowEnd, int right, int top) {
        if (!centerRows || row.isEmpty()) {
            return;
        }
        int shift = (right - rowEnd) / 2;
        if (shift <= 0) {
            return;
        }
        for (View child : row) {
            child.offsetLeftAndRight(shift);
        }
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    public boolean canScrollVertically() {
        return maxScroll() > 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollOffset + dy, maxScroll()));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}

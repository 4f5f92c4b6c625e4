/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, not served by the registry),
 * keeping the ProGuard names the app's MoreNewsActivity uses: a(c)/a(a) set the refresh and
 * load-more listeners, h()/g() stop their indicators.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.j;

import ynurl.cxcn.com.R;

/**
 * Holds one content view (its first child). Dragging the content down from its top past 60dp
 * refreshes; dragging it up at its end past 60dp, or scrolling a RecyclerView content to its
 * end, loads more. autoRefresh() and autoLoadmore() do the same from code.
 */
public class SmartRefreshLayout extends FrameLayout implements j {
    private static final int TRIGGER_DISTANCE_DP = 60;

    private com.scwang.smartrefresh.layout.c.c refreshListener;
    private com.scwang.smartrefresh.layout.c.a loadmoreListener;
    private TextView headerView;
    private TextView footerView;
    private View contentView;
    private boolean refreshing;
    private boolean loading;
    private final int touchSlop;
    private final int triggerDistance;
    // drag state: 1 pulling down, -1 pulling up, 0 none
    private int dragDirection;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (TRIGGER_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildCount() > 0 ? getChildAt(0) : null;
        headerView = createIndicator(R.string.lib_refreshing, Gravity.TOP);
        footerView = createIndicator(R.string.lib_loading_more, Gravity.BOTTOM);
        if (contentView instanceof RecyclerView) {
            ((RecyclerView) contentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        autoLoadmore();
                    }
                }
            });
        }
    }

    private TextView createIndicator(int textRes, int gravity) {
        TextView indicator = new TextView(getContext());
        int padding = triggerDistance / 6;
        indicator.setPadding(padding, padding, padding, padding);
        indicator.setGravity(Gravity.CENTER);
        indicator.setText(textRes);
        indicator.setBackgroundColor(0xEEF4F4F4);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return indicator;
    }

    /**
     * Sets the pull-down refresh listener.
     */
    public SmartRefreshLayout a(com.scwang.smartrefresh.layout.c.c listener) {
        this.refreshListener = listener;
        return this;
    }

    /**
     * Sets the load-more listener.
     */
    public SmartRefreshLayout a(com.scwang.smartrefresh.layout.c.a listener) {
        this.loadmoreListener = listener;
        return this;
    }

    /**
     * Refreshes as a pull-down does: shows the refresh indicator and calls the refresh listener.
     * False when a refresh or load is already running.
     */
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        showIndicator(headerView, true);
        if (refreshListener != null) {
            refreshListener.b(this);
        }
        return true;
    }

    /**
     * Loads more as a pull-up does: shows the load-more indicator and calls the load-more
     * listener. False when a refresh or load is already running.
     */
    public boolean autoLoadmore() {
        if (refreshing || loading) {
            return false;
        }
        loading = true;
        showIndicator(footerView, true);
        if (loadmoreListener != null) {
            loadmoreListener.a(this);
        }
        return true;
    }

    @Override
    public j g() {
        loading = false;
        showIndicator(footerView, false);
        return this;
    }

    @Override
    public j h() {
        refreshing = false;
        showIndicator(headerView, false);
        return this;
    }

    private void showIndicator(TextView indicator, boolean show) {
        if (indicator != null) {
            indicator.bringToFront();
            indicator.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || loading || contentView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && !contentView.canScrollVertically(-1)) {
                    dragDirection = 1;
                } else if (dy < -touchSlop && !contentView.canScrollVertically(1)) {
                    dragDirection = -1;
                }
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragDirection == 0 || contentView == null) {
            return super.onTouchEvent(event);
        }
        // the content follows half of the finger's travel
        float offset = (event.getY() - downY) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                contentView.setTranslationY(dragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean released = event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) >= triggerDistance;
                int direction = dragDirection;
                dragDirection = 0;
                contentView.setTranslationY(0);
                if (released) {
                    if (direction > 0) {
                        autoRefresh();
                    } else {
                        autoLoadmore();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}

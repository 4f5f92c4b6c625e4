/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): a vertical layout
 * holding a scrollable view with a pull-down-to-refresh header above it and a load-more footer
 * below it.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ynurl.cxcn.com.R;

/**
 * Pull-down refresh: drag the view down from its top past the header height, or call
 * doPullRefreshing; the listener's onPullDownToRefresh runs and the owner ends it with
 * onPullDownRefreshComplete. Load more: with scroll loading on, reaching the end of the view
 * (or calling startLoading) runs onPullUpToRefresh while more data is expected (setHasMoreData);
 * with pull loading on, dragging up at the end does the same. The owner ends it with
 * onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBases<T extends View> extends LinearLayout {
    // how far (dp) the header must be pulled before a release refreshes
    private static final int REFRESH_DISTANCE_DP = 60;

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBases<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBases<V> refreshView);
    }

    private final T refreshableView;
    private final LinearLayout headerLayout;
    private final TextView headerStateText;
    private final TextView headerTimeText;
    protected final TextView footerView;
    private final int touchSlop;
    private final int refreshDistance;

    private OnRefreshListener<T> refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean scrollLoadEnabled = false;
    private boolean hasMoreData = true;
    private boolean refreshing;
    private boolean loading;

    // drag state: 1 pulling the header down, -1 pulling the footer up, 0 none
    private int dragDirection;
    private float downY;

    public PullToRefreshBases(Context context) {
        this(context, null);
    }

    public PullToRefreshBases(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        refreshDistance = (int) (REFRESH_DISTANCE_DP * density);
        int padding = (int) (8 * density);

        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(VERTICAL);
        headerLayout.setGravity(Gravity.CENTER);
        headerStateText = new TextView(context);
        headerStateText.setGravity(Gravity.CENTER);
        headerTimeText = new TextView(context);
        headerTimeText.setGravity(Gravity.CENTER);
        headerTimeText.setVisibility(GONE);
        headerLayout.addView(headerStateText);
        headerLayout.addView(headerTimeText);
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Creates the view that scrolls the content.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the content is scrolled to its top, so a downward drag pulls the header.
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * Whether the content is scrolled to its end, so loading more may start.
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.refreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        this.pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        this.scrollLoadEnabled = enabled;
        updateFooter();
    }

    protected boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    /**
     * The time shown under the header state; an empty label hides the line.
     */
    public void setLastUpdatedLabel(CharSequence label) {
        headerTimeText.setText(TextUtils.isEmpty(label) ? "" : getContext().getString(R.string.lib_last_updated, label));
        headerTimeText.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    /**
     * False stops loading more (the footer says there is nothing more) until the next pull-down
     * refresh starts.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        updateFooter();
    }

    /**
     * Starts a pull-down refresh after delayMillis, as if the user had pulled: the header shows
     * "refreshing" and the listener's onPullDownToRefresh runs. smoothScroll is accepted for
     * callers; the header is shown at once.
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    /**
     * Loads more, as scrolling to the end does: runs the listener's onPullUpToRefresh unless a
     * refresh or load is running or no more data is expected.
     */
    public void startLoading() {
        if (loading || refreshing || !hasMoreData) {
            return;
        }
        loading = true;
        updateFooter();
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void onPullUpRefreshComplete() {
        loading = false;
        updateFooter();
    }

    private void startRefreshing() {
        if (refreshing || !pullRefreshEnabled) {
            return;
        }
        refreshing = true;
        // a fresh list may have more pages again
        hasMoreData = true;
        updateFooter();
        headerStateText.setText(R.string.lib_refreshing);
        setHeaderHeight(refreshDistance);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
        params.height = height;
        headerLayout.setLayoutParams(params);
    }

    // footer: "loading" while loading, "no more" once the data ended, else hidden
    private void updateFooter() {
        if (loading) {
            footerView.setText(R.string.lib_loading_more);
            footerView.setVisibility(VISIBLE);
        } else if (!hasMoreData && (scrollLoadEnabled || pullLoadEnabled)) {
            footerView.setText(R.string.lib_no_more_data);
            footerView.setVisibility(VISIBLE);
        } else {
            footerView.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || loading) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && pullRefreshEnabled && isReadyForPullDown()) {
                    dragDirection = 1;
                } else if (dy < -touchSlop && pullLoadEnabled && hasMoreData && isReadyForPullUp()) {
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
        if (dragDirection == 0) {
            return super.onTouchEvent(event);
        }
        // half of the finger's travel, as a resisting pull
        int distance = (int) (Math.abs(event.getY() - downY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragDirection > 0) {
                    headerStateText.setText(distance >= refreshDistance ? R.string.lib_release_to_refresh : R.string.lib_pull_to_refresh);
                    setHeaderHeight(distance);
                } else {
                    footerView.setText(distance >= refreshDistance ? R.string.lib_release_to_load : R.string.lib_pull_to_load);
                    footerView.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean released = event.getActionMasked() == MotionEvent.ACTION_UP && distance >= refreshDistance;
                int direction = dragDirection;
                dragDirection = 0;
                if (direction > 0) {
                    if (released) {
                        startRefreshing();
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (released) {
                    startLoading();
                } else {
                    updateFooter();
                }
                return true;
            default:
                return true;
        }
    }
}

/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): a scrollable view
 * with a refresh header above it and a load-more footer below it. doPullRefreshing stands for
 * the pull-down: the header shows and onPullDownToRefresh runs until onPullDownRefreshComplete.
 * startLoading (also run by the subclass at the end of the list when scroll loading is on) runs
 * onPullUpToRefresh while more data is expected (setHasMoreData), until onPullUpRefreshComplete.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ynurl.cxcn.com.R;

public abstract class PullToRefreshBases<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBases<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBases<V> refreshView);
    }

    private final T refreshableView;
    private final TextView headerView;
    protected final TextView footerView;
    private OnRefreshListener<T> refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;
    private boolean refreshing;
    private boolean loading;
    private CharSequence lastUpdated = "";

    public PullToRefreshBases(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setVisibility(GONE);
        addView(headerView);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the content is scrolled to its end.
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

    // pulling up is not stood in for: the callers turn it off
    public void setPullLoadEnabled(boolean enabled) {
    }

    public void setScrollLoadEnabled(boolean enabled) {
        this.scrollLoadEnabled = enabled;
        updateFooter();
    }

    protected boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    /**
     * The time shown under "refreshing" in the header.
     */
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdated = TextUtils.isEmpty(label) ? "" : "\n" + getContext().getString(R.string.lib_last_updated, label);
    }

    /**
     * False stops loading more (the footer says so) until the next refresh.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        updateFooter();
    }

    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshing || !pullRefreshEnabled) {
                    return;
                }
                refreshing = true;
                hasMoreData = true;
                updateFooter();
                headerView.setText(getContext().getString(R.string.lib_refreshing) + lastUpdated);
                headerView.setVisibility(VISIBLE);
                if (refreshListener != null) {
                    refreshListener.onPullDownToRefresh(PullToRefreshBases.this);
                }
            }
        }, delayMillis);
    }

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
        headerView.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        loading = false;
        updateFooter();
    }

    private void updateFooter() {
        footerView.setText(loading ? R.string.lib_loading_more : R.string.lib_no_more_data);
        footerView.setVisibility(loading || (!hasMoreData && scrollLoadEnabled) ? VISIBLE : GONE);
    }
}

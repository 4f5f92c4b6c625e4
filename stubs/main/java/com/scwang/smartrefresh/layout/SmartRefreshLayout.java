/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, not served), under the names
 * MoreNewsActivity uses: a(c)/a(a) set the refresh and load-more listeners, h()/g() stop their
 * indicators. autoRefresh()/autoLoadmore() stand for pulling down/up; scrolling a RecyclerView
 * content to its end loads more.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.j;

public class SmartRefreshLayout extends FrameLayout implements j {
    private com.scwang.smartrefresh.layout.c.c refreshListener;
    private com.scwang.smartrefresh.layout.c.a loadmoreListener;
    private boolean refreshing;
    private boolean loading;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildAt(0) instanceof RecyclerView) {
            ((RecyclerView) getChildAt(0)).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        autoLoadmore();
                    }
                }
            });
        }
    }

    public SmartRefreshLayout a(com.scwang.smartrefresh.layout.c.c listener) {
        this.refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout a(com.scwang.smartrefresh.layout.c.a listener) {
        this.loadmoreListener = listener;
        return this;
    }

    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.b(this);
        }
        return true;
    }

    public boolean autoLoadmore() {
        if (refreshing || loading) {
            return false;
        }
        loading = true;
        if (loadmoreListener != null) {
            loadmoreListener.a(this);
        }
        return true;
    }

    @Override
    public j g() {
        loading = false;
        return this;
    }

    @Override
    public j h() {
        refreshing = false;
        return this;
    }
}

/*
 * Stand-in for SmartRefreshLayout (not served): the layout handed to the listeners.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishLoadmore();

    RefreshLayout finishRefresh();
}

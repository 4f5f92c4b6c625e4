/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, not served by the registry),
 * under the ProGuard names the app's MoreNewsActivity uses: `a.j` is the refresh layout api
 * handed to the listeners.
 */
package com.scwang.smartrefresh.layout.a;

public interface j {
    /**
     * Stops the load-more indicator.
     */
    j g();

    /**
     * Stops the refresh indicator.
     */
    j h();
}

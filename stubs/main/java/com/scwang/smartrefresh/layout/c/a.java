/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, not served by the registry),
 * ProGuard name `c.a`: the pull-up load-more listener.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface a {
    /**
     * The user pulled up to load more.
     */
    void a(j refreshLayout);
}

/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, not served by the registry),
 * ProGuard name `c.c`: the pull-down refresh listener.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface c {
    /**
     * The user pulled down to refresh.
     */
    void b(j refreshLayout);
}

/*
 * Stand-in for SmartRefreshLayout (not served): `c.c`, the pull-down refresh listener.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface c {
    void b(j refreshLayout);
}

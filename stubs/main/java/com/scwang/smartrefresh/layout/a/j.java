/*
 * Stand-in for SmartRefreshLayout (not served): `a.j`, the layout handed to the listeners;
 * g() stops loading more, h() stops refreshing.
 */
package com.scwang.smartrefresh.layout.a;

public interface j {
    j g();

    j h();
}

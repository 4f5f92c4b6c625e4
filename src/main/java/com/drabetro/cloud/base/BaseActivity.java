/*
 * Subclasses supply a layout and three steps; onCreate sets the layout, then loads data, builds
 * views and finishes setup in that fixed order.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Base screen: shows getLayoutId(), then runs initData, initView and afterViewInit in that order.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Runs before initView, so the views can use the loaded data.
        initData(savedInstanceState);
        initView();
        afterViewInit();
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void afterViewInit();
}

package com.velmedex.baselib.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Sets the layout from getLayoutId, then calls initView, initData and initListener in that order.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView, so subclasses can find their views there.
        // initListener runs last, after initData.
        setContentView(getLayoutId());
        initView();
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}

/*
 * Every screen is set up in a fixed order: the content view from getLayoutId, then initView, then
 * initData, so data loading can rely on views already existing. The base class also supplies the
 * context and intent extras to the action interfaces, and on destroy it drops the posts it made
 * through HandlerAction.
 */
package com.hjq.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.BundleAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.base.action.KeyboardAction;

/** The app's own base module: a screen built from its layout id, then initView and initData. */
public abstract class BaseActivity extends AppCompatActivity
        implements ActivityAction, ClickAction, HandlerAction, BundleAction, KeyboardAction {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 or less skips setContentView, so a subclass can build its views itself
        // in initView.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        initView();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts are tagged with this activity as their token, so this drops every pending one and
        // none runs after the screen is gone.
        removeCallbacks();
    }
}

/*
 * Sets up each screen in onCreate. It chooses fullscreen from a global status-bar setting,
 * inflates the subclass layout into contentView, runs the subclass setup hooks and then starts the
 * owned lifecycle manager. The manager is torn down after the activity's own onDestroy chain has
 * run. Back-press and permission handling come from the superclasses.
 */
package com.talvetra.foundation.gui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.talvetra.foundation.frame.lifecycle.LifecycleManager;
import com.talvetra.foundation.frame.lifecycle.LifecycleProvider;
import com.talvetra.foundation.util.AppContextHolder;
import com.talvetra.foundation.util.StatusBarUtils;

/**
 * Base screen that inflates getLayoutID() and then runs initViews, initEvents and initDatas in
 * that order. It owns the LifecycleManager it exposes as a LifecycleProvider.
 */
public abstract class BaseActivity extends BaseBackActivity implements LifecycleProvider {

    /**
     * One manager per activity instance. onCreate starts it after setup, onDestroy ends it, and
     * getLifecycleManager hands out this same instance.
     */
    private LifecycleManager lifeController = new LifecycleManager();

    /**
     * 无flag标记
     */
    protected static final int FLAG_NONE = 0;


    /**
     * Root view inflated from getLayoutID() in onCreate; it is null until then.
     */
    protected View contentView;

    /**
     * Called first after setContentView, so views looked up here exist before initEvents attaches
     * listeners to them.
     */
    public abstract void initViews();

    /**
     * 初始化监听器
     */
    public abstract void initEvents();


    /**
     * 初始化数据
     */
    public void initDatas() {}

    /**
     * 设置ContentView 的layoutID
     *
     * @return 布局ID
     */
    public abstract int getLayoutID();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏
        if (AppContextHolder.isStatusBarVisible()) {
            // When the status bar should show, FLAG_FULLSCREEN is cleared; otherwise it is set,
            // hiding the bar. Both happen before any content is set.
            getWindow().getAttributes().flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        // Inflated with no parent, so the layout root gets no parent layout params;
        // setContentView(View) then fills the window with it.
        contentView = getLayoutInflater().inflate(getLayoutID(), null);
        setContentView(contentView);
        // The order matters: views first, then listeners on them, then data that fills them. The
        // lifecycle manager starts only after all three return, during onCreate rather than in the
        // activity's onStart.
        initViews();
        initEvents();
        initDatas();
        lifeController.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown, which includes BasePermissionActivity clearing
        // system-held references.
        lifeController.onDestroy();
    }

    /**
     * 设置状态栏
     *
     * @param color     状态栏颜色
     * @param lightIcon 状态栏图标样式
     */
    protected void applyStatusBar(int color, boolean lightIcon) {
        StatusBarUtils.applyStatusBar(this, color, lightIcon);
    }

    @Override
    public LifecycleManager getLifecycleManager() {
        return lifeController;
    }
}

/*
 * Base for all activities, fixing the startup order. onCreate sets the status bar style, sets the
 * layout from getLayoutId, creates the loading dialog, and then calls initViews, initData and
 * initFragments in that order. Subclasses can therefore use their views in initData and rely on
 * data being read before fragments are built. Page start and end are reported to
 * StatisticsReporter on resume and pause only when getTrackPageName was non-empty at creation. An
 * entrance tag read from the Intent extras prefixes the event keys built by buildEventKey.
 */
package com.norvilix.nicestore.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.dialog.LoadingDialog;
import com.norvilix.nicestore.util2.StatusBarUtils;

/**
 * 所有Activity的父类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 状态栏助手
     */
    protected StatusBarUtils statusBarHelper;

    /**
     * 页面Loading
     */
    protected LoadingDialog loadingDialog;

    /**
     * 当前Activity的上下文
     */
    protected Context activityContext;

    /**
     * 跟踪标记
     */
    private boolean trackingEnabled = true;

    /**
     * 当前页面入口位置
     */
    private String entrance = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init track key
        trackingEnabled = !TextUtils.isEmpty(getTrackPageName());
        activityContext = this;
        // status bar utils
        statusBarHelper = StatusBarUtils.of(this);
        // resetStatusBar below applies the opposite style, false.
        statusBarHelper.setStatusBarStyle(true);
        setContentView(getLayoutId());
        // Created before the init hooks run, so initViews, initData and initFragments may call
        // showLoading.
        loadingDialog = new LoadingDialog(this, R.style.transparent_dialog_theme);
        initViews();
        initData();
        initFragments();
    }

    /**
     * 布局资源ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化Fragments
     */
    protected abstract void initFragments();

    @Override
    protected void onResume() {
        super.onResume();
        if (trackingEnabled)
            StatisticsReporter.onPageStart(getTrackPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (trackingEnabled)
            StatisticsReporter.onPageEnd(getTrackPageName());
    }

    /**
     * get track model page
     */
    protected abstract String getTrackPageName();

    public String getEntrance() {
        // The value is cached only once it is non-empty, so a missing "KEY_ENTRANCE" extra is
        // looked up again on each call.
        if (TextUtils.isEmpty(entrance) && getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                entrance = bundle.getString("KEY_ENTRANCE", "");
            }
        }
        return entrance;
    }

    /**
     * get track page name
     */
    protected abstract String getPageName();

    /**
     * With entrance "home", page name "detail" and action "_click", the key is
     * "home_detail_click". Without an entrance it is "detail_click".
     */
    public String buildEventKey(String action) {
        String eventName;
        if (!TextUtils.isEmpty(getEntrance())) {
            eventName = getEntrance() + "_" + getPageName() + action;
        } else {
            eventName = getPageName() + action;
        }
        return eventName;
    }

    /**
     * 显示Loading
     */
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏
     */
    public void hideLoading() {
        // cancel() closes the dialog; the dialog object is kept and can be shown again.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    /**
     * 重置状态栏属性
     */
    protected void resetStatusBar() {
        if (statusBarHelper != null) {
            statusBarHelper.setStatusBarStyle(false);
        }
    }

}

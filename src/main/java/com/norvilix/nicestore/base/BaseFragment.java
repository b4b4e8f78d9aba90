/*
 * Base for all fragments. onCreateView inflates the layout, creates the loading dialog, and runs
 * initViews, initData and onAfterInit before returning the view. It also tracks whether the user
 * can see the page: the resumed and visible flags, plus a count of onVisible calls. onResume
 * triggers onVisible unless skipAutoVisible is set, and onPause always triggers onInvisible. Group
 * containers call onVisible and onInvisible directly when their pages switch.
 */
package com.norvilix.nicestore.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.dialog.LoadingDialog;

public abstract class BaseFragment extends Fragment {
    /**
     * Fragments视图
     */
    protected View rootView;

    /**
     * page loading
     */
    protected LoadingDialog loadingDialog;

    /**
     * When true, onResume does not call onVisible, and visibility must be driven by hand, for
     * example by a group container.
     */
    private boolean skipAutoVisible = false;

    /**
     * Fragment状态
     */
    protected boolean resumed = false;

    protected boolean visible = false;
    /**
     * Goes up by one on each onVisible call and is never reset; isFirstVisible reads it.
     */
    private int visibleCount = 0;

    /**
     * 当前页面入口位置
     */
    private String entrance = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 视图布局
        rootView = inflater.inflate(getLayoutId(), null);
        // 初始化Loading
        loadingDialog = new LoadingDialog(getActivity(), R.style.transparent_dialog_theme);
        initViews();
        initData();
        onAfterInit();
        return rootView;
    }

    /**
     * 初始化Views
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 布局ID
     */
    protected abstract int getLayoutId();

    public String getEntrance() {
        // Calls getActivity(), so the fragment must be attached when this runs.
        if (TextUtils.isEmpty(entrance) && getActivity().getIntent() != null) {
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle != null) {
                entrance = bundle.getString("KEY_ENTRANCE", "");
            }
        }
        return entrance;
    }

    public String buildEventKey(String action) {
        String eventName;
        if (!TextUtils.isEmpty(getEntrance())) {
            eventName = getEntrance() + "_" + getPageName() + action;
        } else {
            eventName = getPageName() + action;
        }
        return eventName;
    }

    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    /**
     * 页面名称
     */
    protected abstract String getPageName();

    public boolean isVisibleToUser() {
        return visible && resumed;
    }

    /**
     * 设置不响应 onResume 生命周期方法触发的 onVisible 方法
     *
     * @param skipAutoVisible true 不会自动触发生命周期，页面可见逻辑，需要手动触发
     *                        false 会随 onResume 生命周期，自动触发页面可见逻辑
     */
    public void setSkipAutoVisible(boolean skipAutoVisible) {
        this.skipAutoVisible = skipAutoVisible;
    }

    /**
     * 是否首次可见
     */
    public boolean isFirstVisible() {
        // The first onVisible brings the count to 1, which gives true; after a pause and another
        // resume the count is 2, which gives false.
        return visibleCount == 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is never set back to false here. After a pause, isVisibleToUser still becomes
        // false, because onInvisible clears visible.
        resumed = true;
        if (!skipAutoVisible) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onInvisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onViewDestroyed();
    }

    /**
     * Hook that runs after initViews and initData and before the view is returned.
     */
    protected void onAfterInit() {

    }

    /**
     * 触发可见
     */
    public void onVisible() {
        visible = true;
        visibleCount++;
    }

    /**
     * 触发不可见
     */
    public void onInvisible() {
        visible = false;
    }

    /**
     * Hook called from onDestroyView after the framework's own handling.
     */
    public void onViewDestroyed() {

    }
}

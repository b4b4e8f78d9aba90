package com.norvilix.nicestore.home.list.item;

/**
 * 加载状态与提示回调
 */

public interface ViewCallback {

    /**
     * Ends the loading state started by the caller.
     */
    void dismissLoading();

    void showError(String msgError);

    void showWarning(String msg);
}

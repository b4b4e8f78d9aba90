/*
 * Receives one request's outcome on the main thread and names the class the body parses into.
 */
package com.norvilix.nicestore.callback;

import com.norvilix.nicestore.bean.BaseInfo;

/**
 * Description:回调接口
 */

public interface ResponseCallback<T extends BaseInfo> {

    void onSuccess(T result);

    void onFailure(String message);

    Class<T> getResponseClass();
}

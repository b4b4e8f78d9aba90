/*
 * Bridges ResponseCallback for BaseInfo to the nested BaseInfoHandler: getResponseClass names
 * BaseInfo, a success passes the object to onSuccess and a failure passes the message to onError.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.BaseInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

/**
 * 基础数据回调
 */
public class BaseInfoDispatcher implements ResponseCallback<BaseInfo> {

    private BaseInfoHandler listener;

    public BaseInfoDispatcher(BaseInfoHandler listener) {
        this.listener = listener;
    }

    public interface BaseInfoHandler {
        void onSuccess(BaseInfo info);

        void onError(String msg);
    }

    @Override
    public Class<BaseInfo> getResponseClass() {
        return BaseInfo.class;
    }

    @Override
    public void onSuccess(BaseInfo response) {
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    @Override
    public void onFailure(String error) {
        // With no handler set, the failure message is discarded rather than reported.
        if (listener != null) {
            listener.onError(error);
        }
    }
}

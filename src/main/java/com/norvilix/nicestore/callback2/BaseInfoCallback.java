/*
 * Adapts ResponseCallback for BaseInfo to the nested BaseInfoListener, passing a success result to
 * onSuccess and a failure string to onError; the listener is set once in the constructor.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.BaseInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class BaseInfoCallback implements ResponseCallback<BaseInfo> {

    private BaseInfoListener listener;

    public BaseInfoCallback(BaseInfoListener listener) {
        this.listener = listener;
    }

    public interface BaseInfoListener {
        void onSuccess(BaseInfo info);

        void onError(String msg);
    }

    @Override
    public Class<BaseInfo> getResponseClass() {
        return BaseInfo.class;
    }

    @Override
    public void onSuccess(BaseInfo response) {
        // A null listener is accepted, and then the response is silently dropped.
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    @Override
    public void onFailure(String error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}

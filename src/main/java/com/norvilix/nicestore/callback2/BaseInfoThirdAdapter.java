/*
 * Delivers BaseInfo results from the ResponseCallback contract to a Listener, with successes in
 * onSuccess and failure messages in onLogoutFailure.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.BaseInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class BaseInfoThirdAdapter implements ResponseCallback<BaseInfo> {
    /**
     * Only the constructor assigns it; null is accepted and silences both callbacks.
     */
    private Listener listener;


    public BaseInfoThirdAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<BaseInfo> getResponseClass() {
        return BaseInfo.class;
    }

    @Override
    public void onSuccess(BaseInfo baseInfo) {
        if (null != listener) {
            listener.onSuccess(baseInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            // The failure text is passed along unchanged; no status or exception reaches the
            // listener.
            listener.onLogoutFailure(msg);
        }
    }

    /**
     * onSuccess(BaseInfo) is shared with other BaseInfo Listeners in one class. Only onLogoutFailure
     * stays distinct.
     */
    public interface Listener {

        void onSuccess(BaseInfo baseInfo);

        void onLogoutFailure(String msg);
    }
}

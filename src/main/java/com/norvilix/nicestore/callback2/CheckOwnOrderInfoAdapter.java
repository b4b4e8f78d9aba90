/*
 * Lets a Listener receive CheckOwnOrderInfo outcomes through the ResponseCallback contract:
 * getResponseClass names the result type, successes go to onSuccess, and failure messages go to
 * onCheckOwnOrderFailure.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.CheckOwnOrderInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class CheckOwnOrderInfoAdapter implements ResponseCallback<CheckOwnOrderInfo> {
    /**
     * Set only in the constructor and may be null; null turns both callbacks into no-ops.
     */
    private Listener listener;


    public CheckOwnOrderInfoAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<CheckOwnOrderInfo> getResponseClass() {
        return CheckOwnOrderInfo.class;
    }

    @Override
    public void onSuccess(CheckOwnOrderInfo checkOwnOrderInfo) {
        if (null != listener) {
            // The result object is forwarded as is.
            listener.onSuccess(checkOwnOrderInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            // Failures arrive as onCheckOwnOrderFailure, which cannot merge with another Listener's
            // onFailure(String) in one implementing class.
            listener.onCheckOwnOrderFailure(msg);
        }
    }

    public interface Listener {

        void onSuccess(CheckOwnOrderInfo checkOwnOrderInfo);

        void onCheckOwnOrderFailure(String msg);
    }
}

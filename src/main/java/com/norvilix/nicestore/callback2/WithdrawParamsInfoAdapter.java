/*
 * Acts as the ResponseCallback for WithdrawParamsInfo, handing successes to onSuccess and failure
 * messages to onWithdrawParamsFailure on the wrapped Listener.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.WithdrawParamsInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class WithdrawParamsInfoAdapter implements ResponseCallback<WithdrawParamsInfo> {
    /**
     * Assigned once in the constructor; null is tolerated and makes both callbacks no-ops.
     */
    private Listener listener;


    public WithdrawParamsInfoAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<WithdrawParamsInfo> getResponseClass() {
        // Names WithdrawParamsInfo as the expected response type; no parsing happens here.
        return WithdrawParamsInfo.class;
    }

    @Override
    public void onSuccess(WithdrawParamsInfo withdrawParamsInfo) {
        if (null != listener) {
            // The result object is forwarded as received.
            listener.onSuccess(withdrawParamsInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            // Failures arrive as onWithdrawParamsFailure, which cannot merge with another Listener's
            // onFailure(String) in one implementing class.
            listener.onWithdrawParamsFailure(msg);
        }
    }

    public interface Listener {

        void onSuccess(WithdrawParamsInfo withdrawParamsInfo);

        void onWithdrawParamsFailure(String msg);
    }
}

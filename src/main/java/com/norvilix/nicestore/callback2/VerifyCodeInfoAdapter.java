/*
 * Forwards VerifyCodeInfo results from the ResponseCallback contract to a Listener with the same
 * onSuccess and onFailure names.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.VerifyCodeInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class VerifyCodeInfoAdapter implements ResponseCallback<VerifyCodeInfo> {
    /**
     * Fixed at construction; null means outcomes are dropped silently.
     */
    private Listener listener;


    public VerifyCodeInfoAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<VerifyCodeInfo> getResponseClass() {
        // Names VerifyCodeInfo as the response type.
        return VerifyCodeInfo.class;
    }

    @Override
    public void onSuccess(VerifyCodeInfo verifyCodeInfo) {
        if (null != listener) {
            listener.onSuccess(verifyCodeInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            // The failure text is passed through unchanged.
            listener.onFailure(msg);
        }
    }

    public interface Listener {

        void onSuccess(VerifyCodeInfo verifyCodeInfo);

        void onFailure(String msg);
    }
}

/*
 * Relays WithdrawInfo outcomes from the ResponseCallback contract one-to-one to a Listener's
 * onSuccess and onFailure.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.WithdrawInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class WithdrawInfoAdapter implements ResponseCallback<WithdrawInfo> {
    /**
     * Set only by the constructor; when null, both callbacks do nothing.
     */
    private Listener listener;


    public WithdrawInfoAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<WithdrawInfo> getResponseClass() {
        // Type token naming WithdrawInfo as the expected response.
        return WithdrawInfo.class;
    }

    @Override
    public void onSuccess(WithdrawInfo withdrawInfo) {
        if (null != listener) {
            // The result is forwarded as received.
            listener.onSuccess(withdrawInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            listener.onFailure(msg);
        }
    }

    public interface Listener {

        void onSuccess(WithdrawInfo withdrawInfo);

        void onFailure(String msg);
    }
}

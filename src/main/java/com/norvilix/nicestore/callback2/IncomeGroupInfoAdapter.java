/*
 * Relays IncomeGroupInfo outcomes from the ResponseCallback contract straight to a Listener with
 * matching onSuccess and onFailure methods.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.IncomeGroupInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class IncomeGroupInfoAdapter implements ResponseCallback<IncomeGroupInfo> {
    /**
     * Set by the constructor; null makes every callback a no-op.
     */
    private Listener listener;


    public IncomeGroupInfoAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<IncomeGroupInfo> getResponseClass() {
        // Reports the expected response class to whoever drives the callback.
        return IncomeGroupInfo.class;
    }

    @Override
    public void onSuccess(IncomeGroupInfo incomeGroupInfo) {
        if (null != listener) {
            // The result is forwarded without inspection.
            listener.onSuccess(incomeGroupInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            listener.onFailure(msg);
        }
    }

    public interface Listener {

        void onSuccess(IncomeGroupInfo incomeGroupInfo);

        void onFailure(String msg);
    }
}

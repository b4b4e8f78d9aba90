/*
 * Acts as the ResponseCallback for MerchandiseDetailInfo and hands each outcome to a Listener:
 * successes to onSuccess, failure messages to onFailure.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.MerchandiseDetailInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class MerchandiseDetailInfoAdapter implements ResponseCallback<MerchandiseDetailInfo> {
    /**
     * Set once in the constructor; a null listener is accepted and turns both callbacks into
     * no-ops.
     */
    private Listener listener;


    public MerchandiseDetailInfoAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<MerchandiseDetailInfo> getResponseClass() {
        // Names MerchandiseDetailInfo as the response type.
        return MerchandiseDetailInfo.class;
    }

    @Override
    public void onSuccess(MerchandiseDetailInfo merchandiseDetailInfo) {
        if (null != listener) {
            listener.onSuccess(merchandiseDetailInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            listener.onFailure(msg);
        }
    }

    public interface Listener {

        void onSuccess(MerchandiseDetailInfo merchandiseDetailInfo);

        void onFailure(String msg);
    }
}

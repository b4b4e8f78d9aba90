/*
 * Bridges the ResponseCallback contract for MerchandiseGroupInfo to a Listener with the same two
 * method names, forwarding each success object and failure message.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.MerchandiseGroupInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class MerchandiseGroupInfoAdapter implements ResponseCallback<MerchandiseGroupInfo> {
    /**
     * Fixed by the constructor; null means results are ignored without error.
     */
    private Listener listener;


    public MerchandiseGroupInfoAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<MerchandiseGroupInfo> getResponseClass() {
        // Shares this response type with MerchandiseGroupInfoSecondAdapter, which has its own
        // Listener type.
        return MerchandiseGroupInfo.class;
    }

    @Override
    public void onSuccess(MerchandiseGroupInfo merchandiseGroupInfo) {
        if (null != listener) {
            listener.onSuccess(merchandiseGroupInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            listener.onFailure(msg);
        }
    }

    public interface Listener {

        void onSuccess(MerchandiseGroupInfo merchandiseGroupInfo);

        void onFailure(String msg);
    }
}

/*
 * Relays OrderGroupInfo results from the ResponseCallback contract to a Listener with matching
 * onSuccess and onFailure methods.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.OrderGroupInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class OrderGroupInfoAdapter implements ResponseCallback<OrderGroupInfo> {
    /**
     * Set in the constructor; a null listener makes both callbacks no-ops.
     */
    private Listener listener;


    public OrderGroupInfoAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<OrderGroupInfo> getResponseClass() {
        // Names OrderGroupInfo as the expected response type.
        return OrderGroupInfo.class;
    }

    @Override
    public void onSuccess(OrderGroupInfo orderGroupInfo) {
        if (null != listener) {
            listener.onSuccess(orderGroupInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            // The message is passed unchanged; the adapter adds nothing.
            listener.onFailure(msg);
        }
    }

    public interface Listener {

        void onSuccess(OrderGroupInfo orderGroupInfo);

        void onFailure(String msg);
    }
}

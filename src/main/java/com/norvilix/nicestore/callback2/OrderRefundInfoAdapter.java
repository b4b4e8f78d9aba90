/*
 * Acts as the ResponseCallback for OrderRefundInfo, forwarding each success object to onSuccess
 * and each failure message to onFailure of the wrapped Listener.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.OrderRefundInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class OrderRefundInfoAdapter implements ResponseCallback<OrderRefundInfo> {
    /**
     * Assigned only by the constructor; null is accepted and silences the adapter.
     */
    private Listener listener;


    public OrderRefundInfoAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<OrderRefundInfo> getResponseClass() {
        // Type token for OrderRefundInfo.
        return OrderRefundInfo.class;
    }

    @Override
    public void onSuccess(OrderRefundInfo orderRefundInfo) {
        if (null != listener) {
            // Forwarded as received, without inspection.
            listener.onSuccess(orderRefundInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            listener.onFailure(msg);
        }
    }

    public interface Listener {

        void onSuccess(OrderRefundInfo orderRefundInfo);

        void onFailure(String msg);
    }
}

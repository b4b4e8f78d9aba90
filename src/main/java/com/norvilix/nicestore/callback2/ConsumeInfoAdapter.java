/*
 * Connects the ResponseCallback contract for ConsumeInfo to a Listener, relaying each success
 * object to onSuccess and each failure message to onConsumeFailure.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.ConsumeInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class ConsumeInfoAdapter implements ResponseCallback<ConsumeInfo> {
    /**
     * Only written by the constructor; a null value is accepted and makes the adapter ignore all
     * outcomes.
     */
    private Listener listener;


    public ConsumeInfoAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<ConsumeInfo> getResponseClass() {
        // Identifies ConsumeInfo as the expected response type.
        return ConsumeInfo.class;
    }

    @Override
    public void onSuccess(ConsumeInfo consumeInfo) {
        if (null != listener) {
            listener.onSuccess(consumeInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            // Failures arrive as onConsumeFailure, separate from any onFailure(String) in a class that
            // implements several Listeners.
            listener.onConsumeFailure(msg);
        }
    }

    public interface Listener {

        void onSuccess(ConsumeInfo consumeInfo);

        void onConsumeFailure(String msg);
    }
}

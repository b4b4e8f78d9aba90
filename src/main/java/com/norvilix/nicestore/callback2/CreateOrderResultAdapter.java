/*
 * Serves as the ResponseCallback for CreateOrderResult, relaying outcomes one-to-one to a Listener
 * whose onSuccess and onFailure mirror the callback's own methods.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.CreateOrderResult;
import com.norvilix.nicestore.callback.ResponseCallback;

public class CreateOrderResultAdapter implements ResponseCallback<CreateOrderResult> {
    /**
     * Fixed at construction; may be null, and then results are dropped.
     */
    private Listener listener;


    public CreateOrderResultAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<CreateOrderResult> getResponseClass() {
        return CreateOrderResult.class;
    }

    @Override
    public void onSuccess(CreateOrderResult createOrderResult) {
        if (null != listener) {
            listener.onSuccess(createOrderResult);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            // The message is passed unchanged, with nothing logged here.
            listener.onFailure(msg);
        }
    }

    public interface Listener {

        void onSuccess(CreateOrderResult createOrderResult);

        void onFailure(String msg);
    }
}

/*
 * Adapts ResponseCallback for H5ApiInfo to a Listener, sending each success to onSuccess and each
 * failure message to onH5ApiFailure.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.H5ApiInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class H5ApiInfoAdapter implements ResponseCallback<H5ApiInfo> {
    /**
     * Assigned in the constructor only; null is tolerated and silences both callbacks.
     */
    private Listener listener;


    public H5ApiInfoAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<H5ApiInfo> getResponseClass() {
        // Names H5ApiInfo as the response type; no parsing happens in this class.
        return H5ApiInfo.class;
    }

    @Override
    public void onSuccess(H5ApiInfo h5ApiInfo) {
        if (null != listener) {
            listener.onSuccess(h5ApiInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            // Failures arrive as onH5ApiFailure, separate from any onFailure(String) in a class that
            // implements several Listeners.
            listener.onH5ApiFailure(msg);
        }
    }

    public interface Listener {

        void onSuccess(H5ApiInfo h5ApiInfo);

        void onH5ApiFailure(String msg);
    }
}

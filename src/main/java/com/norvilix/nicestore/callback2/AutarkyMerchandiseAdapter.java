/*
 * Adapts the shared ResponseCallback contract for AutarkyMerchandiseInfo to a small Listener:
 * getResponseClass reports the expected result type, and onSuccess and onFailure relay each
 * outcome to the listener supplied at construction.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.AutarkyMerchandiseInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class AutarkyMerchandiseAdapter implements ResponseCallback<AutarkyMerchandiseInfo> {
    /**
     * Assigned only in the constructor; a null listener is allowed and makes both callbacks do
     * nothing.
     */
    private Listener listener;


    public AutarkyMerchandiseAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<AutarkyMerchandiseInfo> getResponseClass() {
        return AutarkyMerchandiseInfo.class;
    }

    @Override
    public void onSuccess(AutarkyMerchandiseInfo autarkyMerchandiseInfo) {
        if (null != listener) {
            listener.onSuccess(autarkyMerchandiseInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            // Failures arrive as onAutarkyMerchandiseFailure, which cannot merge with another Listener's
            // onFailure(String) in one implementing class.
            listener.onAutarkyMerchandiseFailure(msg);
        }
    }

    public interface Listener {

        void onSuccess(AutarkyMerchandiseInfo autarkyMerchandiseInfo);

        /**
         * Receives the msg passed to onFailure unchanged.
         */
        void onAutarkyMerchandiseFailure(String msg);
    }
}

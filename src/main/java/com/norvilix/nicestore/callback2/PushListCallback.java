/*
 * Relays ResponseCallback results for PushListInfo to the PushListListener given in the
 * constructor: onSuccess passes the PushListInfo through unchanged and onFailure passes the error
 * text to onError.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.PushListInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class PushListCallback implements ResponseCallback<PushListInfo> {

    private PushListListener listener;

    public PushListCallback(PushListListener listener) {
        this.listener = listener;
    }

    public interface PushListListener {
        void onSuccess(PushListInfo info);

        void onError(String msg);
    }

    /**
     * Reports PushListInfo.class as the response type this callback expects.
     */
    @Override
    public Class<PushListInfo> getResponseClass() {
        return PushListInfo.class;
    }

    @Override
    public void onSuccess(PushListInfo response) {
        listener.onSuccess(response);
    }

    @Override
    public void onFailure(String error) {
        listener.onError(error);
    }
}

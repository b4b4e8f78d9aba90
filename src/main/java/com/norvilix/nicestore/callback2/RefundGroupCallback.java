/*
 * Wraps a RefundGroupListener as a ResponseCallback for RefundGroupInfo: getResponseClass names
 * RefundGroupInfo, a successful response goes to onSuccess, and a failure message goes to onError.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.RefundGroupInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class RefundGroupCallback implements ResponseCallback<RefundGroupInfo> {

    private RefundGroupListener listener;

    public RefundGroupCallback(RefundGroupListener listener) {
        this.listener = listener;
    }

    public interface RefundGroupListener {
        void onSuccess(RefundGroupInfo info);

        void onError(String msg);
    }

    @Override
    public Class<RefundGroupInfo> getResponseClass() {
        return RefundGroupInfo.class;
    }

    @Override
    public void onSuccess(RefundGroupInfo response) {
        // Each forward is guarded, so a callback built with a null listener ignores both success
        // and failure.
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    @Override
    public void onFailure(String error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}

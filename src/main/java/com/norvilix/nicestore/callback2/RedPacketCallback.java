/*
 * Forwards ResponseCallback results for RedPacketInfo to a RedPacketListener, passing success
 * straight through and failure text to onRedPacketError; a null listener makes both paths do
 * nothing.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.RedPacketInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class RedPacketCallback implements ResponseCallback<RedPacketInfo> {

    private RedPacketListener listener;

    public RedPacketCallback(RedPacketListener listener) {
        this.listener = listener;
    }

    /**
     * Failures arrive through onRedPacketError, so an implementer must define that method rather
     * than an onError.
     */
    public interface RedPacketListener{
        void onSuccess(RedPacketInfo info);

        void onRedPacketError(String msg);
    }

    @Override
    public Class<RedPacketInfo> getResponseClass() {
        return RedPacketInfo.class;
    }

    @Override
    public void onSuccess(RedPacketInfo response) {
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    @Override
    public void onFailure(String error) {
        if (listener != null) {
            listener.onRedPacketError(error);
        }
    }
}

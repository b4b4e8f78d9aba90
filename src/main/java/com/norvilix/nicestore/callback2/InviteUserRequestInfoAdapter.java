/*
 * Forwards InviteUserRequestInfo results received through the ResponseCallback contract to a
 * Listener, keeping the names onSuccess and onFailure unchanged.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.InviteUserRequestInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class InviteUserRequestInfoAdapter implements ResponseCallback<InviteUserRequestInfo> {
    /**
     * Assigned only in the constructor; may be null, in which case outcomes are discarded.
     */
    private Listener listener;


    public InviteUserRequestInfoAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<InviteUserRequestInfo> getResponseClass() {
        // Type token naming InviteUserRequestInfo as the expected response.
        return InviteUserRequestInfo.class;
    }

    @Override
    public void onSuccess(InviteUserRequestInfo inviteUserRequestInfo) {
        if (null != listener) {
            listener.onSuccess(inviteUserRequestInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            // The message is passed through unchanged.
            listener.onFailure(msg);
        }
    }

    public interface Listener {

        void onSuccess(InviteUserRequestInfo inviteUserRequestInfo);

        void onFailure(String msg);
    }
}

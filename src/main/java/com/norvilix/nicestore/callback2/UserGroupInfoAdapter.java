/*
 * Bridges ResponseCallback for UserGroupInfo to a Listener, sending each success object to
 * onSuccess and each failure message to onUserGroupFailure.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.UserGroupInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class UserGroupInfoAdapter implements ResponseCallback<UserGroupInfo> {
    /**
     * Assigned once in the constructor; may be null, in which case both callbacks return without
     * effect.
     */
    private Listener listener;


    public UserGroupInfoAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<UserGroupInfo> getResponseClass() {
        // Names UserGroupInfo as the expected response type.
        return UserGroupInfo.class;
    }

    @Override
    public void onSuccess(UserGroupInfo userGroupInfo) {
        if (null != listener) {
            // The result is forwarded as received.
            listener.onSuccess(userGroupInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            // Failures arrive as onUserGroupFailure, separate from any onFailure(String) in a class that
            // implements several Listeners.
            listener.onUserGroupFailure(msg);
        }
    }

    public interface Listener {

        void onSuccess(UserGroupInfo userGroupInfo);

        void onUserGroupFailure(String msg);
    }
}

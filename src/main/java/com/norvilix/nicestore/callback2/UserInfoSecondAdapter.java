/*
 * Serves as the ResponseCallback for UserInfo, passing successes to onSuccess and failure messages
 * to onUserInfoFailure on the wrapped Listener.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.UserInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class UserInfoSecondAdapter implements ResponseCallback<UserInfo> {
    /**
     * Only the constructor assigns it; a null listener turns both callbacks into no-ops.
     */
    private Listener listener;


    public UserInfoSecondAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<UserInfo> getResponseClass() {
        return UserInfo.class;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        if (null != listener) {
            listener.onSuccess(userInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            // The message is passed unchanged, with no logging or retry here.
            listener.onUserInfoFailure(msg);
        }
    }

    /**
     * onSuccess(UserInfo) is shared with UserInfoAdapter.Listener in one class. Only onUserInfoFailure
     * stays distinct.
     */
    public interface Listener {

        void onSuccess(UserInfo userInfo);

        void onUserInfoFailure(String msg);
    }
}

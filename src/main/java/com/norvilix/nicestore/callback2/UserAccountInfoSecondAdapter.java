/*
 * Maps the ResponseCallback outcome for a UserAccountInfo request onto onRegisterResult and
 * onRegisterFailure of a Listener, instead of onSuccess and onFailure.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.UserAccountInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class UserAccountInfoSecondAdapter implements ResponseCallback<UserAccountInfo> {
    /**
     * Only the constructor assigns it; a null listener makes both callbacks no-ops.
     */
    private Listener listener;


    public UserAccountInfoSecondAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<UserAccountInfo> getResponseClass() {
        return UserAccountInfo.class;
    }

    @Override
    public void onSuccess(UserAccountInfo userAccountInfo) {
        if (null != listener) {
            // The account object is forwarded as received; nothing is stored in the adapter.
            listener.onRegisterResult(userAccountInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            // The message is relayed unchanged.
            listener.onRegisterFailure(msg);
        }
    }

    /**
     * onRegisterResult and onRegisterFailure stay distinct from other UserAccountInfo Listeners when one class
     * implements several of them.
     */
    public interface Listener {

        void onRegisterResult(UserAccountInfo userAccountInfo);

        void onRegisterFailure(String msg);
    }
}

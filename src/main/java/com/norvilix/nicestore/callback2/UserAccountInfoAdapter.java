/*
 * Turns the ResponseCallback outcome for a UserAccountInfo request into onPhoneLoginResult or
 * onPhoneLoginFailure on a Listener, rather than the generic onSuccess or onFailure.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.UserAccountInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class UserAccountInfoAdapter implements ResponseCallback<UserAccountInfo> {
    /**
     * Set once in the constructor; null is tolerated and means results go nowhere.
     */
    private Listener listener;


    public UserAccountInfoAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<UserAccountInfo> getResponseClass() {
        // Returns the same class token as the two sibling UserAccountInfo adapters; only the
        // Listener methods differ.
        return UserAccountInfo.class;
    }

    @Override
    public void onSuccess(UserAccountInfo userAccountInfo) {
        if (null != listener) {
            listener.onPhoneLoginResult(userAccountInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            listener.onPhoneLoginFailure(msg);
        }
    }

    /**
     * onPhoneLoginResult and onPhoneLoginFailure stay distinct from other UserAccountInfo Listeners when one class
     * implements several of them.
     */
    public interface Listener {

        void onPhoneLoginResult(UserAccountInfo userAccountInfo);

        void onPhoneLoginFailure(String msg);
    }
}

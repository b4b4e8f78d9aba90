/*
 * Forwards UserAccountInfo results through the ResponseCallback contract to a Listener whose
 * onSuccess and onFailure match the callback's method names.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.UserAccountInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class UserAccountInfoThirdAdapter implements ResponseCallback<UserAccountInfo> {
    /**
     * Set by the constructor; null makes both callbacks do nothing.
     */
    private Listener listener;


    public UserAccountInfoThirdAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<UserAccountInfo> getResponseClass() {
        return UserAccountInfo.class;
    }

    @Override
    public void onSuccess(UserAccountInfo userAccountInfo) {
        if (null != listener) {
            // Unlike the two sibling UserAccountInfo adapters, success arrives under the plain
            // onSuccess name.
            listener.onSuccess(userAccountInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            listener.onFailure(msg);
        }
    }

    public interface Listener {

        void onSuccess(UserAccountInfo userAccountInfo);

        void onFailure(String msg);
    }
}

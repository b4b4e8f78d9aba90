/*
 * Turns ResponseCallback results for PropertyGroupInfo into calls on a PropertyGroupListener held
 * from construction, routing success to onSuccess and failure text to onError, and reports
 * PropertyGroupInfo.class as its response type.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.PropertyGroupInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class PropertyGroupCallback implements ResponseCallback<PropertyGroupInfo> {

    private PropertyGroupListener listener;

    public PropertyGroupCallback(PropertyGroupListener listener) {
        this.listener = listener;
    }

    public interface PropertyGroupListener {
        void onSuccess(PropertyGroupInfo info);

        void onError(String msg);
    }

    @Override
    public Class<PropertyGroupInfo> getResponseClass() {
        return PropertyGroupInfo.class;
    }

    @Override
    public void onSuccess(PropertyGroupInfo response) {
        // Both forwarding methods skip the call when the listener is null, so nothing is
        // delivered.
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

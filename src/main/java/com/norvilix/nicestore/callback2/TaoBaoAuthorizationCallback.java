/*
 * Routes ResponseCallback results for TaoBaoAuthorizationInfo to a TaoBaoAuthorizationListener:
 * getResponseClass names the result type, onSuccess passes the object on unchanged, and onFailure
 * passes the error message to onError.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.TaoBaoAuthorizationInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class TaoBaoAuthorizationCallback implements ResponseCallback<TaoBaoAuthorizationInfo> {

    private TaoBaoAuthorizationListener listener;

    public TaoBaoAuthorizationCallback(TaoBaoAuthorizationListener listener) {
        this.listener = listener;
    }

    public interface TaoBaoAuthorizationListener {
        void onSuccess(TaoBaoAuthorizationInfo info);

        void onError(String msg);
    }

    @Override
    public Class<TaoBaoAuthorizationInfo> getResponseClass() {
        return TaoBaoAuthorizationInfo.class;
    }

    @Override
    public void onSuccess(TaoBaoAuthorizationInfo response) {
        // The listener may be null; onSuccess and onFailure then both return without doing
        // anything, so the result goes nowhere.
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

/*
 * Forwards ResponseCallback results for ThemeGroupInfo to the ThemeGroupListener supplied at
 * construction, sending success to onSuccess and failure text to onError.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.ThemeGroupInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class ThemeGroupCallback implements ResponseCallback<ThemeGroupInfo> {

    private ThemeGroupListener listener;

    public ThemeGroupCallback(ThemeGroupListener listener) {
        this.listener = listener;
    }

    public interface ThemeGroupListener {
        void onSuccess(ThemeGroupInfo info);

        void onError(String msg);
    }

    /**
     * ThemeGroupInfo.class is returned as the response type this callback expects.
     */
    @Override
    public Class<ThemeGroupInfo> getResponseClass() {
        return ThemeGroupInfo.class;
    }

    @Override
    public void onSuccess(ThemeGroupInfo response) {
        // A null listener makes this a no-op, and the same holds for onFailure.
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

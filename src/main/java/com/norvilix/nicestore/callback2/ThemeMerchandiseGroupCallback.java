/*
 * Adapts ResponseCallback for ThemeMerchandiseGroupInfo to a ThemeMerchandiseGroupListener: the
 * response class is ThemeMerchandiseGroupInfo, a successful result is handed to onSuccess
 * unchanged, and a failure string is handed to onError.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.ThemeMerchandiseGroupInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class ThemeMerchandiseGroupCallback implements ResponseCallback<ThemeMerchandiseGroupInfo> {

    private ThemeMerchandiseGroupListener listener;

    /**
     * The listener is stored once with no way to replace it, and null is allowed.
     */
    public ThemeMerchandiseGroupCallback(ThemeMerchandiseGroupListener listener) {
        this.listener = listener;
    }

    public interface ThemeMerchandiseGroupListener {
        void onSuccess(ThemeMerchandiseGroupInfo info);

        void onError(String msg);
    }

    @Override
    public Class<ThemeMerchandiseGroupInfo> getResponseClass() {
        return ThemeMerchandiseGroupInfo.class;
    }

    @Override
    public void onSuccess(ThemeMerchandiseGroupInfo response) {
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    @Override
    public void onFailure(String error) {
        // With a null listener the error is silently discarded.
        if (listener != null) {
            listener.onError(error);
        }
    }
}

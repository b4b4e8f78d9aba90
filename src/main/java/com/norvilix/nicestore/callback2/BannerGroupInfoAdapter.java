/*
 * Forwards ResponseCallback results typed as BannerGroupInfo to a Listener with matching onSuccess
 * and onFailure methods, so callers implement two plain methods instead of the full callback
 * contract.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.BannerGroupInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class BannerGroupInfoAdapter implements ResponseCallback<BannerGroupInfo> {
    private Listener listener;


    public BannerGroupInfoAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<BannerGroupInfo> getResponseClass() {
        return BannerGroupInfo.class;
    }

    @Override
    public void onSuccess(BannerGroupInfo bannerGroupInfo) {
        // With no listener the result is dropped silently rather than raising an exception.
        if (null != listener) {
            listener.onSuccess(bannerGroupInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            listener.onFailure(msg);
        }
    }

    public interface Listener {

        void onSuccess(BannerGroupInfo bannerGroupInfo);

        void onFailure(String msg);
    }
}

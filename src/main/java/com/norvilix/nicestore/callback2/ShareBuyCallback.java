/*
 * Connects ResponseCallback for ShareBuyInfo to a ShareBuyListener set in the constructor; success
 * passes the ShareBuyInfo on and failure passes the error string to onShareBuyError.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.ShareBuyInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class ShareBuyCallback implements ResponseCallback<ShareBuyInfo> {

    private ShareBuyListener listener;

    public ShareBuyCallback(ShareBuyListener listener) {
        this.listener = listener;
    }

    public interface ShareBuyListener {
        void onSuccess(ShareBuyInfo info);

        void onShareBuyError(String msg);
    }

    @Override
    public Class<ShareBuyInfo> getResponseClass() {
        return ShareBuyInfo.class;
    }

    @Override
    public void onSuccess(ShareBuyInfo response) {
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    @Override
    public void onFailure(String error) {
        // A null listener means the error is dropped; otherwise it arrives under the name
        // onShareBuyError.
        if (listener != null) {
            listener.onShareBuyError(error);
        }
    }

}

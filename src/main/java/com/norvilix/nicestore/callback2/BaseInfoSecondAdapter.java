package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.BaseInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

/**
 * Passes BaseInfo results to the Listener. With a null listener both outcomes are dropped.
 */
public class BaseInfoSecondAdapter implements ResponseCallback<BaseInfo> {
    private Listener listener;


    public BaseInfoSecondAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<BaseInfo> getResponseClass() {
        return BaseInfo.class;
    }

    @Override
    public void onSuccess(BaseInfo baseInfo) {
        if (null != listener) {
            listener.onSuccess4(baseInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            listener.onFailure6(msg);
        }
    }

    /**
     * The numbered names onSuccess4 and onFailure6 stay apart from other BaseInfo Listeners
     * implemented by the same class.
     */
    public interface Listener {

        void onSuccess4(BaseInfo baseInfo);

        void onFailure6(String msg);
    }
}

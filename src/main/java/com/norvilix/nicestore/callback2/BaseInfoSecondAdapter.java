/*
 * Converts the ResponseCallback outcome for a BaseInfo request into the Listener's
 * onInviteCheckResult and onInviteCheckFailure calls, so neither shares a name with the generic
 * onSuccess or onFailure.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.BaseInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class BaseInfoSecondAdapter implements ResponseCallback<BaseInfo> {
    /**
     * Fixed at construction; may be null, in which case results are ignored.
     */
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
            // Unlike most sibling adapters, success does not go to an onSuccess method.
            listener.onInviteCheckResult(baseInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            listener.onInviteCheckFailure(msg);
        }
    }

    /**
     * The names onInviteCheckResult and onInviteCheckFailure stay apart from other BaseInfo Listeners
     * implemented by the same class.
     */
    public interface Listener {

        void onInviteCheckResult(BaseInfo baseInfo);

        void onInviteCheckFailure(String msg);
    }
}

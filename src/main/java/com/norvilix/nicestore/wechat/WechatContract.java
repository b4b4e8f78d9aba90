/*
 * Defines the view, presenter and model roles for saving WeChat profile data. The model sends the
 * update, and the presenter turns the raw reply into either a saved or an already-bound callback
 * on the view.
 */
package com.norvilix.nicestore.wechat;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.BaseInfo;
import com.norvilix.nicestore.bean.WXUserInfo;

public interface WechatContract {

    interface WechatView extends LoadCallback {

        void setPresenter(WechatPresenter presenter);

        void onPhoneAlreadyBound();

        void onWechatInfoSaved();
    }

    interface WechatPresenter extends Destroyable {
        void updateWechatInfo(WXUserInfo wxUserInfo);

        /**
         * Receives the raw reply, which may be null or a failure.
         */
        void onUpdateResult(BaseInfo baseinfo);
    }

    interface WechatModel extends BaseView<WechatPresenter> {
        void requestUpdate(WXUserInfo wxUserInfo);
    }
}

/*
 * Defines the three roles of the Alipay binding flow. The view shows results, the presenter takes
 * the form input and relays outcomes, and the model sends the request. The model gets its
 * setPresenter from BaseView, and the view gets load callbacks from LoadCallback.
 */
package com.norvilix.nicestore.bindalipay;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;

/**
 * 绑定支付宝mvp
 */
public interface BindAlipayContract {
    interface BindAlipayView extends LoadCallback {
        /**
         * 设置presenter
         *
         * @param presenter presenter
         */
        void setPresenter(BindAlipayPresenter presenter);

        /**
         * The fragment replaces every "%s" in msg with a WeChat number before showing it in a
         * dialog.
         */
        void showWechatTip(String msg);
        /**
         * 显示绑定成功
         */
        void showBindSuccess();
    }

    interface BindAlipayPresenter extends Destroyable {
        /**
         * 绑定支付宝
         */
        void bindAlipay(String accountNo, String name, String verificationId, String verificationCode, String verificationKey);

        /**
         * Called by the model when the server reports success.
         */
        void onBindSucceeded();

        /**
         * The model calls this only for codes it accepts as WeChat tips; other failures are
         * handled inside the model.
         */
        void onBindFailed(String msg);
    }

    interface BindAlipayModel extends BaseView<BindAlipayPresenter> {
        /**
         * 请求绑定
         */
        void requestBind(String accountNo, String name, String verificationId, String verificationCode, String verificationKey);
    }
}

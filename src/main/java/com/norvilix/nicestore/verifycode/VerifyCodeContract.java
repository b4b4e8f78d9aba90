package com.norvilix.nicestore.verifycode;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.VerifyCodeInfo;

public interface VerifyCodeContract {

    /**
     * Presenter side: takes send requests from the view and receives the model's result.
     */
    interface VerifyCodePresenter extends Destroyable {
        /**
         * 发送验证码
         *
         * @param key  key
         * @param type type
         */
        void sendVerifyCode(String key, int type);

        /**
         * 发送验证码，标明验证码状态
         *
         * @param key         key
         * @param type        type
         * @param checkStatus checkStatus
         */
        void sendVerifyCodeWithStatus(String key, int type, String checkStatus);

        /**
         * 验证码结果回调
         *
         * @param info VerifyCodeInfo
         */
        void onVerifyCodeResult(VerifyCodeInfo info);
    }

    /**
     * The model receives its presenter through setPresenter from BaseView.
     */
    interface VerifyCodeModel extends BaseView<VerifyCodePresenter> {
        /**
         * checkStatus is sent unchanged; sendVerifyCode supplies an empty one.
         */
        void requestVerifyCode(String key, int type, String checkStatus);
    }


    /**
     * Implemented by the fragment that shows the code. It gets its presenter through setPresenter
     * when the presenter is built.
     */
    interface VerifyCodeView extends LoadCallback {
        /**
         * 设置Presenter
         *
         * @param presenter VerifyCodePresenter
         */
        void setPresenter(VerifyCodePresenter presenter);


        /**
         * 显示验证码
         *
         * @param info VerifyCodeInfo
         */
        void showVerifyCode(VerifyCodeInfo info);


        /**
         * 显示提示信息
         * @param data data
         */
        void showWechatTip(String data);
    }
}

/*
 * Declares the login screen's view, model and presenter roles. The presenter forwards phone login
 * and register, WeChat login and register, logout and invite-code checks to the model. The model
 * reports results back through the presenter's on... methods, which choose the view method to
 * call. The view methods cover each outcome: login or register success, not registered, register
 * required, WeChat tip, logged out and accepted invite code.
 */
package com.norvilix.nicestore.inviteuser;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.UserAccountInfo;
import com.norvilix.nicestore.bean.WXUserInfo;

public interface LoginContract {

    public interface LoginView  extends LoadCallback {

        public void setPresenter(LoginPresenter presenter);

        public void showLoginSuccess(UserAccountInfo data);

        /**
         * Used when a phone login result code passes ResultCodeFilter.isNotRegistered.
         */
        public void showNotRegistered();

        void showLoggedOut();

        void showInviteCodeAccepted();

        /**
         * Used when a WeChat login resultCode passes isRegisterRequired. The result is handed over for
         * the register step.
         */
        void showRegisterRequired(UserAccountInfo data);

        void showRegisterSuccess(UserAccountInfo data);

        /**
         * Used for results whose code passes isWechatTip, with the server message.
         */
        void showWechatTip(String msg);

    }

    interface LoginModel extends BaseView<LoginPresenter> {
        // 登录成功后是否通知刷新
        void setNeedRefresh(boolean needRefresh);

        /**
         * cid is sent as clientId and typeCode as pushType. LoginModelImpl replaces a null or
         * empty cid with an empty string and sends every other argument as given.
         */
        void loginByPhone(String phone, String smsCode, String verificationId, String verificationKey, String cid,String typeCode);

        void registerByPhone(String phone, String smsCode, String verificationId, String inviteNum, String verificationKey, String cid, String typeCode);

        void wechatLogin(WXUserInfo response, String cid, String typeCode);

        /**
         * Takes no cid or typeCode. LoginModelImpl sends it through the same adapter as
         * wechatLogin, so its result is handled exactly like a WeChat login result.
         */
        void wechatRegister(WXUserInfo response, String smsCode, String verificationId, String inviteNum);

        void logout();

        void checkInviteCode(String inviteNum);
    }

    public interface LoginPresenter extends Destroyable {
        void loginByPhone(String phone, String smsCode, String verificationId, String verificationKey, String cid,String typeCode);

        /**
         * LoginModelImpl calls this for every phone login result, including null and failed ones.
         */
        void onLoginResult(UserAccountInfo result);

        void wechatLogin(WXUserInfo response, String cid, String typeCode);

        void wechatRegister(WXUserInfo response, String smsCode, String verificationId, String inviteNum);

        /**
         * LoginModelImpl calls this for every WeChat login or register result, including null and
         * failed ones.
         */
        void onWechatLoginResult(UserAccountInfo result);

        void onLogoutSuccess();

        void registerByPhone(String phone, String smsCode, String verificationId, String inviteNum, String verificationKey, String cid, String typeCode);

        /**
         * LoginModelImpl calls this only when the result is non-null and has data.
         */
        void onRegisterResult(UserAccountInfo result);

        void onInviteCodeChecked();

        void logout();

        void checkInviteCode(String inviteNum);
    }
}

/*
 * Presenter that wires itself to the given view, and to a new LoginModelImpl, in its constructor.
 * It forwards user actions to the model and turns model results into view calls. Result codes are
 * classified through ResultCodeFilter: phone login and register results by code, WeChat results by
 * resultCode. A result that matches no rule produces no view call.
 */
package com.norvilix.nicestore.inviteuser;

import com.norvilix.nicestore.bean.UserAccountInfo;
import com.norvilix.nicestore.bean.WXUserInfo;
import com.norvilix.nicestore.callback.ResultCodeFilter;

public class LoginPresenterImpl implements LoginContract.LoginPresenter {

    private LoginContract.LoginView view;
    private LoginContract.LoginModel model;

    public LoginPresenterImpl(LoginContract.LoginView view) {
        this.view = view;
        this.view.setPresenter(this);
        // The model is created here and never reassigned afterwards.
        model=new LoginModelImpl();
        model.setPresenter(this);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Not part of LoginPresenter, so callers need LoginPresenterImpl to reach it. The flag passes
     * straight to the model's setNeedRefresh.
     */
    public void setNotifyOnSuccess(boolean notifyOnSuccess){
        model.setNeedRefresh(notifyOnSuccess);
    }

    @Override
    public void loginByPhone(String phone, String smsCode, String verificationId, String verificationKey, String cid, String typeCode) {
        model.loginByPhone(phone,smsCode,verificationId,verificationKey,cid,typeCode);
    }

    @Override
    public void onLoginResult(UserAccountInfo result) {
        // Rules are tried in order: not registered, then the WeChat tip, then success. A result
        // that matches an earlier rule never reaches a later one. For example, a code passing
        // isNotRegistered shows the not-registered view even when data is present.
        if (result != null && ResultCodeFilter.getInstance().isNotRegistered(result.getCode())) {
            view.showNotRegistered();
        } else if (result != null && ResultCodeFilter.getInstance().isWechatTip(result.getCode())) {
            view.showWechatTip(result.getMsg());
        } else if (result != null && result.isRequestSuccess() && result.getData() != null) {
            view.showLoginSuccess(result);
        }
    }

    @Override
    public void onWechatLoginResult(UserAccountInfo result) {
        // Uses resultCode rather than code, and the tip rule comes before register-required.
        // Success here means isResultSuccess, not isRequestSuccess.
        if (result != null && ResultCodeFilter.getInstance().isWechatTip(result.getResultCode())) {
            view.showWechatTip(result.getMsg());
        } else if (result != null && ResultCodeFilter.getInstance().isRegisterRequired(result.getResultCode())) {
            view.showRegisterRequired(result);
        } else if (result != null && result.isResultSuccess() && result.getData() != null) {
            view.showLoginSuccess(result);
        }
    }

    @Override
    public void registerByPhone(String phone, String smsCode, String verificationId, String inviteNum, String verificationKey, String cid, String typeCode) {
        if(model!=null){
            model.registerByPhone(phone,smsCode,verificationId,inviteNum,verificationKey,cid,typeCode);
        }
    }

    @Override
    public void onRegisterResult(UserAccountInfo result) {
        // Success is decided by comparing code with "0", so getCode() must not return null for a
        // non-null result, or equals throws.
        if(result!=null&&result.getCode().equals("0")&&view!=null){
            view.showRegisterSuccess(result);
        }else if(result != null && ResultCodeFilter.getInstance().isWechatTip(result.getCode())){
            view.showWechatTip(result.getMsg());
        }
    }

    @Override
    public void logout() {
        if(model!=null){
            model.logout();
        }
    }

    @Override
    public void onLogoutSuccess() {
        if(view!=null){
            view.showLoggedOut();
        }
    }

    @Override
    public void checkInviteCode(String inviteNum) {
        if(model!=null){
            model.checkInviteCode(inviteNum);
        }
    }

    @Override
    public void onInviteCodeChecked() {
        if(view!=null){
            view.showInviteCodeAccepted();
        }

    }

    @Override
    public void wechatLogin(WXUserInfo response, String cid, String typeCode) {
        if(model!=null){
            model.wechatLogin(response,cid,typeCode);
        }
    }

    @Override
    public void wechatRegister(WXUserInfo response, String smsCode, String verificationId, String inviteNum) {
        if(model!=null){
            model.wechatRegister(response,smsCode,verificationId,inviteNum);
        }
    }
}

/*
 * Sends the login screen's requests through ApiClient and handles each result as the listener of
 * that request's adapter. A successful login or register saves the token, sets
 * KEY_EXCLUSIVE_BROUGHT to false, refreshes CommonPopManager and posts a MarkerBean event. It also
 * posts a CountBean with count 0 when setNeedRefresh(true) was called. A successful logout clears
 * the user info and resets the cached flags. Most failure messages are toasted here, and the
 * presenter then decides what the view shows; setPresenter must run before any result arrives.
 */
package com.norvilix.nicestore.inviteuser;

import android.text.TextUtils;

import com.norvilix.nicestore.base.CommonPopManager;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.base.launcher.LauncherModel;
import com.norvilix.nicestore.bean.BaseInfo;
import com.norvilix.nicestore.bean.UserAccountInfo;
import com.norvilix.nicestore.bean.WXUserInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback.ResultCodeFilter;
import com.norvilix.nicestore.callback2.BaseInfoSecondAdapter;
import com.norvilix.nicestore.callback2.BaseInfoThirdAdapter;
import com.norvilix.nicestore.callback2.UserAccountInfoAdapter;
import com.norvilix.nicestore.callback2.UserAccountInfoSecondAdapter;
import com.norvilix.nicestore.callback2.UserAccountInfoThirdAdapter;
import com.norvilix.nicestore.event.CountBean;
import com.norvilix.nicestore.event.MarkerBean;
import com.norvilix.nicestore.loginregister.MessageEvent;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginModelImpl implements LoginContract.LoginModel,BaseInfoSecondAdapter.Listener, UserAccountInfoAdapter.Listener, BaseInfoThirdAdapter.Listener, UserAccountInfoSecondAdapter.Listener, UserAccountInfoThirdAdapter.Listener {

    /**
     * Set only through setNeedRefresh and read only by notifyIfNeeded.
     */
    private boolean notifyOnSuccess;
    private LoginContract.LoginPresenter presenter;
    private UserAccountInfoAdapter loginRequest;
    /**
     * Shared by wechatLogin and wechatRegister, so both kinds of result reach the same listener
     * method.
     */
    private UserAccountInfoThirdAdapter wechatRequest;
    private UserAccountInfoSecondAdapter registerRequest;
    private BaseInfoThirdAdapter logoutRequest;
    private BaseInfoSecondAdapter inviteCheckRequest;

    public LoginModelImpl() {
        this.loginRequest =new UserAccountInfoAdapter(this);
        this.wechatRequest=new UserAccountInfoThirdAdapter(this);
        this.registerRequest=new UserAccountInfoSecondAdapter(this);
        this.logoutRequest=new BaseInfoThirdAdapter(this);
        this.inviteCheckRequest=new BaseInfoSecondAdapter(this);
    }

    @Override
    public void setNeedRefresh(boolean needRefresh) {
        this.notifyOnSuccess=needRefresh;
    }

    @Override
    public void loginByPhone(String phone, String smsCode, String verificationId, String verificationKey, String cid, String typeCode) {
        // TextUtils.isEmpty is true for null, so a null or empty cid becomes an empty string and
        // clientId is never null. typeCode and the other arguments are put in as given, null
        // included.
        String clientId="";
        if(!TextUtils.isEmpty(cid)){
            clientId=cid;
        }
        Map<String,String> map=new HashMap<>();
        map.put("pushType",typeCode);
        map.put("phone",phone);
        map.put("verificationCode",smsCode);
        map.put("verificationId",verificationId);
        map.put("verificationKey",verificationKey);
        map.put("clientId",clientId);
        ApiClient.getInstance().postForm("https://server.shop.example/api/admin/v1/account/login",map, loginRequest);
    }

    @Override
    public void registerByPhone(String phone, String smsCode, String verificationId, String inviteNum, String verificationKey, String cid, String typeCode) {
        // Same cid handling as loginByPhone. inviteNum is put in even when null or empty.
        String clientId="";
        if(!TextUtils.isEmpty(cid)){
            clientId=cid;
        }
        Map<String,String> map=new HashMap<>();
        map.put("pushType",typeCode);
        map.put("phone",phone);
        map.put("verificationCode",smsCode);
        map.put("verificationId",verificationId);
        map.put("inviteNum",inviteNum);
        map.put("verificationKey",verificationKey);
        map.put("clientId",clientId);
        ApiClient.getInstance().postForm("https://server.shop.example/api/admin/v1/account/register",map,registerRequest);
    }

    @Override
    public void logout() {
        // Sends no form fields; the outcome comes back through logoutRequest.
        ApiClient.getInstance().postForm("https://server.shop.example/api/admin/v1/account/quitLogin",null,logoutRequest);
    }

    @Override
    public void checkInviteCode(String inviteNum) {
        Map<String,String> map=new HashMap<>();
        map.put("inviteNum",inviteNum);
        ApiClient.getInstance().get("https://server.shop.example/api/admin/v1/account/checkInivteNum",map,inviteCheckRequest);
    }

    @Override
    public void wechatLogin(WXUserInfo response, String cid, String typeCode) {
        String clientId="";
        if(!TextUtils.isEmpty(cid)){
            clientId=cid;
        }
        Map<String,String> params= new HashMap<>();
        params.put("pushType",typeCode);
        // response must be non-null; each getter value is put in as returned.
        params.put("openid",response.getOpenid());
        params.put("nickname",response.getNickname());
        params.put("headimgurl",response.getHeadimgurl());
        params.put("sex",response.getSex());
        params.put("province",response.getProvince());
        params.put("city",response.getCity());
        params.put("country",response.getCountry());
        // getPrivilege() must return non-null, since toString() is called on it. The server
        // receives its toString text.
        params.put("privilege",response.getPrivilege().toString());
        params.put("unionid",response.getUnionid());
        params.put("clientId",clientId);
        ApiClient.getInstance().postForm("https://server.shop.example/api/front/v1.1/user/wechat/login", params, wechatRequest);
    }

    @Override
    public void wechatRegister(WXUserInfo response, String smsCode, String verificationId, String inviteNum) {
        Map<String,String> params= new HashMap<>();
        params.put("openid",response.getOpenid());
        params.put("nickname",response.getNickname());
        params.put("headimgurl",response.getHeadimgurl());
        params.put("sex",response.getSex());
        params.put("province",response.getProvince());
        params.put("city",response.getCity());
        params.put("country",response.getCountry());
        params.put("privilege",response.getPrivilege().toString());
        params.put("unionid",response.getUnionid());
        params.put("verificationCode",smsCode);
        // No clientId or pushType is sent, unlike wechatLogin.
        params.put("verificationId",verificationId);
        // The invite code goes under the key invite here, but under inviteNum in registerByPhone.
        params.put("invite",inviteNum);
        ApiClient.getInstance().postForm("https://server.shop.example/api/front/v1/user/wechat/register", params, wechatRequest);
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter basePresenter) {
        this.presenter=basePresenter;
    }

    /**
     * 手机号登录结果回调
     * */
    @Override
    public void onPhoneLoginResult(UserAccountInfo result) {
        // Success needs request-level success and a data object. The token is saved with second
        // argument 2, the same as in onSuccess(UserAccountInfo), while registration uses 1.
        if (result != null && result.isRequestSuccess()&&result.getData() != null) {
            LauncherModel.getInstance().getCache().putBoolean("KEY_EXCLUSIVE_BROUGHT", false);
            UserManager.getInstance().saveToken(result.getData().getToken(),2);
            CommonPopManager.getInstance().refresh(true);
            EventBusHelper.post(new MarkerBean());
            notifyIfNeeded();
        } else if(result != null && result.getMsg() != null && (!ResultCodeFilter.getInstance().isWhitelisted(result.getCode())) && (!ResultCodeFilter.getInstance().isWhitelisted(result.getResultCode()))){
            ToastUtils.showToast(result.getMsg());
        }
        // Reached for every result, null included, so onLoginResult must handle null.
        this.presenter.onLoginResult(result);
    }

    @Override
    public void onPhoneLoginFailure(String msg) {
        // Only a toast; the presenter is not told of the failure.
        ToastUtils.showToast(msg);
    }

    /**
     * 注册结果回调
     * */
    @Override
    public void onRegisterResult(UserAccountInfo result) {
        // Unlike login, success here checks only for data, not isRequestSuccess. The presenter is
        // told before the token is saved, so the view's showRegisterSuccess runs before the token
        // and events are in place. A failed result never reaches the presenter.
        if (result != null && result.getData() != null) {
            this.presenter.onRegisterResult(result);
            UserManager.getInstance().saveToken(result.getData().getToken(),1);
            LauncherModel.getInstance().getCache().putBoolean("KEY_EXCLUSIVE_BROUGHT", false);
            CommonPopManager.getInstance().refresh(true);
            EventBusHelper.post(new MarkerBean());
            notifyIfNeeded();
        } else if(result != null && result.getMsg() != null ){
            ToastUtils.showToast(result.getMsg());
            // The message goes out both as a toast and as a MessageEvent, the same as onRegisterFailure.
            EventBusHelper.post(new MessageEvent(result.getMsg()));
        }
    }

    @Override
    public void onRegisterFailure(String msg) {
        EventBusHelper.post(new MessageEvent(msg));
        ToastUtils.showToast(msg);
    }

    @Override
    public void onSuccess(BaseInfo result) {
        // The user info is already cleared when onLogoutSuccess reaches showLoggedOut, but
        // MarkerBean is posted only afterwards.
        if(result!=null&&result.isRequestSuccess()){
            UserManager.getInstance().clearUserInfo();
            LauncherModel.getInstance().getCache().putBoolean("KEY_EXCLUSIVE_BROUGHT", false);
            CommonPopManager.getInstance().refresh(true);
            LauncherModel.getInstance().getCache().putLong("KEY_ORDER_CLOSE_TIME", -1L);
            this.presenter.onLogoutSuccess();
            EventBusHelper.post(new MarkerBean());
        }else if(result!=null&&result.getMsg()!=null  ){
            ToastUtils.showToast(result.getMsg());
        }
    }

    @Override
    public void onLogoutFailure(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onInviteCheckResult(BaseInfo result) {
        // Only a successful check reaches the presenter. A rejected code is toasted here, and the
        // view is never told of it.
        if(result!=null&&result.isRequestSuccess()){
            this.presenter.onInviteCodeChecked();
        }else if(result!=null&&result.getMsg()!=null){
            ToastUtils.showToast(result.getMsg());
        }
    }

    @Override
    public void onInviteCheckFailure(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * Called from all three success paths, after MarkerBean is posted, and does nothing unless
     * setNeedRefresh(true) was called.
     */
    private void notifyIfNeeded() {
        if(notifyOnSuccess){
            CountBean bean=new CountBean();
            bean.setCount(0);
            EventBusHelper.post(bean);
        }
    }

    @Override
    public void onSuccess(UserAccountInfo result) {
        // Stricter than the phone login check, since it also needs isResultSuccess. The same
        // whitelist rule decides whether a failure message is toasted.
        if (result != null && result.isRequestSuccess() && result.isResultSuccess()&&result.getData() != null) {
            LauncherModel.getInstance().getCache().putBoolean("KEY_EXCLUSIVE_BROUGHT", false);
            UserManager.getInstance().saveToken(result.getData().getToken(), 2);
            CommonPopManager.getInstance().refresh(true);
            EventBusHelper.post(new MarkerBean());
            notifyIfNeeded();
        } else if (result != null && result.getMsg() != null && (!ResultCodeFilter.getInstance().isWhitelisted(result.getCode()) && (!ResultCodeFilter.getInstance().isWhitelisted(result.getResultCode())))) {
            ToastUtils.showToast(result.getMsg());
        }
        // Always called, including for null and failed results, as in onPhoneLoginResult.
        this.presenter.onWechatLoginResult(result);
    }

    @Override
    public void onFailure(String msg) {
        // Shows a toast only; the presenter is not called.
        ToastUtils.showToast(msg);
    }
}

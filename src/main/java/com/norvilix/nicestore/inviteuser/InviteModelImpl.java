/*
 * Sends the invite screen's account, fans-list, inviter-lookup and Taobao-update requests through
 * the shared ApiClient. It receives every result itself, as the listener of one adapter per
 * request. Account, fans and inviter results that pass their checks go to the presenter set by
 * setPresenter. setPresenter must therefore run before any result arrives, since those paths call
 * the presenter without a null check.
 */
package com.norvilix.nicestore.inviteuser;

import com.norvilix.nicestore.bean.BaseInfo;
import com.norvilix.nicestore.bean.InviteUserRequestInfo;
import com.norvilix.nicestore.bean.UserGroupInfo;
import com.norvilix.nicestore.bean.UserInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback2.BaseInfoFifthAdapter;
import com.norvilix.nicestore.callback2.InviteUserRequestInfoAdapter;
import com.norvilix.nicestore.callback2.UserGroupInfoAdapter;
import com.norvilix.nicestore.callback2.UserInfoSecondAdapter;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The overloaded onSuccess methods are told apart only by their parameter type: UserInfo,
 * UserGroupInfo, InviteUserRequestInfo or BaseInfo.
 */
public class InviteModelImpl implements InviteContract.InviteModel, UserGroupInfoAdapter.Listener  , UserInfoSecondAdapter.Listener, BaseInfoFifthAdapter.Listener,InviteUserRequestInfoAdapter.Listener {
    private InviteContract.InvitePresenter presenter;
    private UserInfoSecondAdapter accountRequest;
    private UserGroupInfoAdapter funsRequest;
    private BaseInfoFifthAdapter taobaoRequest;
    private InviteUserRequestInfoAdapter parentInfoRequest;

    public InviteModelImpl() {

        // Each adapter is built with this object as its listener, so all four requests report back
        // into this class.
        this.accountRequest=new UserInfoSecondAdapter(this);
        this.funsRequest=new UserGroupInfoAdapter(this);
        this.taobaoRequest=new BaseInfoFifthAdapter(this);
        this.parentInfoRequest=new InviteUserRequestInfoAdapter(this);
    }
    @Override
    public void loadParentInfo(String phoneOrInvite) {
        Map<String,String> map=new HashMap<>();
        // String.valueOf turns a null argument into the text "null", so the key is always present
        // with a non-null value.
        map.put("phoneOrInvite", String.valueOf(phoneOrInvite));
        ApiClient.getInstance().get("https://server.shop.example/api/front/v1.2/user/wechat/getParentInfo",map,parentInfoRequest);
    }

    @Override
    public void loadAccount() {
        // No parameter map is passed; the result comes back through accountRequest.
        ApiClient.getInstance().get("https://server.shop.example/api/front/v1.2/user/getAccount",null,accountRequest);
    }

    @Override
    public void loadFunsNum(int pageNum) {
        Map<String,String> map=new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        // The page size is fixed at 30 for every page.
        map.put("pageSize","30");
        ApiClient.getInstance().get("https://server.shop.example/api/front/v1/user/getFunsNum",map, funsRequest);
    }

    /**
     * Not part of InviteModel, so callers need the concrete InviteModelImpl type. All eight values
     * are posted as form fields, null ones included, and the result reaches onSuccess(BaseInfo),
     * which ignores it.
     */
    public void updateTaobao(String userId,String nick,String avatarUrl,String openId,String openSid,
                              String topAccessToken,String topAuthCode,String topExpireTime){
        Map<String,String> map=new HashMap<>();
        map.put("userId",userId);
        map.put("nick",nick);
        map.put("avatarUrl",avatarUrl);
        map.put("openId",openId);
        map.put("openSid",openSid);
        map.put("topAccessToken",topAccessToken);
        map.put("topAuthCode",topAuthCode);
        map.put("topExpireTime",topExpireTime);
        ApiClient.getInstance().postForm("https://server.shop.example/api/front/v1.1/user/updateTaobao",map, taobaoRequest);
    }

    @Override
    public void setPresenter(InviteContract.InvitePresenter basePresenter) {
        this.presenter=basePresenter;
    }

    @Override
    public void onSuccess(UserInfo result) {
        // The account is saved through UserManager before the presenter is told. A null, failed or
        // data-less result is dropped with no toast and no presenter call.
        if (result != null && result.isRequestSuccess()&&result.getData() != null) {
            UserManager.getInstance().saveUserInfo(result);
            this.presenter.onAccountResult(result);
        }
    }

    @Override
    public void onSuccess(UserGroupInfo result) {
        // A successful page goes straight to the presenter. A failed result that carries a message
        // is toasted and still forwarded, so the presenter must cope with failed pages. A null
        // result, or a failed one with no message, is dropped.
        if(result!=null&&result.isRequestSuccess()){
            this.presenter.onFunsListResult(result);
        }else if(result!=null&&result.getMsg()!=null){
            ToastUtils.showToast(result.getMsg());
            this.presenter.onFunsListResult(result);
        }
    }

    /**
     * onFailure, onTaobaoUpdateFailure and onUserInfoFailure drop their errors; only onUserGroupFailure shows a toast.
     */
    @Override
    public void onFailure(String msg) {

    }

    @Override
    public void onUserGroupFailure(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onSuccess(InviteUserRequestInfo result) {
        // Only a result that passes both isRequestSuccess and isResultSuccess reaches the
        // presenter; everything else is dropped without a toast.
        if(result!=null&&result.isRequestSuccess()&&result.isResultSuccess()){
            this.presenter.onInviteRequestResult(result);
        }
    }

    @Override
    public void onSuccess(BaseInfo result) {
        // 更新淘宝信息的结果不做处理
    }

    @Override
    public void onUserInfoFailure(String msg) {

    }

    @Override
    public void onTaobaoUpdateFailure(String msg) {

    }


}

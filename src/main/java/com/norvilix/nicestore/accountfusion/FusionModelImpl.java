/*
 * Sends the two account-merge form posts and turns their replies into presenter calls or toasts.
 * Each request object is built once in the constructor and reused for every call. Balance replies
 * therefore arrive at the UserInfo onSuccess and merge replies at the BaseInfo onSuccess.
 * setPresenter must run before any success reply arrives, because both success paths call
 * presenter without a null check.
 */
package com.norvilix.nicestore.accountfusion;

import android.text.TextUtils;

import com.norvilix.nicestore.bean.BaseInfo;
import com.norvilix.nicestore.bean.UserInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback2.BaseInfoFourthAdapter;
import com.norvilix.nicestore.callback2.UserInfoAdapter;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Balance queries report through UserInfoAdapter. Merges report through BaseInfoFourthAdapter and
 * onFusionFailure.
 */
public class FusionModelImpl implements AccountFusionContract.FusionModel, BaseInfoFourthAdapter.Listener, UserInfoAdapter.Listener {
    private UserInfoAdapter fusionBalanceRequest;
    private BaseInfoFourthAdapter fusionAccountRequest;
    private AccountFusionContract.FusionPresenter presenter;

    public FusionModelImpl() {
        this.fusionBalanceRequest = new UserInfoAdapter(this);
        this.fusionAccountRequest = new BaseInfoFourthAdapter(this);
    }

    @Override
    public void queryFusionBalance(String openId, String phone, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("openid", openId);
        params.put("phone", phone);
        params.put("type", type);
        ApiClient.getInstance().postForm("https://api.shop.example/api/admin/v1/user/getFusionBalance", params, fusionBalanceRequest);
    }

    @Override
    public void mergeAccounts(String openId, String unionId, String phone, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("openid", openId);
        params.put("unionid", unionId);
        params.put("phone", phone);
        params.put("type", type);
        ApiClient.getInstance().postForm("https://api.shop.example/api/admin/v1/user/fusionAccount", params, fusionAccountRequest);
    }

    @Override
    public void setPresenter(AccountFusionContract.FusionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(UserInfo data) {
        // A balance reply reaches the presenter only when it carries data. A reply with no data
        // but a message only shows that message. A null reply, or one with neither, is dropped
        // without notice.
        if (data != null && data.getData() != null) {
            presenter.onBalanceLoaded(data);
        } else if (data != null && !TextUtils.isEmpty(data.getMsg())) {
            ToastUtils.showToast(data.getMsg());
        }
    }

    @Override
    public void onFailure(String msg) {
        // A failure is only toasted, so neither the presenter nor the view hears about it.
        ToastUtils.showToast(msg);
    }

    @Override
    public void onSuccess(BaseInfo data) {
        // Merge success is decided by isRequestSuccess, not by data. On a failed reply the server
        // message, if non-empty, is shown and the presenter is not called.
        if (data != null && data.isRequestSuccess()) {
            presenter.onFusionSuccess();
        } else if (data != null && !TextUtils.isEmpty(data.getMsg())) {
            ToastUtils.showToast(data.getMsg());
        }
    }

    @Override
    public void onFusionFailure(String msg) {
        ToastUtils.showToast(msg);
    }
}

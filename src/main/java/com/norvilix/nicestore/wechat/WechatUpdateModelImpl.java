/*
 * Posts nine WeChat profile fields as a form and passes every reply, success or failure, to the
 * presenter's onUpdateResult. Failing replies are toasted first, except code "4161", which the
 * presenter turns into a phone-already-bound callback. A transport failure only toasts, and the
 * presenter is never told.
 */
package com.norvilix.nicestore.wechat;

import android.text.TextUtils;

import com.norvilix.nicestore.bean.BaseInfo;
import com.norvilix.nicestore.bean.WXUserInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback2.BaseInfoAdapter;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 同步微信数据
 */

public class WechatUpdateModelImpl implements WechatContract.WechatModel, BaseInfoAdapter.Listener {

    private WechatContract.WechatPresenter presenter;
    private BaseInfoAdapter requestCallback;

    public WechatUpdateModelImpl() {
        // Created once and reused, with this object as its listener for replies.
        requestCallback = new BaseInfoAdapter(this);
    }

    @Override
    public void requestUpdate(WXUserInfo wxUserInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("openid", wxUserInfo.getOpenid());
        params.put("nickname", wxUserInfo.getNickname());
        params.put("headimgurl", wxUserInfo.getHeadimgurl());
        params.put("sex", wxUserInfo.getSex());
        params.put("province", wxUserInfo.getProvince());
        params.put("city", wxUserInfo.getCity());
        params.put("country", wxUserInfo.getCountry());
        // privilege is the only value converted with toString, so it must be non-null, while the
        // other fields may be null in the HashMap.
        params.put("privilege", wxUserInfo.getPrivilege().toString());
        params.put("unionid", wxUserInfo.getUnionid());
        ApiClient.getInstance().postForm("https://api.shop.example/api/front/v1/user/wechat/updateInfo", params, requestCallback);
    }

    @Override
    public void setPresenter(WechatContract.WechatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseInfo baseInfo) {
        if (baseInfo != null && !baseInfo.isRequestSuccess()) {
            // 4161 状态不需要toast
            if (!TextUtils.equals(baseInfo.getCode(), "4161")) {
                ToastUtils.showToast(baseInfo.getMsg());
            }
        }
        // Called even for a null reply, which the presenter then ignores.
        presenter.onUpdateResult(baseInfo);
    }

    @Override
    public void onFailure(String msg) {
        // The presenter is not called here, so the view gets no callback after a transport
        // failure.
        ToastUtils.showToast(msg);
    }
}

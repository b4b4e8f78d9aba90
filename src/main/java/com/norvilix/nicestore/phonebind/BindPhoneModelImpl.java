/*
 * Sends the three verification values as a form POST and receives the response back through a
 * BaseInfoDispatcher that is bound to this object. onSuccess shows a toast with the server message
 * for failed responses other than code "4161", then always passes the result on to the presenter.
 * onError only shows a toast; the presenter is not informed.
 */
package com.norvilix.nicestore.phonebind;

import android.text.TextUtils;

import com.norvilix.nicestore.bean.BaseInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback2.BaseInfoDispatcher;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneModelImpl implements BindPhoneContract.BindPhoneModel, BaseInfoDispatcher.BaseInfoHandler {
    private BindPhoneContract.BindPhonePresenter presenter;

    // 请求处理控制器
    private BaseInfoDispatcher requestHelper;

    public BindPhoneModelImpl() {
        // The dispatcher is given this object as its handler, so responses to the requests it
        // carries arrive in onSuccess or onError.
        requestHelper = new BaseInfoDispatcher(this);
    }

    @Override
    public void bindPhone(String verificationCode, String verificationId, String verificationKey) {
        // The form field names must match the parameter names the server expects.
        Map<String, String> params = new HashMap<String, String>();
        params.put("verificationCode", verificationCode);
        params.put("verificationId", verificationId);
        params.put("verificationKey", verificationKey);
        ApiClient.getInstance().postForm("https://api.shop.example/api/admin/v1/user/bindPhone", params, requestHelper);
    }

    @Override
    public void setPresenter(BindPhoneContract.BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseInfo baseInfo) {
        if (baseInfo != null && !baseInfo.isRequestSuccess()) {
            // Code "4161" gets no toast; the presenter handles it by calling
            // view.onPhoneAlreadyBound.
            if (!TextUtils.equals(baseInfo.getCode(), "4161")) {
                ToastUtils.showToast(baseInfo.getMsg());
            }
        }
        // Requires setPresenter to have been called. The presenter receives null and failed
        // results as well and sorts them out itself.
        presenter.onBindResult(baseInfo);
    }

    @Override
    public void onError(String errorMsg) {
        // Failures only show a toast; onBindResult is not called, so neither the presenter nor the
        // view hears about them.
        ToastUtils.showToast(errorMsg);
    }
}

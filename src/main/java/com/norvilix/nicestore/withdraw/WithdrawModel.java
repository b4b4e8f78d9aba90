/*
 * Sends the two withdrawal requests as ApiClient form posts and turns the responses into presenter
 * calls. A WithdrawInfoAdapter and a WithdrawParamsInfoAdapter each call back into this object as
 * their listener. setPresenter must be called before any response arrives, because both success
 * paths call the presenter. Errors reported through the two failure callbacks only show a toast.
 */
package com.norvilix.nicestore.withdraw;

import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.bean.WithdrawInfo;
import com.norvilix.nicestore.bean.WithdrawParamsInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback.ResultCodeFilter;
import com.norvilix.nicestore.callback2.WithdrawInfoAdapter;
import com.norvilix.nicestore.callback2.WithdrawParamsInfoAdapter;
import com.norvilix.nicestore.event.MarkerBean;
import com.norvilix.nicestore.event.PageBean;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class WithdrawModel implements WithdrawParamsInfoAdapter.Listener, WithdrawInfoAdapter.Listener, WithdrawContract.WithdrawModelContract {

    /**
     * Both adapters are built with this object as their listener.
     */
    private WithdrawInfoAdapter withdrawRequest = new WithdrawInfoAdapter(this);
    private WithdrawParamsInfoAdapter paramsRequest = new WithdrawParamsInfoAdapter(this);
    private WithdrawContract.WithdrawPresenterContract presenter;


    @Override
    public void onSuccess(WithdrawInfo withdrawInfo) {
        // Success posts PageBean and MarkerBean. On failure the toast is skipped for codes
        // ResultCodeFilter flags, since the presenter shows those as a WeChat tip. The presenter is
        // called in every case, even with null.
        if (withdrawInfo != null && withdrawInfo.isRequestSuccess()) {
            EventBusHelper.post(new PageBean());
            EventBusHelper.post(new MarkerBean());
        } else if (withdrawInfo != null && withdrawInfo.getMsg() != null){
            if (!ResultCodeFilter.getInstance().isWechatTip(withdrawInfo.getCode())){
                ToastUtils.showToast(withdrawInfo.getMsg());
            }
        }
        presenter.onWithdrawResult(withdrawInfo);
    }

    @Override
    public void onFailure(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void requestWithdraw(String amount, String type) {
        // The form carries amount and type exactly as the fragment passes them, for example amount
        // "10" and type "2" for Alipay.
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("type", type);
        ApiClient.getInstance().postForm("https://api.shop.example/api/front/v1.4/user/withdrawDeposit", params, withdrawRequest);
    }

    @Override
    public void requestParams() {
        // This request sends no form fields.
        ApiClient.getInstance().postForm("https://api.shop.example/api/front/v1/user/getWithdrawParameter", null,paramsRequest);
    }

    @Override
    public void setPresenter(WithdrawContract.WithdrawPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(WithdrawParamsInfo withdrawParamsInfo) {
        // A null result is dropped, so the presenter's onParamsResult is not called for it.
        if(withdrawParamsInfo != null){
            presenter.onParamsResult(withdrawParamsInfo);
        }
    }

    @Override
    public void onWithdrawParamsFailure(String message) {
        ToastUtils.showToast(message);
    }

}

/*
 * Connects the withdrawal view to a WithdrawModel that it creates. View calls pass straight to the
 * model, and model results are routed to the matching view method. The constructor registers the
 * presenter with both the view and the model, so a view only needs to construct it.
 */
package com.norvilix.nicestore.withdraw;

import com.norvilix.nicestore.bean.WithdrawInfo;
import com.norvilix.nicestore.bean.WithdrawParamsInfo;
import com.norvilix.nicestore.callback.ResultCodeFilter;

public class WithdrawPresenter implements WithdrawContract.WithdrawPresenterContract {
    private final WithdrawContract.WithdrawViewContract view;
    private WithdrawContract.WithdrawModelContract model;

    public WithdrawPresenter(WithdrawContract.WithdrawViewContract view){
        this.view = view;
        view.setPresenter(this);
        model = new WithdrawModel();
        model.setPresenter(this);
    }

    @Override
    public void submitWithdraw(String withdrawAmount, String withdrawType) {
        model.requestWithdraw(withdrawAmount,withdrawType);
    }

    @Override
    public void loadParams() {
        if(model != null){
            model.requestParams();
        }
    }
    @Override
    public void onWithdrawResult(WithdrawInfo result) {
        // A result with data goes to showWithdrawResult; a result without data whose code
        // ResultCodeFilter flags becomes a WeChat tip; anything else shows nothing. onLoadError
        // runs in every case and hides the loading view.
        if(result != null && result.getData() != null){
            view.showWithdrawResult(result);
        }else if (result != null && ResultCodeFilter.getInstance().isWechatTip(result.getCode())){
            view.showWechatTip(result.getMsg());
        }
        view.onLoadError();
    }

    @Override
    public void onParamsResult(WithdrawParamsInfo result) {
        if(result != null && result.getData() != null){
            view.showWithdrawParams(result);
        }
        view.onLoadError();
    }

    @Override
    public void onDestroy() {

    }
}

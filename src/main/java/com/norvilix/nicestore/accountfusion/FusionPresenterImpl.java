/*
 * Sits between the account-fusion view and a FusionModelImpl that it creates itself. The
 * constructor wires both directions before returning, so the view and the model hold this
 * presenter from the start. Requests go straight to the model, and replies come back through
 * onBalanceLoaded and onFusionSuccess to be passed on to the view.
 */
package com.norvilix.nicestore.accountfusion;

import com.norvilix.nicestore.bean.UserInfo;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.util2.ToastUtils;

public class FusionPresenterImpl implements AccountFusionContract.FusionPresenter {
    private AccountFusionContract.FusionModel model;
    private final AccountFusionContract.FusionView view;

    public FusionPresenterImpl(AccountFusionContract.FusionView view) {
        this.view = view;
        this.view.setPresenter(this);
        this.model = new FusionModelImpl();
        this.model.setPresenter(this);
    }

    @Override
    public void onFusionSuccess() {
        if (view != null) {
            // The stored login is cleared before forceRelogin, so the view acts on a login state
            // that is already reset.
            UserManager.getInstance().clearLoginState();
            ToastUtils.showToast("账号合并成功，请重新登录");
            view.forceRelogin();
        }
    }

    @Override
    public void queryFusionBalance(String openId, String phone,String type) {
        if (model != null) {
            model.queryFusionBalance(openId, phone,type);
        }
    }

    @Override
    public void mergeAccounts(String openId, String unionId, String phone,String type) {
        if (model != null) {
            model.mergeAccounts(openId, unionId, phone,type);
        }
    }

    @Override
    public void onBalanceLoaded(UserInfo userInfo) {
        // The data check is repeated here, so direct calls with an empty result are ignored as
        // well.
        if (userInfo != null && userInfo.getData() != null) {
            if (view != null) {
                view.showBalance(userInfo);
            }
        }
    }

    @Override
    public void onDestroy() {

    }
}

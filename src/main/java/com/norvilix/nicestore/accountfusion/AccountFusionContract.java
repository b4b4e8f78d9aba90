/*
 * Declares the three roles for merging accounts. The presenter forwards balance and merge requests
 * to the model. The model reports back through onBalanceLoaded and onFusionSuccess, which the
 * presenter relays to the view.
 */
package com.norvilix.nicestore.accountfusion;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.UserInfo;

public interface AccountFusionContract {
    interface FusionView extends LoadCallback {

        void setPresenter(FusionPresenter presenter);

        void forceRelogin();

        void showBalance(UserInfo userInfo);
    }

    interface FusionPresenter extends Destroyable {

        void queryFusionBalance(String openId, String phone, String type);

        void mergeAccounts(String openId, String unionId, String phone, String type);

        void onBalanceLoaded(UserInfo userInfo);

        void onFusionSuccess();
    }

    /**
     * The model side takes its presenter through setPresenter, the same way the view does.
     */
    interface FusionModel extends BaseView<FusionPresenter> {
        void queryFusionBalance(String openId, String phone, String type);

        void mergeAccounts(String openId, String unionId, String phone, String type);
    }
}

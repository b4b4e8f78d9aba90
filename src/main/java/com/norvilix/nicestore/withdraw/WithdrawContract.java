/*
 * Declares the three roles of the withdrawal screen. The presenter turns view requests into model
 * calls and gets model results back through onWithdrawResult and onParamsResult. The model issues
 * the two network requests, and the view shows results, the WeChat tip and loading callbacks. The
 * presenter must be registered with both view and model before results can be delivered.
 */
package com.norvilix.nicestore.withdraw;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.WithdrawInfo;
import com.norvilix.nicestore.bean.WithdrawParamsInfo;

public interface WithdrawContract {
    interface WithdrawPresenterContract extends Destroyable {
        void submitWithdraw(String withdrawAmount, String withdrawType);

        void loadParams();

        void onWithdrawResult(WithdrawInfo withdrawInfo);

        void onParamsResult(WithdrawParamsInfo withdrawParamsInfo);
    }

    interface WithdrawModelContract extends BaseView<WithdrawPresenterContract> {
        void requestWithdraw(String withdrawAmount, String withdrawType);

        void requestParams();
    }

    interface WithdrawViewContract extends LoadCallback {
        void showWithdrawResult(WithdrawInfo result);

        void showWithdrawParams(WithdrawParamsInfo result);

        void setPresenter(WithdrawPresenterContract presenter);

        void showWechatTip(String message);
    }
}

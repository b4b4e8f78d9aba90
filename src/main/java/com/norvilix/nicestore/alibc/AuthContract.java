/*
 * Groups the view, model and presenter interfaces of the authorization flow: the presenter asks
 * the model for an authorization URL and passes the returned TaoBaoAuthorizationInfo on to the
 * view.
 */
package com.norvilix.nicestore.alibc;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.TaoBaoAuthorizationInfo;

public interface AuthContract {

    interface AuthView extends LoadCallback {

        void setPresenter(AuthContract.AuthPresenter presenter);

        /**
         * 显示授权信息
         *
         * @param data 授权信息
         */
        void showAuthResult(TaoBaoAuthorizationInfo data);
    }

    /**
     * The model side extends BaseView, which is where its setPresenter comes from, as
     * TaoBaoAuthModel's override shows.
     */
    interface AuthModel extends BaseView<AuthPresenter> {

        void requestAuthUrl();
    }


    interface AuthPresenter extends Destroyable {

        void startAuth();

        void onAuthResult(TaoBaoAuthorizationInfo result);
    }
}

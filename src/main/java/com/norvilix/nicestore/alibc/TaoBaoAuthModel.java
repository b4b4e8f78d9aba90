/*
 * Model that fetches authorization info from the server through ApiClient and routes the reply:
 * successful data goes to the presenter, while an unsuccessful reply or a request error becomes a
 * toast.
 */
package com.norvilix.nicestore.alibc;

import com.norvilix.nicestore.bean.TaoBaoAuthorizationInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback2.TaoBaoAuthorizationCallback;
import com.norvilix.nicestore.util2.ToastUtils;

public class TaoBaoAuthModel implements AuthContract.AuthModel, TaoBaoAuthorizationCallback.TaoBaoAuthorizationListener {

    private TaoBaoAuthorizationCallback request;
    private AuthContract.AuthPresenter presenter;

    public TaoBaoAuthModel() {
        // The request callback reports back to this object's onSuccess and onError.
        request = new TaoBaoAuthorizationCallback(this);
    }

    @Override
    public void requestAuthUrl() {
        ApiClient.getInstance().get("https://shop-api.example/api/front/v1.3/user/getAuthUrl", null, request);
    }


    @Override
    public void setPresenter(AuthContract.AuthPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * 授权请求成功回调，把授权信息交给 Presenter
     */
    @Override
    public void onSuccess(TaoBaoAuthorizationInfo data) {

        // setPresenter must be called before requestAuthUrl so a successful reply has a presenter
        // to reach; a null data is dropped without a message.
        if (data != null && data.isRequestSuccess()) {
            this.presenter.onAuthResult(data);
        } else if (data != null) {
            ToastUtils.showToast(data.getMsg());
        }
    }

    /**
     * 授权请求发送失败回调
     */
    @Override
    public void onError(String msg) {
        ToastUtils.showToast(msg);
    }
}

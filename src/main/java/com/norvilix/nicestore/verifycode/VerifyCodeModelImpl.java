/*
 * Sends the verification-code request as a form post and filters the answer before it reaches the
 * presenter. Responses come back through a VerifyCodeInfoAdapter that reports to this object's
 * onSuccess and onFailure. Accepted results go to the presenter set through setPresenter, while
 * rejected ones and transport failures are shown as toasts.
 */
package com.norvilix.nicestore.verifycode;

import com.norvilix.nicestore.bean.VerifyCodeInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback.ResultCodeFilter;
import com.norvilix.nicestore.callback2.VerifyCodeInfoAdapter;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class VerifyCodeModelImpl implements VerifyCodeContract.VerifyCodeModel, VerifyCodeInfoAdapter.Listener {

    private VerifyCodeContract.VerifyCodePresenter presenter;

    private VerifyCodeInfoAdapter verifyCodeApi;

    public VerifyCodeModelImpl() {
        // The adapter gets this object as its listener, so one adapter serves every request this
        // model sends.
        this.verifyCodeApi = new VerifyCodeInfoAdapter(this);
    }

    @Override
    public void requestVerifyCode(String key, int type, String checkStatus) {
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        // type travels as its decimal text; for example 2 becomes "2".
        params.put("type", String.valueOf(type));
        params.put("checkStatus", checkStatus);

        ApiClient.getInstance().postForm("https://api.store.example/api/open/v1/verification/getCode", params, verifyCodeApi);
    }

    @Override
    public void setPresenter(VerifyCodeContract.VerifyCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(VerifyCodeInfo json) {
        // Besides plain success, codes matching either ResultCodeFilter check are also passed on.
        if (json != null && (json.isRequestSuccess() || ResultCodeFilter.getInstance().isNotRegistered(json.getCode())
                || ResultCodeFilter.getInstance().isWechatTip(json.getCode()))) {
            // presenter must be set by now; VerifyCodePresenterImpl sets it in its constructor
            // right after creating this model.
            presenter.onVerifyCodeResult(json);
        } else {
            // A null body, or a rejected one without a message, ends silently.
            if (json != null && json.getMsg() != null) {
                ToastUtils.showToast(json.getMsg());
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        ToastUtils.showToast(msg);
    }
}

/*
 * Passes verify-code requests from the view to a VerifyCodeModelImpl it creates, and routes the
 * model's results back to the view as either a code or a tip.
 */
package com.norvilix.nicestore.verifycode;

import com.norvilix.nicestore.bean.VerifyCodeInfo;
import com.norvilix.nicestore.callback.ResultCodeFilter;

public class VerifyCodePresenterImpl implements VerifyCodeContract.VerifyCodePresenter {

    private final VerifyCodeContract.VerifyCodeView view;
    private VerifyCodeContract.VerifyCodeModel model;

    public VerifyCodePresenterImpl(VerifyCodeContract.VerifyCodeView view) {
        this.view = view;
        view.setPresenter(this);
        model = new VerifyCodeModelImpl();
        model.setPresenter(this);
    }


    @Override
    public void onDestroy() {
    }

    @Override
    public void sendVerifyCode(String key, int type) {
        // A plain send is the status variant with an empty checkStatus.
        sendVerifyCodeWithStatus(key, type, "");
    }

    @Override
    public void sendVerifyCodeWithStatus(String key, int type, String checkStatus) {
        model.requestVerifyCode(key, type, checkStatus);
    }

    @Override
    public void onVerifyCodeResult(VerifyCodeInfo data) {
        // Results the model lets through because of ResultCodeFilter.isNotRegistered reach
        // showVerifyCode just as a success does.
        if (data != null) {
            // A code matching ResultCodeFilter.isWechatTip shows its message as a tip instead of
            // the code.
            if (ResultCodeFilter.getInstance().isWechatTip(data.getCode())) {
                view.showWechatTip(data.getMsg());
            } else {
                view.showVerifyCode(data);
            }
        }
    }
}

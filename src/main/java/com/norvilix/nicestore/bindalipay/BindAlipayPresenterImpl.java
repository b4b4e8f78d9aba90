/*
 * Connects the bind view and model in both directions and forwards calls between them without
 * adding logic of its own.
 */
package com.norvilix.nicestore.bindalipay;

public class BindAlipayPresenterImpl implements BindAlipayContract.BindAlipayPresenter {

    private final BindAlipayContract.BindAlipayView view;
    private BindAlipayContract.BindAlipayModel model;

    /**
     * Constructing this presenter does all the wiring: it registers on the view, creates its own
     * model and registers on that model.
     */
    public BindAlipayPresenterImpl(BindAlipayContract.BindAlipayView view) {
        this.view = view;
        this.view.setPresenter(this);
        this.model = new BindAlipayModelImpl();
        this.model.setPresenter(this);
    }

    @Override
    public void bindAlipay(String accountNo, String name, String verificationId, String verificationCode, String verificationKey) {
        model.requestBind(accountNo, name, verificationId, verificationCode, verificationKey);
    }

    @Override
    public void onBindSucceeded() {
        view.showBindSuccess();
    }

    @Override
    public void onBindFailed(String msg) {
        // The message is forwarded unchanged; the toast or dialog choice is already made in the
        // model.
        view.showWechatTip(msg);
    }

    @Override
    public void onDestroy() {

    }
}

/*
 * Wires up the phone-binding flow at construction: it registers itself with the view, creates the
 * model and registers itself with that model. onBindResult turns the reply into an outcome: a
 * successful request posts a PageBean event on the event bus, code "4161" calls
 * view.onPhoneAlreadyBound, and any other reply, including null, causes nothing here.
 */
package com.norvilix.nicestore.phonebind;

import android.text.TextUtils;

import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.bean.BaseInfo;
import com.norvilix.nicestore.event.PageBean;

public class BindPhonePresenterImpl implements BindPhoneContract.BindPhonePresenter {

    private final BindPhoneContract.BindPhoneView view;
    private BindPhoneContract.BindPhoneModel model;


    public BindPhonePresenterImpl(BindPhoneContract.BindPhoneView view) {
        this.view = view;
        // Constructing the presenter is the only setup needed; neither the view nor the model has
        // to be given the presenter by the caller.
        this.view.setPresenter(this);
        model = new BindPhoneModelImpl();
        model.setPresenter(this);
    }

    @Override
    public void bindPhone(String verificationCode, String verificationId, String verificationKey) {
        if (model != null) {
            model.bindPhone(verificationCode, verificationId, verificationKey);
        }
    }

    @Override
    public void onBindResult(BaseInfo baseInfo) {
        // Success is checked before the "4161" code, so a reply counts as already bound only when
        // the request did not succeed.
        if (baseInfo != null && baseInfo.isRequestSuccess()) {
            EventBusHelper.post(new PageBean());
        } else if (baseInfo != null && TextUtils.equals(baseInfo.getCode(), "4161")) {
            view.onPhoneAlreadyBound();
        }
    }

    /**
     * Left empty; the model keeps its reference to this presenter after destruction.
     */
    @Override
    public void onDestroy() {

    }
}

/*
 * Groups the view, model and presenter interfaces of the phone-binding flow. The presenter passes
 * bindPhone to the model, the model reports back through onBindResult, and the presenter tells the
 * view through onPhoneAlreadyBound. The model extends BaseView, so it too receives its presenter
 * through setPresenter.
 */
package com.norvilix.nicestore.phonebind;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.BaseInfo;

public interface BindPhoneContract {
    interface BindPhoneView extends LoadCallback {
        void setPresenter(BindPhonePresenter presenter);
        void onPhoneAlreadyBound();
    }

    interface BindPhoneModel extends BaseView<BindPhonePresenter> {
        public void bindPhone(String verificationCode, String verificationId, String verificationKey);
    }

    interface BindPhonePresenter extends Destroyable {
        public void bindPhone(String verificationCode, String verificationId, String verificationKey);

        void onBindResult(BaseInfo baseInfo);
    }
}

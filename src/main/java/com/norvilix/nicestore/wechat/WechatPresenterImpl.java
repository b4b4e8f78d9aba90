/*
 * Wires the WeChat update view to its model and routes each reply. A successful reply posts a
 * PageBean event and then tells the view the info was saved. Code "4161" tells the view the phone
 * is already bound. A null reply or any other failure causes no view call here; the model has
 * already toasted such failures.
 */
package com.norvilix.nicestore.wechat;

import android.text.TextUtils;

import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.bean.BaseInfo;
import com.norvilix.nicestore.bean.WXUserInfo;
import com.norvilix.nicestore.event.PageBean;

/**
 * wechat presenter impl
 */
public class WechatPresenterImpl implements WechatContract.WechatPresenter {
    private final WechatContract.WechatView view;
    private WechatContract.WechatModel model;

    /**
     * Constructing the presenter registers it on the view, creates the model and registers it
     * there.
     */
    public WechatPresenterImpl(WechatContract.WechatView view) {
        this.view = view;
        this.view.setPresenter(this);

        this.model = new WechatUpdateModelImpl();
        this.model.setPresenter(this);
    }

    @Override
    public void updateWechatInfo(WXUserInfo wxUserInfo) {
        if (model != null) {
            model.requestUpdate(wxUserInfo);
        }
    }

    @Override
    public void onUpdateResult(BaseInfo baseinfo) {
        if (baseinfo != null && baseinfo.isRequestSuccess()) {
            // The event is posted before the view callback so it goes out even if the view then
            // leaves the screen.
            EventBusHelper.post(new PageBean());
            view.onWechatInfoSaved();
        } else if (baseinfo != null && TextUtils.equals(baseinfo.getCode(), "4161")) {
            view.onPhoneAlreadyBound();
        }
    }

    @Override
    public void onDestroy() {

    }
}

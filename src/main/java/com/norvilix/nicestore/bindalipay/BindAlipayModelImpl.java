/*
 * Sends the bind request as a form POST of five fields and sorts the reply into outcomes. Success
 * tells the presenter and reports a success event. Codes accepted as WeChat tips go to the
 * presenter's onBindFailed. Other replies that carry a message are toasted and reported as a
 * failure with that message, and transport failures are handled the same way. presenter must be
 * set before any reply arrives, because both success paths dereference it.
 */
package com.norvilix.nicestore.bindalipay;

import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.bean.BaseInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback.ResultCodeFilter;
import com.norvilix.nicestore.callback2.BaseInfoSixthAdapter;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定支付宝m层逻辑
 */

public class BindAlipayModelImpl implements BindAlipayContract.BindAlipayModel, BaseInfoSixthAdapter.Listener {

    private BindAlipayContract.BindAlipayPresenter presenter;
    private BaseInfoSixthAdapter httpHandler;

    public BindAlipayModelImpl() {
        // Created once and reused for every request, with this object as its listener for replies.
        httpHandler = new BaseInfoSixthAdapter(this);
    }

    @Override
    public void requestBind(String accountNo, String name, String verificationId, String verificationCode, String verificationKey) {
        // HashMap accepts null values, so a missing verification id or key is put as is.
        Map<String, String> params = new HashMap<>();
        params.put("accountNo", accountNo);
        params.put("name", name);
        params.put("verificationId", verificationId);
        params.put("verificationCode", verificationCode);
        params.put("verificationKey", verificationKey);
        ApiClient.getInstance().postForm("https://api.shop.example/api/front/v1.4/user/bindingAlipay", params, httpHandler);
    }

    @Override
    public void setPresenter(BindAlipayContract.BindAlipayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseInfo baseInfo) {
        if (baseInfo != null && baseInfo.isRequestSuccess()) {
            // The presenter is notified before the success event is reported.
            presenter.onBindSucceeded();
            StatisticsReporter.reportEvent("mine_binding_success");
        } else if (baseInfo != null && ResultCodeFilter.getInstance().isWechatTip(baseInfo.getCode())) {
            // Codes accepted by isWechatTip skip the toast and failure report. They go to the
            // presenter, which shows the WeChat tip dialog instead.
            presenter.onBindFailed(baseInfo.getMsg());
        } else if (baseInfo != null && baseInfo.getMsg() != null) {
            // A failing reply with a null message matches no branch, so it produces no toast,
            // report or presenter call.
            ToastUtils.showToast(baseInfo.getMsg());
            StatisticsBean bean = new StatisticsBean("mine_binding_failure");
            bean.statisticsObject = baseInfo.getMsg();
            StatisticsReporter.report(bean);
        }
    }

    @Override
    public void onFailure(String msg) {
        // Transport failures report the same event name as server-side failures, with the
        // transport message as the object.
        ToastUtils.showToast(msg);
        StatisticsBean bean = new StatisticsBean("mine_binding_failure");
        bean.statisticsObject = msg;
        StatisticsReporter.report(bean);
    }
}

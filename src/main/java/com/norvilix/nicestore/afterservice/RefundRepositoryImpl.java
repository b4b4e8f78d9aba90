/*
 * Performs the two refund network calls through ApiClient. A GET for the reason list is answered
 * via reasonLoader, and a form POST of the refund request is answered via refundSubmitter. Each
 * reply, success or failure, is passed to the presenter so that its loading can end.
 */
package com.norvilix.nicestore.afterservice;

import android.text.TextUtils;

import com.norvilix.nicestore.bean.OrderRefundInfo;
import com.norvilix.nicestore.bean.RefundGroupInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback2.OrderRefundInfoAdapter;
import com.norvilix.nicestore.callback2.RefundGroupCallback;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 售后/退款 Repository
 */
public class RefundRepositoryImpl implements RefundContract.RefundRepository, OrderRefundInfoAdapter.Listener, RefundGroupCallback.RefundGroupListener {
    private RefundContract.RefundPresenter presenter;

    private OrderRefundInfoAdapter refundSubmitter = new OrderRefundInfoAdapter(this);

    /** 请求数据 */
    @Override
    public void loadRefundReasons() {
        ApiClient.getInstance().get("https://backend.example/api/front/v1/dict/order/refund/list", null, reasonLoader);
    }

    @Override
    public void submitRefund(String refundType, String refundCause, String details, String phone, String tradeId) {
        Map<String, String> map = new HashMap<>();
        // String.valueOf turns a null type or cause into the text "null", while details, phone and
        // tradeId are put in as given.
        map.put("type", String.valueOf(refundType));
        map.put("cause", String.valueOf(refundCause));
        map.put("details", details);
        map.put("phone", phone);
        map.put("tradeId", tradeId);
        ApiClient.getInstance().postForm("https://backend.example/api/front/v1/user/order/refund/add", map, refundSubmitter);
    }

    @Override
    public void setPresenter(RefundContract.RefundPresenter refundPresenter) {
        presenter = refundPresenter;
    }

    @Override
    public void onSuccess(OrderRefundInfo result) {
        // Only a reply marked as a failed request shows its message, and only when that message is
        // not empty; the result is forwarded either way.
        if (result != null && !result.isRequestSuccess()) {
            if (!TextUtils.isEmpty(result.getMsg())) {
                ToastUtils.showToast(result.getMsg());
            }
        }
        presenter.onRefundSubmitted(result);
    }

    @Override
    public void onFailure(String errorMsg) {
        // The presenter gets a null result, so loading is hidden.
        ToastUtils.showToast(errorMsg);
        presenter.onRefundSubmitted(null);
    }

    /**
     * Like every field initializer, this runs at construction, before any callback method can be
     * reached.
     */
    private RefundGroupCallback reasonLoader = new RefundGroupCallback(this);

    @Override
    public void onSuccess(RefundGroupInfo refundGroupInfo) {
        // Replies that arrive before setPresenter are dropped.
        if (presenter != null) {
            presenter.onRefundReasons(refundGroupInfo);
        }
    }

    @Override
    public void onError(String error) {
        // The presenter gets no reasons, so loading is hidden.
        ToastUtils.showToast(error);
        if (presenter != null) {
            presenter.onRefundReasons(null);
        }
    }
}

/*
 * Posts one create-order form built from the merchandise and OrderParams, and hands the result to
 * the presenter set by setPresenter.
 */
package com.norvilix.nicestore.order.mvp;

import android.text.TextUtils;

import com.norvilix.nicestore.bean.CreateOrderResult;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback2.CreateOrderResultAdapter;
import com.norvilix.nicestore.notice.OrderParams;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the create-order request from OrderParams. It forwards only successful results to the
 * presenter.
 */
public class OrderModelImpl implements OrderContract.OrderModel, CreateOrderResultAdapter.Listener {

    private OrderContract.OrderPresenter presenter;
    private CreateOrderResultAdapter request;

    public OrderModelImpl() {
        this.request=new CreateOrderResultAdapter(this);
    }

    @Override
    public void createOrder(MerchandiseInfo info,OrderParams params) {
        Map<String,String> map=new HashMap<>();
        // params and info must both be non-null, because fields and getters are read from them
        // directly.
        map.put("addressId", params.addressId);
        // tradeId is added only when non-empty. Every other key is always put, even when
        // its value is null.
        if(!TextUtils.isEmpty(params.tradeId)){
            map.put("tradeId", params.tradeId);
        }
        // payType, numIid and buyCount are turned into text; for example, payType 2 is sent as
        // "2".
        map.put("type", String.valueOf(params.payType));
        map.put("remark",params.remark);
        map.put("numIid", String.valueOf(info.getNumIid()));
        map.put("count", String.valueOf(info.getBuyCount()));
        ApiClient.getInstance().postForm("https://server.shop.example/api/front/v1/pay/generate/order",map,request);
    }

    @Override
    public void setPresenter(OrderContract.OrderPresenter basePresenter) {
        this.presenter=basePresenter;
    }

    @Override
    public void onSuccess(CreateOrderResult data) {
        // A failed result is dropped with no toast and no presenter call. Only transport failures
        // reach the user, through onFailure.
        if(data!=null&&data.isRequestSuccess()){
            this.presenter.onOrderCreated(data);
        }
    }

    @Override
    public void onFailure(String msg) {
        ToastUtils.showToast(msg);
    }
}

/*
 * Presenter that forwards order creation to a new OrderModelImpl and starts the payment that
 * matches the pay type remembered from the last createOrder call.
 */
package com.norvilix.nicestore.order.mvp;

import com.norvilix.nicestore.bean.CreateOrderResult;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.notice.OrderParams;

public class OrderPresenterImpl implements OrderContract.OrderPresenter {

    /**
     * Stored by createOrder and read when the result arrives. If a second order starts before the
     * first returns, both results use the second pay type.
     */
    private int payType;
    private OrderContract.OrderView view;
    private OrderContract.OrderModel model;

    public OrderPresenterImpl(OrderContract.OrderView view) {
        this.view = view;
        this.view.setPresenter(this);
        model = new OrderModelImpl();
        model.setPresenter(this);
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void createOrder(MerchandiseInfo info,OrderParams params) {
        payType=params.payType;
        if(model!=null){
            model.createOrder(info,params);
        }
    }

    @Override
    public void onOrderCreated(CreateOrderResult data) {
        // Pay type 1 starts Alipay and type 2 starts WeChat Pay. Any other type drops the
        // result with no view call.
        if(payType==1){
            view.startAlipay(data);
        }else if(payType==2){
            view.startWechatPay(data);
        }
    }
}

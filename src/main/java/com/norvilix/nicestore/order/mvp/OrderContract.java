/*
 * Declares the order flow. The presenter passes a merchandise and OrderParams to the model, and
 * the model reports a created order back through onOrderCreated. The view then starts Alipay or
 * WeChat Pay with that result.
 */
package com.norvilix.nicestore.order.mvp;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.CreateOrderResult;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.notice.OrderParams;

public interface OrderContract {

    public interface OrderView extends LoadCallback {

        void setPresenter(OrderPresenter presenter);

        void startAlipay(CreateOrderResult data);

        void startWechatPay(CreateOrderResult data);

    }

    public interface OrderModel extends BaseView<OrderPresenter> {
        public void createOrder(MerchandiseInfo info, OrderParams params);
    }

    public interface OrderPresenter extends Destroyable {

        void createOrder(MerchandiseInfo info,OrderParams params);

        void onOrderCreated(CreateOrderResult data);
    }
}

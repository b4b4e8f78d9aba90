/*
 * Declares how the order screen's view, presenter and model work together. The view asks the
 * presenter to load or act. The presenter drives the model's requests. The model reports results
 * back through the presenter's handle methods, as OrderModelImpl does.
 */
package com.norvilix.nicestore.order;

import com.norvilix.nicestore.base.BaseModel;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.CheckOwnOrderInfo;
import com.norvilix.nicestore.bean.ConsumeInfo;
import com.norvilix.nicestore.bean.OrderGroupInfo;
import com.norvilix.nicestore.bean.RedPacketInfo;

public interface OrderContract {
  interface OrderView extends LoadCallback {
    void showOrderGroup(OrderGroupInfo orderGroupInfo);

    void showConsumeResult(ConsumeInfo consumeResult);

    void setPresenter(OrderPresenter presenter);

    void onOwnOrderChecked();

    void showRedPacket(String msg);
  }

  interface OrderPresenter extends Destroyable {
    /**
     * operateType is the value OrderListFragment sets from its checkbox, 0 or 1, and the model
     * sends it as a request parameter.
     */
    void loadOrders(int operateType);

    void loadOrdersPage(int operateType, int tkStatus);

    void loadMore();

    void handleOrderGroup(OrderGroupInfo orderGroupInfo);

    void checkOwnOrder(String tradeId, boolean isZeroShop);

    void handleCheckOwnOrder(CheckOwnOrderInfo checkOwnOrderInfo);

    void handleConsume(ConsumeInfo consumeResult);

    void handleRedPacket(RedPacketInfo redPacketResult);

    void openRedPacket(String tradeId, String amount);

    void loadMorePage();
  }

  interface OrderModel extends BaseModel<OrderPresenter> {
    void requestOrders(int operateType, int pageNo);

    /**
     * Same as requestOrders with an added tkStatus filter.
     */
    void requestOrdersByStatus(int operateType, int tkStatus, int pageNo);

    void requestCheckOwnOrder(String tradeId, boolean isZeroShop);

    void requestOpenRedPacket(String tradeId, String amount);
  }
}

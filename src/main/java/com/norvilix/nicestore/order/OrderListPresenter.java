/*
 * Acts as the presenter between an order view and an OrderModelImpl: load calls send a page number
 * to the model, and results come back through the handle methods, which add each page to one
 * OrderGroupInfo and push it to the view. The fields page, operateType and tkStatus are shared by
 * the first-page and next-page calls, so loadMore or loadMorePage should follow the matching load
 * call. Red packet, own-order check and consume results go straight to the view.
 */
package com.norvilix.nicestore.order;

import com.norvilix.nicestore.bean.CheckOwnOrderInfo;
import com.norvilix.nicestore.bean.ConsumeInfo;
import com.norvilix.nicestore.bean.OrderGroupInfo;
import com.norvilix.nicestore.bean.RedPacketInfo;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.base.launcher.LauncherModel;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.ArrayList;

public class OrderListPresenter implements OrderContract.OrderPresenter {

    private final OrderContract.OrderView view;
    private OrderContract.OrderModel model;

    private int page = 1;
    private int operateType = 0;
    /**
     * One instance, holding the rows of every page loaded so far, is passed to the view each time.
     */
    private OrderGroupInfo orderGroup;


    public OrderListPresenter(OrderContract.OrderView view) {
        this.view = view;
        this.view.setPresenter(this);
        this.model = new OrderModelImpl();
        this.model.setPresenter(this);
        // Starting with an empty list lets handleOrderGroup clear and add rows without null
        // checks.
        orderGroup = new OrderGroupInfo();
        orderGroup.setData(new ArrayList<>());
    }


    @Override
    public void loadOrders(int operateType) {
        page = 1;
        this.operateType = operateType;
        model.requestOrders(operateType, page);
    }

    @Override
    public void loadMore() {
        // The page goes up before any result arrives; handleOrderGroup steps it back on an empty
        // page. For example, if page 3 comes back empty, page returns to 2 and the next call asks
        // for 3 again.
        page++;
        model.requestOrders(operateType, page);
    }

    /**
     * Remembered so loadMorePage fetches further pages with the same operateType and tkStatus.
     */
    private int tkStatus;

    @Override
    public void loadOrdersPage(int operateType, int tkStatus) {
        page = 1;
        this.operateType = operateType;
        this.tkStatus = tkStatus;
        model.requestOrdersByStatus(operateType, tkStatus, page);
    }

    @Override
    public void loadMorePage() {
        page++;
        model.requestOrdersByStatus(operateType, tkStatus, page);
    }

    @Override
    public void handleOrderGroup(OrderGroupInfo orderGroup) {
        if (orderGroup != null && orderGroup.getData() != null && orderGroup.getData().size() > 0) {
            // On a first page, old rows are dropped so a reload replaces the list instead of
            // adding to it.
            if (page == 1) {
                this.orderGroup.getData().clear();
                if (UserManager.getInstance().getUserInfo().getData().canWithdrawNow()) {
                    LauncherModel.getInstance().getCache().putLong("KEY_ORDER_CLOSE_TIME", -1L);
                }
            }
            this.orderGroup.getData().addAll(orderGroup.getData());
            view.showOrderGroup(this.orderGroup);
        } else {
            // An empty first page shows an empty list, while an empty later page shows a toast and
            // undoes the page increment.
            if (page == 1) {
                this.orderGroup.getData().clear();
            } else {
                if (page > 1) {
                    ToastUtils.showToast("已经到底了");
                }
                page--;
            }
            view.showOrderGroup(this.orderGroup);
        }
        view.onLoadError();
    }

    @Override
    public void openRedPacket(String tradeId, String amount) {
        model.requestOpenRedPacket(tradeId, amount);
    }

    @Override
    public void onDestroy() {
    }

    /**
     * 校验是否自己下的单
     */
    @Override
    public void checkOwnOrder(String tradeId, boolean isZeroShop) {
        model.requestCheckOwnOrder(tradeId, isZeroShop);
    }

    @Override
    public void handleCheckOwnOrder(CheckOwnOrderInfo info) {
        // The view is told only when the state is true; a null or false result does nothing.
        if (info != null && info.getData() != null && info.getData().isState()) {
            view.onOwnOrderChecked();
        }
    }

    @Override
    public void handleConsume(ConsumeInfo consume) {
        view.showConsumeResult(consume);
    }

    @Override
    public void handleRedPacket(RedPacketInfo redPacket) {
        // The amount is shown only when the response has data.
        if (redPacket != null && redPacket.getData() != null) {
            view.showRedPacket(redPacket.getData().getAmount());
        }
    }
}

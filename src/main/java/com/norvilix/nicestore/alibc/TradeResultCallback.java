/*
 * Default trade callback that, on a pay result, toasts success, asks OrderModelImpl to check the
 * first paid order, and reports a paid-order statistic plus a purchase event tagged with the
 * current entrance and order number. Failures show the SDK's message.
 */
package com.norvilix.nicestore.alibc;

import android.widget.Toast;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.base.App;
import com.norvilix.nicestore.order.OrderModelImpl;

public class TradeResultCallback implements AlibcTradeCallback {
    @Override
    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

        if (alibcTradeResult.resultType.equals(AlibcResultType.TYPECART)) {


        } else if (alibcTradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {

            Toast.makeText(App.getAppContext(), "支付成功", Toast.LENGTH_SHORT).show();
            OrderModelImpl orderModel = new OrderModelImpl();

            // Starts empty so the purchase event is still reported, with an empty location, when
            // no paid order is listed.
            String orderNo = "";
            if (alibcTradeResult.payResult.paySuccessOrders.size()>0) {
                orderNo = alibcTradeResult.payResult.paySuccessOrders.get(0);
                // Only the first of several paid orders is checked.
                orderModel.requestCheckOwnOrder(orderNo, false);
            }

            // Unlike PaySuccessCallback, the analytics here are reported even when the paid-order
            // list is empty.
            StatisticsReporter.reportOrderPaid();

            // 统计 购买
            StatisticsBean statisticsBean = new StatisticsBean("merchandise_buy_success");
            statisticsBean.entrance = StatisticsReporter.getEntrance();
            statisticsBean.location = orderNo;
            StatisticsReporter.report(statisticsBean);

        }
    }

    @Override
    public void onFailure(int code, String msg) {
        Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Trade callback that, on a pay result, toasts success and hands the first paid order number to an
 * OrderPaidListener, then sets a cached flag and reports the payment to analytics. Cart results
 * are ignored, and failures show the SDK's message as a toast.
 */
package com.norvilix.nicestore.alibc;

import android.widget.Toast;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.base.App;
import com.norvilix.nicestore.base.launcher.LauncherModel;

public class PaySuccessCallback implements AlibcTradeCallback {

    public PaySuccessCallback(OrderPaidListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

        // Cart results fall into an empty branch, and any type other than cart or pay does nothing
        // either.
        if (alibcTradeResult.resultType.equals(AlibcResultType.TYPECART)) {


        } else if (alibcTradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
            Toast.makeText(App.getAppContext(), "支付成功", Toast.LENGTH_SHORT).show();
            // The listener call, cache flag and analytics run only when at least one order was
            // paid and a listener was given. With several orders, only the first is passed on;
            // with none, the toast still shows.
            if (alibcTradeResult.payResult.paySuccessOrders.size()>0 && listener != null) {
                String orderNo = alibcTradeResult.payResult.paySuccessOrders.get(0);
                listener.onOrderPaid(orderNo);
                LauncherModel.getInstance().getCache().putBoolean("KEY_EXCLUSIVE_BROUGHT", true);


                StatisticsReporter.reportOrderPaid();
            }


        }
    }

    @Override
    public void onFailure(int code, String msg) {
        Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public interface OrderPaidListener {

        /**
         * @param orderNo 订单号。{@link AlibcTradeResult#resultType} 为 {@link AlibcResultType#TYPEPAY}
         *                表示支付成功的订单
         */
        void onOrderPaid(String orderNo);

    }

    /**
     * Set once in the constructor; a null value skips every step after the toast.
     */
    private OrderPaidListener listener;

}

// Stand-in for the trade page API of the Alibaba Baichuan trade SDK, which no registry serves.
// Trade services are not rebuilt: showing a page records it and answers unpaid through the
// callback. Only a test's own call to setNextResultPaid makes the next show report a paid order.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public class AlibcTrade {

    private static AlibcBasePage lastPage;
    private static String nextPaidOrderNo;

    // The Object arguments are always passed as null by the callers.
    public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                            Object extra1, Object extra2, AlibcTradeCallback callback) {
        answer(page, callback);
    }

    public static void show(Activity activity, WebView webView, WebViewClient webViewClient,
                            Object extra0, AlibcBasePage page, AlibcShowParams showParams,
                            Object extra1, Object extra2, AlibcTradeCallback callback) {
        // The page is shown in the caller's WebView, with the caller's client.
        if (webViewClient != null) {
            // Only the client is set here. The SDK loads the trade page into this WebView, while
            // this stub loads nothing.
            webView.setWebViewClient(webViewClient);
        }
        answer(page, callback);
    }

    /** The page most recently shown, or null. */
    public static AlibcBasePage getLastPage() {
        return lastPage;
    }

    /**
     * For tests: the next show reports a paid order with this number (null clears it).
     */
    public static void setNextResultPaid(String orderNo) {
        nextPaidOrderNo = orderNo;
    }

    /**
     * The callback runs before show returns. The SDK calls it only after the user finishes or
     * leaves the trade page.
     */
    private static void answer(AlibcBasePage page, AlibcTradeCallback callback) {
        lastPage = page;
        String orderNo = nextPaidOrderNo;
        nextPaidOrderNo = null;
        if (orderNo != null) {
            AlibcTradeResult result = new AlibcTradeResult();
            result.resultType = AlibcResultType.TYPEPAY;
            result.payResult = new AlibcTradeResult.PayResult();
            result.payResult.paySuccessOrders.add(orderNo);
            callback.onTradeSuccess(result);
        } else {
            // Unpaid: the trade page ends without an order.
            callback.onFailure(-1, "交易未完成");
        }
    }
}

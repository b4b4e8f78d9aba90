// Stand-in for the Alipay SDK pay task (com.alipay.sdk), which no registry serves. Pay is not
// rebuilt: payV2 answers unpaid (resultStatus "6001", not "9000"). Only a test's own call to
// setNextResultPaid makes the next payment answer "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean nextResultPaid;
    private static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** Answers with the keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // No payment page opens and showLoading is ignored. The SDK's payV2 shows its cashier and
        // blocks until the user leaves it.
        lastOrderInfo = orderInfo;
        boolean paid = nextResultPaid;
        nextResultPaid = false;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "支付成功" : "支付未完成");
        return result;
    }

    /** For tests: the next payV2 answers paid ("9000") when true. */
    public static void setNextResultPaid(boolean paid) {
        nextResultPaid = paid;
    }

    /** The orderInfo of the most recent payV2, or null. */
    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }
}

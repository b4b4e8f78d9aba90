/*
 * Runs an Alipay payment for an order created elsewhere and reports the outcome to a
 * ResultListener. pay moves the blocking PayTask call onto a background thread and wraps the
 * returned map in AlipayResult. It then posts exactly one of onPaySuccess or onPayFailure back to
 * the main thread. isValidAccount is a separate e-mail format check.
 */
package com.norvilix.nicestore.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Patterns;

import com.alipay.sdk.app.PayTask;
import com.norvilix.nicestore.base.ShortTaskExecutor;
import com.norvilix.nicestore.bean.CreateOrderResult;
import com.norvilix.nicestore.log.AppLogger;
import com.norvilix.nicestore.notice.ResultListener;

import java.util.Map;

public class AlipayUtils {
    /**
     * An Alipay account is a phone number (checked by the caller) or an e-mail address.
     */
    public static boolean isValidAccount(String account) {
        return Patterns.EMAIL_ADDRESS.matcher(account).matches();
    }

    public static void pay(final Activity activity, final CreateOrderResult result, final ResultListener listener) {
        // PayTask.payV2 blocks until the Alipay flow finishes, so it must not run on the main
        // thread.
        ShortTaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> alipayResult = alipay.payV2(result.data.orderInfo, true);
                final AlipayResult payResult = new AlipayResult(alipayResult);
                String resultMessage = payResult.getResultMessage();
                // "9000" 表示支付成功
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    AppLogger.log("AlipayUtils",
                            "支付宝支付成功：" + resultMessage);
                    // Listener callbacks are posted to the main thread so receivers can update
                    // views. Only status 9000 counts as success; any other status, including a
                    // null one, goes to onPayFailure with the result message.
                    ShortTaskExecutor.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPaySuccess();
                        }
                    });
                } else {
                    AppLogger.log("AlipayUtils",
                            "支付宝支付失败：" + payResult);
                    ShortTaskExecutor.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPayFailure(payResult.getResultMessage());
                        }
                    });
                }
            }
        });
    }
}

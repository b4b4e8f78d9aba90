/*
 * Opens OrderDetailActivity for backend orders of a signed-in user and checks what each order
 * state shows. A shipped order shows its status, logistics, buyer and pay fields, plus its
 * logistics page and copy button. An unpaid order opens the pay dialog at once. Unknown or empty
 * trade ids fall back to the retry layout. open signs in, builds the intent by hand and calls
 * settle before returning.
 */
package com.norvilix.nicestore.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nicestore.backend.BackendServer;

public class OrderDetailActivityTest extends AppTestBase {

    private Activity open(String tradeId, boolean needPay) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The token is stored before the activity is built, and the logistics url asserted later
        // includes it.
        UserManager.getInstance().saveToken(BackendServer.signIn("13800000001"), 2);
        settle(500);
        // the intent OrderDetailActivity.start builds for the order lists and the checkout
        Intent intent = new Intent(app, OrderDetailActivity.class)
                .putExtra("KEY_TRADE_ID", tradeId).putExtra("KEY_FLAG_PAY", needPay);
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        settle(1000);
        return detail;
    }

    @Test
    public void shippedOrderShowsItsStateShippingAndLogisticsPage() throws Exception {
        Activity detail = open("50077", false);
        assertEquals("待收货", text(detail, R.id.tv_order_detail_status));
        // Order 50077 is shipped and signed for, has one day left before receipt is confirmed
        // automatically, holds two pieces and was paid by Alipay.
        assertEquals("还剩1天自动确认收货", text(detail, R.id.tv_order_detail_status_tips));
        assertEquals("已签收", text(detail, R.id.tv_order_detail_logistics_desc));
        assertEquals("王小美", text(detail, R.id.tv_order_detail_name));
        assertEquals("x2", text(detail, R.id.tv_order_detail_goods_num));
        assertEquals("订单编号：50077", text(detail, R.id.tv_order_detail_number));
        assertEquals("支付方式：支付宝", text(detail, R.id.tv_order_detail_pay_type));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_order_detail_empty).getVisibility());

        detail.findViewById(R.id.view_order_detail_logistics).performClick();
        // The logistics page url carries the token, the platform and the trade id.
        assertEquals("https://h5.shop.example/shippingDetail?token=" + UserManager.getInstance().getToken()
                        + "&platForm=Android&tradeId=50077",
                shadowOf(detail).getNextStartedActivity().getStringExtra("url"));

        detail.findViewById(R.id.btn_order_detail_copy).performClick();
        assertEquals("订单号已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text includes the 订单编号： label, the same string shown on screen.
        assertEquals("订单编号：50077", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void unpaidOrderAsksToPayAtOnceAndRefusesPastThirtyMinutes() throws Exception {
        Activity detail = open("50067", true);
        assertEquals("待付款", text(detail, R.id.tv_order_detail_status));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        // created long ago: the pay window is over
        assertEquals("订单已超时", ((TextView) pay.findViewById(R.id.tv_order_confirm_dialog_tips1)).getText().toString());
        // assertSame checks the exact object, so it fails if PayTask recorded any new order string
        // during the attempt.
        String lastPaid = PayTask.getLastOrderInfo();
        pay.findViewById(R.id.btn_order_confirm_dialog_alipay).performClick();
        pay.findViewById(R.id.btn_order_confirm_dialog_pay).performClick();
        settle(500);
        // Paying a timed-out order is refused, with the same text shown as a toast.
        assertEquals("订单已超时", ShadowToast.getTextOfLatestToast());
        assertSame(lastPaid, PayTask.getLastOrderInfo());
    }

    @Test
    public void unknownOrMissingTradeShowsTheRetryLayout() throws Exception {
        // 99999 is an id the backend does not know. An empty id must reach the same layout and
        // leave the status text blank.
        Activity detail = open("99999", false);
        View retry = detail.findViewById(R.id.layout_order_detail_empty);
        assertEquals(View.VISIBLE, retry.getVisibility());
        detail = open("", false);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_order_detail_empty).getVisibility());
        assertEquals("", text(detail, R.id.tv_order_detail_status));
    }
}

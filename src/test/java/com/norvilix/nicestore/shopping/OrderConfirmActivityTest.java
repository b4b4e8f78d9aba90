/*
 * Runs checkout end to end against the test backend. A signed-in user opens the self-run item's
 * detail page, taps buy and lands on OrderConfirmActivity, whose quantity, pay method, address and
 * buy buttons are then driven. Alipay answers come from PayTask, which records the last order
 * string and can be told that the next payment succeeds. WeChat answers are delivered to
 * WXPayEntryActivity the way the SDK delivers them. An answered checkout starts
 * OrderDetailActivity with the trade id and finishes itself. The address comes back from a web
 * page through its JavaScript bridge.
 */
package com.norvilix.nicestore.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cf.zhenpinlive.wxapi.WXPayEntryActivity;
import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.dialog.PayDialog;
import com.norvilix.nicestore.autarkymerchandise.AutarkyMerchandiseDetailActivity;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.webview.JsBridge;
import com.norvilix.nicestore.webview.NiceStoreWebView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nicestore.backend.BackendServer;

public class OrderConfirmActivityTest extends AppTestBase {

    /** User 1001 taps "buy" on the detail page of the self-run item with a coupon. */
    public static Activity openCheckout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signs in with the backend and stores the token, so the detail and checkout requests are
        // made as that user.
        UserManager.getInstance().saveToken(BackendServer.signIn("13800000001"), 2);
        settle(500);
        Intent item = new Intent(app, AutarkyMerchandiseDetailActivity.class).putExtra("numIid", "600000027027");
        Activity detail = Robolectric.buildActivity(AutarkyMerchandiseDetailActivity.class, item).setup().get();
        settle(1000);
        detail.findViewById(R.id.buyBtn).performClick();
        // The confirm screen is built from the intent the buy button started, which carries the
        // item chosen on the detail page.
        Activity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        settle(1000);
        return confirm;
    }

    /** WeChat's pay answer, sent the way the SDK delivers it to the app's wxapi entry activity. */
    private void deliverWechatPay(int errCode) throws Exception {
        // Only errCode is set on the response; the tests vary it between cancel and success.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        deliverWechatAnswer(resp, WXPayEntryActivity.class);
        settle(300);
    }

    @Test
    public void alipayCheckoutOpensTheOrderOncePaid() throws Exception {
        Activity confirm = openCheckout();
        // One tap on plus raises the quantity to 2.
        confirm.findViewById(R.id.btn_order_confirm_plus).performClick();
        // 2 x (218.90 - a 20 yuan coupon), charged as shown
        assertEquals("￥397.8", text(confirm, R.id.tv_order_confirm_total_price));

        confirm.findViewById(R.id.btn_order_confirm_alipay).performClick();
        confirm.findViewById(R.id.btn_order_confirm_buy_now).performClick();
        settle(1000);
        // Alipay answers unpaid: the pay dialog offers a retry
        String orderInfo = PayTask.getLastOrderInfo();
        // The shown total drops the trailing zero (397.8), while the order string sent to Alipay
        // carries two decimals (397.80) between & separators.
        assertTrue(orderInfo, orderInfo.contains("&total_amount=397.80&"));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        assertEquals("继续支付￥397.8", ((TextView) pay.findViewById(R.id.btn_order_confirm_dialog_pay)).getText().toString());

        // The next Alipay answer is paid, so the retry from the dialog completes the order.
        PayTask.setNextResultPaid(true);
        pay.findViewById(R.id.btn_order_confirm_dialog_alipay).performClick();
        pay.findViewById(R.id.btn_order_confirm_dialog_pay).performClick();
        settle(1000);
        // the retry pays the same order
        assertEquals(orderInfo.replaceAll("&.*", ""), PayTask.getLastOrderInfo().replaceAll("&.*", ""));
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // replaceAll drops everything from the first & onward, leaving out_trade_no followed by
        // the id. The detail page receives that same id as KEY_TRADE_ID.
        assertEquals(orderInfo.replaceAll("&.*", ""), "out_trade_no=" + next.getStringExtra("KEY_TRADE_ID"));
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void wechatPayAnswerArrivesThroughWxPayEntryActivity() throws Exception {
        Activity confirm = openCheckout();
        // The Alipay button is not tapped, so checkout goes the WeChat way.
        confirm.findViewById(R.id.btn_order_confirm_buy_now).performClick();
        settle(1000);
        // the WeChat app is absent: nothing answers until WeChat's answer is delivered
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayDialog);
        // A cancel answer brings up the pay dialog so the user can retry.
        deliverWechatPay(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing());

        // A success answer starts the order detail page and finishes checkout.
        deliverWechatPay(BaseResp.ErrCode.ERR_OK);
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertTrue(confirm.isFinishing());

        // the order is still unpaid at the backend: its detail page pays it again
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        settle(1000);
        assertEquals("待付款", text(detail, R.id.tv_order_detail_status));
        detail.findViewById(R.id.btn_order_detail_common).performClick();
        settle(100);
        Dialog pay = ShadowDialog.getLatestDialog();
        // For this new order, the tip starts with 请在 rather than the timed-out text shown for an
        // old order.
        assertTrue(((TextView) pay.findViewById(R.id.tv_order_confirm_dialog_tips1)).getText().toString().startsWith("请在"));
        pay.findViewById(R.id.btn_order_confirm_dialog_alipay).performClick();
        pay.findViewById(R.id.btn_order_confirm_dialog_pay).performClick();
        settle(1000);
        // The repayment sends the same trade id to Alipay. Afterwards the latest toast is the
        // order-load failure text.
        assertTrue(PayTask.getLastOrderInfo().startsWith("out_trade_no=" + next.getStringExtra("KEY_TRADE_ID") + "&"));
        assertEquals("订单加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkoutNeedsAnAddressFromThePicker() throws Exception {
        Activity confirm = openCheckout();
        confirm.findViewById(R.id.btn_order_confirm_address).performClick();
        Intent picker = shadowOf(confirm).getNextStartedActivity();
        // The picker is a web page whose query holds the user's token, the platform and the
        // current address id.
        assertEquals("https://shop-h5.example/addressList?token=" + UserManager.getInstance().getToken()
                + "&platForm=Android&addressId=1", picker.getStringExtra("url"));
        Activity web = Robolectric.buildActivity(NiceStoreWebView.class, picker).setup().get();
        // The page talks back through the object registered on the WebView under the name Android.
        JsBridge page = (JsBridge) shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("Android");

        // the page answers with no address
        page.onAddressSelected("");
        settle(200);
        // An empty answer leaves the order without an address: the empty hint shows, and buying is
        // refused with a toast.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.tv_order_confirm_empty).getVisibility());
        confirm.findViewById(R.id.btn_order_confirm_buy_now).performClick();
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());

        // A JSON address closes the picker and fills the address line with province, city, area
        // and street, joined by single spaces.
        page.onAddressSelected("{\"addressId\":2,\"receiver\":\"王小美\",\"phone\":\"13800000001\",\"province\":\"上海市\","
                + "\"city\":\"上海市\",\"area\":\"浦东新区\",\"detailAddress\":\"世纪大道8号\",\"status\":0}");
        settle(200);
        assertTrue(web.isFinishing());
        assertEquals("上海市 上海市 浦东新区 世纪大道8号", text(confirm, R.id.tv_order_confirm_address));
    }
}

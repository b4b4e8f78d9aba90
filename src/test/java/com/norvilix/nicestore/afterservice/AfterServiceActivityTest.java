/*
 * Tests the after-sales refund page against BackendServer. A user is signed in, and the page is
 * opened either from OrderDetailActivity's button or directly with tradeId and moneyContent
 * extras. A reason is then picked from the dialog list, and the tests check submit's local checks,
 * the server's answers and whether the loading dialog is gone.
 */
package com.norvilix.nicestore.afterservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.dialog.LoadingDialog;
import com.norvilix.nicestore.shopping.OrderDetailActivity;
import com.norvilix.nicestore.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nicestore.backend.BackendServer;

public class AfterServiceActivityTest extends AppTestBase {

    /** Signs in user 1001 and opens the after-sales page of the order, from its detail page. */
    private Activity openFromOrderDetail(String tradeId) throws Exception {
        // Creates the lazily loaded application before UserManager is used.
        RuntimeEnvironment.getApplication();
        UserManager.getInstance().saveToken(BackendServer.signIn("13800000001"), 2);
        settle(500);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("KEY_TRADE_ID", tradeId).putExtra("KEY_FLAG_PAY", false);
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        settle(1000);
        // Robolectric records the started activity, and the page is built from that intent, so the
        // extras OrderDetailActivity passes are what gets tested.
        detail.findViewById(R.id.btn_order_detail_common).performClick();
        Activity page = Robolectric.buildActivity(AfterServiceActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        settle(1000);
        return page;
    }

    private void pickReason(Activity page, int index) {
        page.findViewById(R.id.reasonBg).performClick();
        // Lets the reason dialog, posted on the main looper, appear.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.refundList);
        // Measured and laid out by hand so the list has child rows; index must be among the rows
        // laid out in this 720 by 1000 area.
        reasons.measure(0, 0);
        reasons.layout(0, 0, 720, 1000);
        reasons.getChildAt(index).performClick();
    }

    @Test
    public void refundOfAnOrderAwaitingShipmentIsSubmitted() throws Exception {
        // Order 50117 awaits shipment on the server, so a refund of it is accepted.
        Activity page = openFromOrderDetail("50117");
        assertEquals("￥218.90", ((TextView) page.findViewById(R.id.moneyContent)).getText().toString());
        // The phone field is prefilled with the signed-in user's number.
        assertEquals("13800000001", ((EditText) page.findViewById(R.id.phoneContent)).getText().toString());

        // Index 1 is the second row of the reason list.
        pickReason(page, 1);
        assertEquals("商品质量问题", ((TextView) page.findViewById(R.id.reasonContent)).getText().toString());
        ((EditText) page.findViewById(R.id.explainContent)).setText("包装破损");
        page.findViewById(R.id.submitBtn).performClick();
        settle(1000);

        assertEquals("申请成功，客服将在1-3个工作日内处理，审核通过款项将会原路", ShadowToast.getTextOfLatestToast());
        // A successful submit closes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void submitChecksReasonPhoneAndTheBackendsAnswer() throws Exception {
        // Creates the lazily loaded application before UserManager is used.
        RuntimeEnvironment.getApplication();
        UserManager.getInstance().saveToken(BackendServer.signIn("13800000001"), 2);
        settle(500);
        // an unpaid order: the backend refuses after-sales for it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterServiceActivity.class)
                .putExtra("tradeId", "50067").putExtra("moneyContent", "174.90");
        Activity page = Robolectric.buildActivity(AfterServiceActivity.class, intent).setup().get();
        settle(1000);
        page.findViewById(R.id.submitBtn).performClick();
        // With no reason picked, submit stops at the first local check.
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());

        pickReason(page, 0);
        ((EditText) page.findViewById(R.id.phoneContent)).setText("1380000000");
        page.findViewById(R.id.submitBtn).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.phoneContent)).setText("13800000001");
        page.findViewById(R.id.submitBtn).performClick();
        settle(1000);
        // The server refuses the unpaid order, and the page stays open.
        assertEquals("该订单不能申请售后", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    /**
     * True when any LoadingDialog shown so far is still on screen.
     */
    private static boolean loadingShows() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void failedSubmitOrReasonLoadHidesTheLoading() throws Exception {
        Activity page = openFromOrderDetail("50117");
        pickReason(page, 0);
        // With the server stopped, requests fail, so both the submit and a new page's reason load
        // take their error paths.
        BackendServer.stop();
        page.findViewById(R.id.submitBtn).performClick();
        settle(1000);
        // The results are stored and asserted only after the server is restarted, so a failed
        // assertion cannot leave the later tests without a server.
        boolean afterSubmit = loadingShows();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterServiceActivity.class)
                .putExtra("tradeId", "50117").putExtra("moneyContent", "218.90");
        Robolectric.buildActivity(AfterServiceActivity.class, intent).setup();
        settle(1000);
        boolean afterReasons = loadingShows();
        // The restarted server gets a new port, so the property is set again for the tests that
        // follow.
        System.setProperty("nicestore.server", BackendServer.start(0));
        assertFalse(afterSubmit);
        assertFalse(afterReasons);
    }
}

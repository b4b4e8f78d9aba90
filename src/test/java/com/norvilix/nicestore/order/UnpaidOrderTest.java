/*
 * Places a new order at checkout, then looks for it on the unpaid page of the Orders tab. It
 * reuses OrderListFragmentTest's helpers on a plain instance, whose fields then hold the home
 * activity for the pager lookups.
 */
package com.norvilix.nicestore.order;

import static com.norvilix.nicestore.order.OrderListFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.shopping.OrderConfirmActivityTest;

import org.junit.Test;

/** Checkout's guards and the new order's time to pay, on a backend of its own (it adds an order). */
public class UnpaidOrderTest extends AppTestBase {

    @Test
    public void checkoutKeepsOnePieceAtLeastSubmitsOnceAndTheOrderCountsDown() throws Exception {
        Activity confirm = OrderConfirmActivityTest.openCheckout();
        // One tap of minus leaves the count at 1, the lower bound checkout keeps.
        confirm.findViewById(R.id.btn_order_confirm_minus).performClick();
        assertEquals("1", text(confirm.getWindow().getDecorView(), R.id.tv_order_confirm_goods_num));
        // WeChat never answers here, so the first order stays pending and the second tap sends nothing
        confirm.findViewById(R.id.btn_order_confirm_buy_now).performClick();
        confirm.findViewById(R.id.btn_order_confirm_buy_now).performClick();
        settle(1000);

        OrderListFragmentTest orders = new OrderListFragmentTest();
        orders.openOrdersTab("13800000001");
        ((ViewPager) orders.home.findViewById(R.id.orderViewPager)).setCurrentItem(1);
        settle(1000);
        RecyclerView unpaid = orders.list(1);
        // The earlier unpaid order plus the one just placed; the second buy tap added none.
        assertEquals(2, unpaid.getAdapter().getItemCount());
        // The new order comes first and has just under 30 minutes left, so its countdown starts at
        // 00:29.
        assertTrue(text(row(unpaid, 0), R.id.payTime).startsWith("剩余：00:29:"));
    }
}

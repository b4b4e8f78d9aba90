/*
 * Runs the home screen's Orders tab against the test backend. openOrdersTab signs in a phone
 * number, builds HomeActivity through the controller kept in a field, and taps the orders dock
 * item. list takes one page's RecyclerView from the order pager and lays it out by hand, so that
 * row can reach its view holders. The tests read the rows' labels and buttons and the intents
 * their taps start, and UnpaidOrderTest reuses these helpers on an instance of its own.
 */
package com.norvilix.nicestore.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.alibc.AlibcManager;
import com.norvilix.nicestore.autarkymerchandise.AutarkyMerchandiseDetailActivity;
import com.norvilix.nicestore.dialog.TbAuthorizeDialog;
import com.norvilix.nicestore.home.HomeActivity;
import com.norvilix.nicestore.shopping.OrderDetailActivity;
import com.norvilix.nicestore.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nicestore.backend.BackendServer;

public class OrderListFragmentTest extends AppTestBase {

    /**
     * Kept so that a tap whose result is an intent back to HomeActivity can be delivered through
     * newIntent, as the Mine shortcut test does.
     */
    private ActivityController<HomeActivity> controller;
    /**
     * Package-private so that UnpaidOrderTest can reach the pager through an instance of this
     * class.
     */
    HomeActivity home;

    /** Signs in, opens the home screen and taps the Orders tab of the dock. */
    void openOrdersTab(String phone) throws Exception {
        RuntimeEnvironment.getApplication();
        UserManager.getInstance().saveToken(BackendServer.signIn(phone), 2);
        settle(500);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        settle(1000);
        home.findViewById(R.id.order_dockbar).performClick();
        settle(1000);
    }

    /** The order list on page N of the order pager (0 all, 1 unpaid, 2 to ship, 3 shipped, 4 done). */
    RecyclerView list(int page) {
        ViewPager pager = home.findViewById(R.id.orderViewPager);
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.orderList);
        // RecyclerView binds rows only during layout. Measuring and laying it out at a fixed 720
        // by 4000 gives holders for every row the tests read, nine at most.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // Throws a NullPointerException when the position has no holder, that is, when the row was
        // not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void ordersTabListsTheOrdersWithTheirStatus() throws Exception {
        openOrdersTab("13800000001");
        RecyclerView all = list(0);
        // Phone 13800000001 has nine orders in the backend.
        assertEquals(9, all.getAdapter().getItemCount());
        // newest first: self-run orders to ship, shipped and unpaid, then Taobao orders; 22 has no label
        String[] labels = new String[9];
        for (int i = 0; i < 9; i++) {
            labels[i] = text(row(all, i), R.id.orderStatus);
        }
        // The ninth label is empty, so the joined string ends in a space.
        assertEquals("待发货 已发货 待付款 已付款 已完成 已失效 已付款 已付款 ", String.join(" ", labels));
        // Row 1, the shipped order, is the one with a logistics button.
        assertEquals(View.VISIBLE, row(all, 1).findViewById(R.id.logisticsBtn).getVisibility());
        // the unpaid order is older than its 30 minutes to pay
        assertEquals(View.VISIBLE, row(all, 2).findViewById(R.id.payTime).getVisibility());
        // The countdown stops at zero rather than going negative once the 30 minutes are past.
        assertEquals("剩余：00:00:00", text(row(all, 2), R.id.payTime));
        // Row 3 is the first Taobao order, so its self-run block is hidden.
        assertEquals(View.GONE, row(all, 3).findViewById(R.id.autarkyLayout).getVisibility());

        // scrolled to its end, the list asks for the next page, which is empty
        all.layout(0, 0, 720, 1000);
        all.scrollBy(0, 10000);
        settle(1000);
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());
        // The empty page appends nothing, so the count stays at nine.
        assertEquals(9, all.getAdapter().getItemCount());

        // "only my orders" drops the order shared to the user (operateType 0)
        ((View) home.findViewById(R.id.myOrderCheck)).performClick();
        settle(1000);
        // One of the nine orders was shared to the user, which leaves eight.
        assertEquals(8, list(0).getAdapter().getItemCount());

        home.findViewById(R.id.btn_order_faq).performClick();
        assertEquals("https://h5.shop.example/orderFAQ", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void mineShortcutOpensTheUnpaidTabAndRowActionsLeadOn() throws Exception {
        openOrdersTab("13800000001");
        home.findViewById(R.id.mine_dockbar).performClick();
        settle(1000);
        home.findViewById(R.id.btn_mine_order_need_pay).performClick();
        // The shortcut starts HomeActivity with an intent. Handing that intent to the running
        // activity through newIntent is what moves the pager to the unpaid page.
        controller.newIntent(shadowOf(home).getNextStartedActivity());
        settle(1000);
        RecyclerView unpaid = list(1);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.orderViewPager)).getCurrentItem());
        // The single unpaid order is 50067, which the pay button below passes on.
        assertEquals(1, unpaid.getAdapter().getItemCount());

        row(unpaid, 0).findViewById(R.id.payBtn).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("50067", next.getStringExtra("KEY_TRADE_ID"));
        assertTrue(next.getBooleanExtra("KEY_FLAG_PAY", false));

        RecyclerView all = list(0);
        row(all, 1).findViewById(R.id.logisticsBtn).performClick();
        // The tracking URL is the shop H5 base with the user's current token, the platform, and
        // the shipped order's trade id 50077.
        assertEquals("https://h5.shop.example/shippingDetail?token=" + UserManager.getInstance().getToken()
                + "&platForm=Android&tradeId=50077", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        // Buying again opens the self-run item detail with that order's item id.
        row(all, 1).findViewById(R.id.payAgainBtn).performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(AutarkyMerchandiseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("600000027027", next.getStringExtra("numIid"));
        // A tap on the row itself opens the order detail for row 0, trade 50117.
        row(all, 0).performClick();
        assertEquals("50117", shadowOf(home).getNextStartedActivity().getStringExtra("KEY_TRADE_ID"));
    }

    @Test
    public void taobaoOrderOpensItsItemPageOnceTaobaoIsSignedIn() throws Exception {
        openOrdersTab("13800000001");
        // The user is signed out of Taobao first, so the first tap on the Taobao order at row 3
        // only obtains authorization and reports it in a toast.
        AlibcManager.getInstance().logout();
        row(list(0), 3).performClick();
        settle(500);
        assertEquals("获取淘宝授权成功", ShadowToast.getTextOfLatestToast());

        // a second tap fetches the item and shows its coupon page; a paid trade is checked as the user's own
        AlibcTrade.setNextResultPaid("50057");
        // The paid result must be queued before this tap, because the trade opened from the coupon
        // page takes it.
        row(list(0), 3).performClick();
        settle(1000);
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=600000002002",
                ((AlibcPage) AlibcTrade.getLastPage()).url);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userWithoutTaobaoAuthorizationIsAskedForItAndEmptyTabsSaySo() throws Exception {
        openOrdersTab("13800000002");
        RecyclerView all = list(0);
        // Phone 13800000002 has two orders and no Taobao authorization. Tapping one therefore
        // shows TbAuthorizeDialog instead of opening anything.
        assertEquals(2, all.getAdapter().getItemCount());
        row(all, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TbAuthorizeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ((ViewPager) home.findViewById(R.id.orderViewPager)).setCurrentItem(1);
        settle(1000);
        assertEquals(0, list(1).getAdapter().getItemCount());
        // With no unpaid orders, the empty-state text found in the list's parent is shown.
        assertEquals(View.VISIBLE, ((View) list(1).getParent()).findViewById(R.id.tv_no_order).getVisibility());
    }
}

/*
 * Follows one 0-yuan purchase through the exclusive item detail page. The test signs in, starts
 * the page with the item as the list hands it over, and checks the price after the coupon and the
 * expired 48 h window. The first buy tap only signs in to Taobao; the second, with the fake trade
 * queued as paid, opens the coupon page, sets the KEY_EXCLUSIVE_BROUGHT cache flag and reports the
 * order. Because the backend accepts the order, a reward dialog appears, and a later buy tap first
 * shows a tips dialog. A second test covers a logged-out user and an item without price fields.
 */
package com.norvilix.nicestore.exclusive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.google.gson.Gson;
import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.alibc.AlibcManager;
import com.norvilix.nicestore.base.launcher.LauncherModel;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.loginregister.PlatformLoginActivity;
import com.norvilix.nicestore.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import nicestore.backend.BackendServer;

public class ExclusiveMercDetailActivityTest extends AppTestBase {

    /**
     * Clicks and then waits one second, enough for the backend and trade callbacks the click sets
     * off to arrive.
     */
    private static void tap(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        settle(1000);
    }

    @Test
    public void paidZeroYuanOrderShowsRewardThatOpensRedPacketAndNextBuyAsksFirst() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting signed out of Alibc means the first buy tap only signs in to Taobao and opens
        // no page.
        AlibcManager.getInstance().logout();
        // Clears the bought-before flag so the first purchase goes straight to the trade page
        // without a tips dialog.
        LauncherModel.getInstance().getCache().putBoolean("KEY_EXCLUSIVE_BROUGHT", false);
        UserManager.getInstance().saveToken(BackendServer.signIn("13800000001"), 2);
        settle(800);
        // the item as the 0-yuan list hands it over
        MerchandiseInfo item = new Gson().fromJson("{numIid: 600000006006, title: '好物风衣 2024新款女装', zkFinalPrice: '41.90',"
                + " couponInfo: '满41元减5元', couponRemainCount: '858', tkRate: '23.00', userType: 0}", MerchandiseInfo.class);
        // start hands its intent to the host; the next line builds the detail page from that exact
        // intent.
        ExclusiveMercDetailActivity.start(host, "600000006006", item);
        Activity a = Robolectric.buildActivity(ExclusiveMercDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        settle(1500);
        // The page trims the price to "36.9", while the reward dialog below shows "36.90".
        assertEquals("￥36.9", text(a.getWindow().getDecorView(), R.id.discountedPrice));
        assertEquals("专享价￥36.9，确认收货后返还￥36.9", text(a.getWindow().getDecorView(), R.id.price_tips));
        // the 48 h window after the account was created is long over
        assertEquals("剩余时间：--:--:--", text(a.getWindow().getDecorView(), R.id.useTime));

        tap(a, R.id.detailBuy); // signs in to Taobao only
        // Queues the fake trade's next result as paid with this order id, so the next buy tap
        // completes an order.
        AlibcTrade.setNextResultPaid("50047");
        tap(a, R.id.detailBuy);
        // The trade page is the coupon page for the item, built from its numIid.
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=600000006006", ((AlibcPage) AlibcTrade.getLastPage()).url);
        assertTrue(LauncherModel.getInstance().getCache().getBoolean("KEY_EXCLUSIVE_BROUGHT", false));
        // the order is the price after the coupon, in fen
        assertEquals(3690, last("place_order", null).order.amount);

        // the backend confirms the order as the user's own: the reward dialog offers to open it
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        assertEquals(View.VISIBLE, reward.findViewById(R.id.ly_bonus_close).getVisibility());
        reward.findViewById(R.id.ly_bonus_close).performClick();
        settle(1000);
        assertTrue(reward.isShowing());
        assertEquals(View.VISIBLE, reward.findViewById(R.id.ly_bonus_open).getVisibility());
        assertEquals("恭喜获得36.90元新人红包", text(reward.getWindow().getDecorView(), R.id.tv_bones_tips1));

        // bought once: buying again asks first
        reward.dismiss();
        // Kept so the test can tell whether the next tap opens a trade page straight away.
        AlibcBasePage shown = AlibcTrade.getLastPage();
        tap(a, R.id.detailBuy);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertNotSame(reward, tips);
        // Because the flag is now set, the buy tap only asks; no new trade page opens until the
        // tips are confirmed.
        assertSame(shown, AlibcTrade.getLastPage());
        tips.findViewById(R.id.btn_tips_confirm).performClick();
        settle(1000);
        assertNotSame(shown, AlibcTrade.getLastPage());
    }

    /**
     * Covers a logged-out user: the window shows its placeholder, an item lacking price fields
     * shows only "￥", and buy starts the login screen.
     */
    @Test
    public void loggedOutUserSeesNoWindowAndBuyAsksForLogin() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // an item with a coupon but no price fields
        MerchandiseInfo item = new Gson().fromJson("{numIid: 600000006006, couponInfo: '满41元减5元', couponRemainCount: '858',"
                + " tkRate: '23.00'}", MerchandiseInfo.class);
        ExclusiveMercDetailActivity.start(host, "600000006006", item);
        Activity a = Robolectric.buildActivity(ExclusiveMercDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        settle(1500);
        assertEquals("剩余时间：--:--:--", text(a, R.id.useTime));
        assertEquals("￥", text(a, R.id.discountedPrice));
        // No settle is needed, as the login intent is started synchronously in the click.
        a.findViewById(R.id.detailBuy).performClick();
        assertEquals(PlatformLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}

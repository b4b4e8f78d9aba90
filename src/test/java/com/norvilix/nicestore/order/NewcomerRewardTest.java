/*
 * Buys a zero-yuan exclusive item as a signed-in user, with a paid trade result queued in the
 * trade SDK, then checks what the detail activity does with that order number. Order 50047 belongs
 * to the signed-in user and brings up a BonusDialog whose opener works once. Order 50097 belongs
 * to someone else and ends at a plain payment toast. The backend refuses a second opening of the
 * same packet, so the two buys in one test share its state.
 */
package com.norvilix.nicestore.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.alibc.AlibcManager;
import com.norvilix.nicestore.base.launcher.LauncherModel;
import com.norvilix.nicestore.dialog.BonusDialog;
import com.norvilix.nicestore.exclusive.ExclusiveMercDetailActivity;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.withdraw.WithdrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nicestore.backend.BackendServer;

/** A paid 0-yuan trade is checked as the user's own order, then its red packet is opened. */
public class NewcomerRewardTest extends AppTestBase {

    /**
     * Each call signs in the same phone number again, stores the token and logs in to the trade
     * SDK before opening the detail for item 600000006006, so the helper can be repeated within
     * one test.
     */
    private Activity buyZeroYuanItem(String paidOrderNo) throws Exception {
        RuntimeEnvironment.getApplication();
        UserManager.getInstance().saveToken(BackendServer.signIn("13800000001"), 2);
        settle(500);
        AlibcManager.getInstance().login();
        // a first 0-yuan purchase: no confirmation dialog
        LauncherModel.getInstance().getCache().putBoolean("KEY_EXCLUSIVE_BROUGHT", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExclusiveMercDetailActivity.class)
                .putExtra("numIid", "600000006006");
        Activity detail = Robolectric.buildActivity(ExclusiveMercDetailActivity.class, intent).setup().get();
        settle(1000);
        // Must come before the tap, because the result is queued for the next trade and the buy
        // button is what starts that trade.
        AlibcTrade.setNextResultPaid(paidOrderNo);
        detail.findViewById(R.id.detailBuy).performClick();
        settle(1000);
        return detail;
    }

    @Test
    public void paidOwnOrderOffersTheRedPacketWhichOpensOnce() throws Exception {
        Activity detail = buyZeroYuanItem("50047");
        Dialog bonus = ShadowDialog.getLatestDialog();
        assertTrue(bonus instanceof BonusDialog);
        assertTrue(bonus.isShowing());
        // The view tapped to open the packet is ly_bonus_close, and it starts out visible.
        View open = bonus.findViewById(R.id.ly_bonus_close);
        assertEquals(View.VISIBLE, open.getVisibility());

        open.performClick();
        settle(1000);
        assertTrue(bonus.isShowing());
        // The dialog stays open but the opener turns invisible, so the same packet cannot be
        // opened twice from one dialog.
        assertEquals(View.INVISIBLE, open.getVisibility());
        // the packet is worth the item's shown price
        assertEquals("￥36.9", ((TextView) detail.findViewById(R.id.discountedPrice)).getText().toString());
        // The amount is the shown price of 36.9 written with two decimals, 36.90.
        assertEquals("恭喜获得36.90元新人红包", ((TextView) bonus.findViewById(R.id.tv_bones_tips1)).getText().toString());
        bonus.findViewById(R.id.btn_bones_withdraw).performClick();
        assertEquals(WithdrawActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // the backend refuses a second opening with its message
        buyZeroYuanItem("50047");
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_bonus_close).performClick();
        settle(1000);
        assertEquals("红包不存在或已领取", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidOrderOfAnotherUserOffersNothing() throws Exception {
        // No bonus dialog may appear; getLatestDialog returning null also passes the instanceof
        // check below.
        buyZeroYuanItem("50097");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof BonusDialog);
    }
}

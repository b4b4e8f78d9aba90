/*
 * Drives WithdrawActivity and WithdrawDetailActivity for two backend accounts. 13800000001 has
 * both WeChat and Alipay bound, and 13800000002 has neither. It also holds the helpers signIn,
 * next and openWithdraw, which BindAccountTest shares. Each screen is started by app code from a
 * caller activity and then built from the intent that start fired, so the extras passed between
 * screens are checked along the way. Tests on 13800000001 all draw from the same backend balance,
 * so the amounts they take add up across the class.
 */
package com.norvilix.nicestore.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.home.HomeActivity;
import com.norvilix.nicestore.loginregister.PlatformLoginActivity;
import com.norvilix.nicestore.loginregister.PlatformLoginActivityTest;
import com.norvilix.nicestore.user.UserManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nicestore.backend.BackendServer;

public class WithdrawTest extends AppTestBase {

    /** Signs in the way the app does after a login; returns an activity to start screens from. */
    public static Activity signIn(String phone) throws Exception {
        // The caller is only a starting point for screens. The sign-in itself goes through
        // UserManager.saveToken, using the token the backend returns for the phone.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UserManager.getInstance().saveToken(BackendServer.signIn(phone), 2);
        settle(500);
        return caller;
    }

    /** Creates the activity that the given one started last, and lets it load. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // getNextStartedActivity removes the intent it returns from the shadow's queue. Each
        // started screen is therefore taken once, and a later call sees only what was started
        // after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails early, naming both classes, if the last start went to another screen, instead of
        // building the wrong one.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(500);
        return activity;
    }

    public static Activity openWithdraw(String phone) throws Exception {
        Activity caller = signIn(phone);
        WithdrawActivity.start(caller);
        return next(caller, WithdrawActivity.class);
    }

    /** The amount chips as shown; taps the one with the label, if given. */
    private static String amounts(Activity activity, String tap) {
        // Only chips laid out as children of the grid are seen. next has already run the
        // activity's setup and settle before this reads them.
        RecyclerView grid = activity.findViewById(R.id.withDrawNumGrid);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView chip = grid.getChildAt(i).findViewById(R.id.moneyNum);
            // Labels are joined with single spaces, and the trailing space is trimmed at the end,
            // giving for example "1元 5元 10元 50元 100元 全部提取".
            labels.append(chip.getText()).append(' ');
            // A null tap matches no chip, so such a call only reads the labels.
            if (chip.getText().toString().equals(tap)) {
                chip.performClick();
            }
        }
        return labels.toString().trim();
    }

    @Test
    public void withdrawToWeChatTakesTheAmountFromTheBalance() throws Exception {
        Activity activity = openWithdraw("13800000001");
        // The starting balance is read from the screen, so the check after the withdrawal does not
        // depend on what other tests took first.
        double balance = Double.parseDouble(text(activity, R.id.accountBalance));
        assertEquals("小美", text(activity, R.id.withdrawTypeBindStatus));
        assertEquals("每日可提现1次，1-3个工作日到账", text(activity, R.id.withdrawHint));
        // No type is tapped, so the withdrawal goes to WeChat, whose bound name the status shows.
        // Only the 5元 chip is tapped.
        assertEquals("1元 5元 10元 50元 100元 全部提取", amounts(activity, "5元"));
        activity.findViewById(R.id.submitBtn).performClick();
        settle(500);

        // A withdrawal that goes through closes this page and opens the detail page. next fails if
        // the detail page was not the screen started.
        assertTrue(activity.isFinishing());
        next(activity, WithdrawDetailActivity.class);
        // The balance is checked on user data fetched again after the withdrawal, not on the
        // closed page.
        UserManager.getInstance().requestCache();
        settle(500);
        // Both sides are parsed doubles, hence the 1e-6 tolerance. For example, 128.50 before
        // gives 123.50 after.
        assertEquals(balance - 5, Double.parseDouble(UserManager.getInstance().getUserInfo().getData().getBalance()), 1e-6);
    }

    @Test
    public void detailPageShowsTheAlipayWithdrawal() throws Exception {
        Activity activity = openWithdraw("13800000001");
        // Switching to Alipay changes the bind status to the bound Alipay name and account.
        activity.findViewById(R.id.alipayWithdraw).performClick();
        assertEquals("王小美 xiaomei@example.com", text(activity, R.id.withdrawTypeBindStatus));
        amounts(activity, "10元");
        activity.findViewById(R.id.submitBtn).performClick();
        settle(500);

        Activity detail = next(activity, WithdrawDetailActivity.class);
        // The amount is shown with a currency sign and two decimals: the 10元 chip becomes
        // "￥10.00".
        assertEquals("￥10.00", text(detail, R.id.withdrawMoney));
        assertEquals("预计1-3个工作日到账", text(detail, R.id.estimatedTime));
        assertEquals("支付宝", text(detail, R.id.withdrawType));
        assertEquals("xiaomei@example.com", text(detail, R.id.withdrawAccountName));
        assertEquals("支付宝-我的-账单", text(detail, R.id.withdrawSelectSetup));
        detail.findViewById(R.id.moreRedTicket).performClick();
        // moreRedTicket must start an activity whose intent carries KEY_SWITCH_TO_INVITE_MISSION
        // set to true.
        assertTrue(shadowOf(detail).getNextStartedActivity().getBooleanExtra("KEY_SWITCH_TO_INVITE_MISSION", false));
    }

    @Test
    public void moreThanTheBalanceIsRefusedInTheStatusDialog() throws Exception {
        // 128.50 at the start, less what the other tests take: 100 goes through once, not twice
        Activity activity = openWithdraw("13800000001");
        // Worked numbers: if the other two tests ran first, the balance is 128.50 - 5 - 10 =
        // 113.50, so 100 goes through and leaves 13.50. Run alone, this test leaves 28.50. Either
        // way, the second 100 is more than what remains.
        amounts(activity, "100元");
        activity.findViewById(R.id.submitBtn).performClick();
        settle(500);
        assertTrue(activity.isFinishing());

        activity = openWithdraw("13800000001");
        // below 100 there is no whole-balance chip
        assertEquals("1元 5元 10元 50元 100元", amounts(activity, "100元"));
        activity.findViewById(R.id.submitBtn).performClick();
        settle(500);
        // A refused withdrawal keeps the page open and shows the status dialog instead.
        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("可提现余额不足", text(dialog, R.id.hintTextTop));
        // Only the finish button shows in this dialog; knowBtn is gone.
        assertEquals(View.GONE, dialog.findViewById(R.id.knowBtn).getVisibility());
        dialog.findViewById(R.id.finishBtn).performClick();
        assertFalse(dialog.isShowing());
        // Finishing the dialog closes it and goes to HomeActivity on its home tab, which the test
        // checks through KEY_SWITCH_TO_HOME.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("KEY_SWITCH_TO_HOME", false));
    }

    @Test
    public void withdrawNeedsWeChatBound() throws Exception {
        Activity activity = openWithdraw("13800000002");
        assertEquals("尚未绑定微信账号", text(activity, R.id.withdrawTypeBindStatus));
        // The toast is checked straight after the click, with no settle in between.
        activity.findViewById(R.id.submitBtn).performClick();
        assertEquals("请先绑定微信账号", ShadowToast.getTextOfLatestToast());
        // The refusal opens the bind screen in WeChat mode. Because getBooleanExtra defaults to
        // false here, the extra must be present and true.
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isBindWeChat", false));
        activity.findViewById(R.id.alipayWithdraw).performClick();
        assertEquals("尚未绑定支付宝账号", text(activity, R.id.withdrawTypeBindStatus));
    }

    @Test
    public void aWeChatOnlyAccountIsAskedForAlipayThenForAPhone() throws Exception {
        // The account comes from a WeChat login through PlatformLoginActivity, so it has WeChat
        // but neither Alipay nor a phone number.
        Activity login = Robolectric.buildActivity(PlatformLoginActivity.class).setup().get();
        PlatformLoginActivityTest.wechatAnswers(login, BaseResp.ErrCode.ERR_OK, "wx-code-1004");
        // The login activity itself serves as the caller, so next finds the withdraw start on its
        // shadow.
        WithdrawActivity.start(login);
        Activity activity = next(login, WithdrawActivity.class);
        activity.findViewById(R.id.alipayWithdraw).performClick();
        activity.findViewById(R.id.submitBtn).performClick();
        assertEquals("请先绑定支付宝账号", ShadowToast.getTextOfLatestToast());
        // The Alipay refusal only shows a toast and starts no screen, so the withdraw page's queue
        // is empty.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.wechatWithdraw).performClick();
        activity.findViewById(R.id.submitBtn).performClick();
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        // The default of true means this check passes only when the phone-bind screen is started
        // with isBindWeChat explicitly set to false.
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isBindWeChat", true));
    }
}

/*
 * Drives the Mine tab of HomeActivity for the backend's VIP and fan accounts. openMineTab signs a
 * phone in, builds HomeActivity, clicks the Mine dock bar and settles so the tab's requests can
 * fill it. click and clickDialog tap a view and return the started intent or the showing dialog.
 * The tests cover the VIP's figures and first-visit popup, what a fan does not see, where each
 * shortcut leads, and an invite tap before any user info has loaded.
 */
package com.norvilix.nicestore.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.dialog.CustomServiceDialog;
import com.norvilix.nicestore.dialog.HomePopDialog;
import com.norvilix.nicestore.dialog.MineRewardDialog;
import com.norvilix.nicestore.dialog.ShareDialog;
import com.norvilix.nicestore.dialog.WithdrawConfirmDialog;
import com.norvilix.nicestore.event.TextHolder;
import com.norvilix.nicestore.fans.FansActivity;
import com.norvilix.nicestore.home.HomeActivity;
import com.norvilix.nicestore.income.IncomeActivity;
import com.norvilix.nicestore.push.PushListActivity;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.withdraw.WithdrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nicestore.backend.BackendServer;

/** The Mine tab of HomeActivity for a signed-in user. */
public class MineFragmentTest extends AppTestBase {

    private Activity openMineTab(String phone) throws Exception {
        RuntimeEnvironment.getApplication();
        UserManager.getInstance().clearUserInfo();
        UserManager.getInstance().saveToken(BackendServer.signIn(phone), 2);
        settle(800);
        // Built only after the token is saved and settled, so the activity starts with a signed-in
        // user.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(300);
        // The Mine tab is reached through its dock bar button, and its data arrives during the
        // settle that follows.
        home.findViewById(R.id.mine_dockbar).performClick();
        settle(800);
        return home;
    }

    /** Clicks the view and returns the activity it started. */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Returns null if nothing was started; getNextStartedActivity also removes the intent, so
        // each call sees only its own click's launch.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Clicks the view and returns the dialog now showing. */
    private static Dialog clickDialog(Activity a, int id) {
        a.findViewById(id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // If no dialog was ever shown, getLatestDialog is null and this throws rather than
        // asserting.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void mineTabShowsTheVipAccountAndItsFirstVisitPopup() throws Exception {
        Activity home = openMineTab("13800000001");
        assertEquals("小美", text(home, R.id.userNickname));
        assertEquals("邀请码：NS1001", text(home, R.id.userInviteCode));
        assertEquals("128.50", text(home, R.id.remainderNum));
        // Only the start is compared, so anything after the amount goes unchecked.
        assertTrue(text(home, R.id.tv_mine_reward).startsWith("邀请好友已获得10"));
        assertEquals("356.20", text(home, R.id.monthExpectNum));
        assertEquals("3.50", text(home, R.id.todayExpectNum));
        assertEquals("42.10", text(home, R.id.lastExpectNum));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_mine_fansOption).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.userInviteCodeCopy).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btn_mine_auth_faq).getVisibility());
        // popup category 1002 of the stand-in, checked on the first visit
        assertTrue(ShadowDialog.getLatestDialog() instanceof HomePopDialog);

        TextHolder holder = new TextHolder();
        holder.text = "支付宝 xiaomei@example.com";
        // A TextHolder posted on the event bus makes the tab ask for a withdrawal confirmation,
        // with the posted text placed inside the dialog's question.
        EventBusHelper.post(holder);
        settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WithdrawConfirmDialog);
        assertEquals("确认提现到支付宝 xiaomei@example.com吗？",
                ((TextView) dialog.findViewById(R.id.tv_dialog_withdraw_confirm_desc)).getText().toString());
    }

    @Test
    public void mineTabHidesVipPartsFromAFanAndOffersTaobaoAuthorization() throws Exception {
        Activity home = openMineTab("13800000002");
        assertEquals("阿杰", text(home, R.id.userNickname));
        assertEquals(View.GONE, home.findViewById(R.id.btn_mine_fansOption).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.userInviteCode).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.userInviteCodeCopy).getVisibility());
        // INVISIBLE, unlike GONE, keeps the reward-description button's space in the layout.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.btn_mine_reward_desc).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_mine_auth_faq).getVisibility());
        // A fan sees the authorization help link, which starts a web page given its address in the
        // url extra.
        assertEquals("http://web.store.example/authorize", click(home, R.id.btn_mine_auth_faq).getStringExtra("url"));
    }

    @Test
    public void shortcutsOpenTheirPagesAndDialogs() throws Exception {
        Activity home = openMineTab("13800000001");
        home.findViewById(R.id.userInviteCodeCopy).performClick();
        ClipboardManager cm = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("NS1001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        assertEquals(WithdrawActivity.class.getName(), click(home, R.id.withdrawMoney).getComponent().getClassName());
        assertEquals(IncomeActivity.class.getName(), click(home, R.id.moneyBg).getComponent().getClassName());
        assertEquals(FansActivity.class.getName(), click(home, R.id.btn_mine_fansOption).getComponent().getClassName());
        assertEquals(PushListActivity.class.getName(), click(home, R.id.btn_mine_top_msg).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), click(home, R.id.mineSetting).getComponent().getClassName());
        // The member-apply URL ends with the current token, so it is compared against whatever
        // UserManager holds at this moment.
        assertEquals("https://member.store.example/memberApply?platForm=Android&token=" + UserManager.getInstance().getToken(),
                click(home, R.id.updateLevel).getStringExtra("url"));
        Intent order = click(home, R.id.btn_mine_order_shipping);
        assertEquals(HomeActivity.class.getName(), order.getComponent().getClassName());
        // The order shortcut restarts HomeActivity with a switch flag and order index 3 as extras;
        // the -1 default makes a missing index fail.
        assertTrue(order.getBooleanExtra("KEY_SWITCH_TO_ORDER", false));
        assertEquals(3, order.getIntExtra("KEY_SWTICH_TO_ORDER_INDEX", -1));

        assertTrue(clickDialog(home, R.id.btn_mine_reward_desc) instanceof MineRewardDialog);
        assertTrue(clickDialog(home, R.id.btn_mine_invite) instanceof ShareDialog);
        Dialog service = clickDialog(home, R.id.btn_mine_customer_service);
        assertTrue(service instanceof CustomServiceDialog);
        // tapping the image copies the service WeChat number of the app config (WeChat itself is absent)
        service.findViewById(R.id.bgImage).performClick();
        assertEquals("nicestore01", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // The customer service dialog dismisses itself once the number is copied.
        assertFalse(service.isShowing());
    }

    @Test
    public void inviteBeforeTheUserInfoHasLoadedDoesNothing() throws Exception {
        RuntimeEnvironment.getApplication();
        UserManager.getInstance().clearUserInfo();
        String server = System.getProperty("nicestore.server");
        // Changed before sign-in and before HomeActivity is built, so requests made while setting
        // up the tab get no answer and the tab keeps no user info.
        System.setProperty("nicestore.server", "http://127.0.0.1:1"); // nothing answers there
        UserManager.getInstance().saveToken(BackendServer.signIn("13800000001"), 2);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(300);
        home.findViewById(R.id.mine_dockbar).performClick();
        settle(800);
        // Restored before the click, so later steps and tests use the configured backend again.
        System.setProperty("nicestore.server", server);
        home.findViewById(R.id.btn_mine_invite).performClick();
        // getLatestDialog may be null or another dialog here; instanceof is false for both, so
        // only a share dialog fails the test.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }
}

/*
 * Runs the account merge end to end against BackendServer. BindAccountTest's helpers sign in
 * 13800000001 and try to bind 13800000002, which the server answers with 4161. The test then keeps
 * the WeChat account in the choice dialog, confirms the merge, and checks the logout and the move
 * to HomeActivity. Finally it signs in with the phone to read the merged account.
 */
package com.norvilix.nicestore.accountfusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.home.HomeActivity;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.withdraw.BindAccountTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nicestore.backend.BackendServer;

/** The merge offered when the phone being bound belongs to another account (code 4161). */
public class AccountFusionTest extends AppTestBase {

    @Test
    public void phoneOfAnotherAccountMergesTheTwo() throws Exception {
        Activity activity = BindAccountTest.open("13800000001", false);
        BindAccountTest.sendCodeAndBind(activity, "13800000002", null);
        // code 4161 is not toasted: the last toast is the SMS one
        assertEquals("短信已发送，请注意查收", ShadowToast.getTextOfLatestToast());

        // The latest dialog is the choice between the two accounts that the 4161 answer opens.
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals("手机号：13800000002", text(choice, R.id.cb_dialog_bind_1));
        assertEquals("微信：小美", text(choice, R.id.cb_dialog_bind_2));
        // Picks the second option, the WeChat account, as the account to keep.
        choice.findViewById(R.id.cb_dialog_bind_2).performClick();
        choice.findViewById(R.id.btn_bind_dialog_confirm).performClick();
        settle(500);

        // both balances end up in the kept account
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The confirm dialog shows the combined balance of both accounts, 140.80.
        assertEquals("该账号余额：￥140.80元", text(confirm, R.id.tv_dialog_balance));
        confirm.findViewById(R.id.btn_bind_confirm_confirm).performClick();
        settle(500);
        assertEquals("账号合并成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // After a merge the user is logged out and the activity moves on to HomeActivity.
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the WeChat account was kept: it now has the phone and both balances
        UserManager.getInstance().saveToken(BackendServer.signIn("13800000002"), 2);
        settle(500);
        assertEquals("NS1001", UserManager.getInstance().getUserInfo().getData().getInviteNum());
        assertEquals("140.80", UserManager.getInstance().getUserInfo().getData().getBalance());
    }
}

/*
 * Covers the Alipay binding screen, reached from two places. From settings, a successful bind
 * shows the success toast and opens HomeActivity, and the refreshed user info then holds the new
 * name and account. From the withdraw screen, the form starts filled in, refuses a blank name and
 * a malformed account, and accepts a phone number. It then returns to WithdrawActivity and
 * finishes itself. Two more cases show the service tip dialog for a blocked account and the
 * refusal of a wrong SMS code. The sign-in and next-activity helpers come from WithdrawTest.
 */
package com.norvilix.nicestore.bindalipay;

import static com.norvilix.nicestore.withdraw.WithdrawTest.next;
import static com.norvilix.nicestore.withdraw.WithdrawTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.HomePopManager;
import com.norvilix.nicestore.bean.UserInfo;
import com.norvilix.nicestore.home.HomeActivity;
import com.norvilix.nicestore.mine.SettingActivity;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.withdraw.WithdrawActivity;
import com.norvilix.nicestore.withdraw.WithdrawTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BindAlipayTest extends AppTestBase {

    /** Taps the Alipay row of the settings screen, shown to users without Alipay. */
    private static Activity openFromSettings(String phone) throws Exception {
        // The signed-in phone decides which account state the screen starts from.
        signIn(phone);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_setting_alipay).performClick();
        // next builds the activity the tap launched and expects it to be BindAlipayActivity.
        return next(settings, BindAlipayActivity.class);
    }

    private static void bind(Activity activity, String name, String account) {
        ((EditText) activity.findViewById(R.id.nameInput)).setText(name);
        ((EditText) activity.findViewById(R.id.alipayInput)).setText(account);
        // Both fields are set before the tap because the button checks their current text.
        activity.findViewById(R.id.bindBtn).performClick();
    }

    @Test
    public void bindingFromSettingsStoresTheAccountAndGoesHome() throws Exception {
        Activity activity = openFromSettings("13800000002");
        // The phone field is prefilled with the signed-in user's number.
        assertEquals("13800000002", text(activity, R.id.mobileInput));
        bind(activity, "阿杰", "ajie@example.com");
        settle(500);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // requestCache is called and settled before reading, so the user info reflects what the
        // bind stored.
        UserManager.getInstance().requestCache();
        settle(500);
        UserInfo.UserData user = UserManager.getInstance().getUserInfo().getData();
        assertEquals("阿杰 ajie@example.com", user.getName() + " " + user.getAlipayNo());
        assertTrue(UserManager.getInstance().isAlipayBound());
    }

    @Test
    public void changingFromWithdrawChecksTheInputAndReturnsToWithdraw() throws Exception {
        Activity withdraw = WithdrawTest.openWithdraw("13800000001");
        withdraw.findViewById(R.id.alipayWithdraw).performClick();
        // With a bound account, the withdraw screen labels this control as a change link.
        assertEquals("修改 >", text(withdraw, R.id.withdrawAuthorization));
        withdraw.findViewById(R.id.withdrawAuthorization).performClick();
        Activity activity = next(withdraw, BindAlipayActivity.class);
        // a bound account starts from its current values
        assertEquals("王小美", text(activity, R.id.nameInput));
        assertEquals("xiaomei@example.com", text(activity, R.id.alipayInput));

        // A name made only of a space counts as empty and is refused.
        bind(activity, " ", "xiaomei@example.com");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        bind(activity, "王小美", "xiaomei");
        // A bare name with no domain is refused, while both the email form above and the phone
        // number below pass.
        assertEquals("请输入正确支付宝账号", ShadowToast.getTextOfLatestToast());
        // a phone number is an Alipay account too
        bind(activity, "王小美", "13912345678");
        settle(500);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(WithdrawActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Binding from withdraw starts WithdrawActivity and also finishes the bind screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blockedUserGetsTheServiceTip() throws Exception {
        Activity activity = openFromSettings("13800000003");
        // HomePopManager is loaded here so the service contact is in place before the tip is
        // built.
        HomePopManager.getInstance(); // the app data with the WeChat number, as loaded at start
        bind(activity, "老刘", "laoliu@example.com");
        settle(500);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("您的账号存在异常，请添加客服微信nicestore01处理", text(tip, R.id.tv_tips_desc));
    }

    @Test
    public void theSmsCodeIsSentWithTheBind() throws Exception {
        Activity activity = openFromSettings("13800000002");
        // The code request is sent first, so the bind has a sent code to compare against.
        activity.findViewById(R.id.identifyingCodeBtn).performClick();
        settle(500);
        // a code other than the one sent is refused
        ((EditText) activity.findViewById(R.id.inviteCodeInput)).setText("000000x");
        bind(activity, "阿杰", "ajie@example.com");
        settle(500);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }
}

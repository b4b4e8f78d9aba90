/*
 * Binds a WeChat account and then a phone number to a signed-in account through
 * BindAccountActivity. It reuses WithdrawTest's signIn and next, so the screen is opened the way
 * the app opens it. In WeChat mode, the bind button starts WeChat's authorization and weChatGrants
 * plays back WeChat's answer. In phone mode, sendCodeAndBind requests an SMS code and types it in.
 * The results are checked where other screens read them: the withdraw page's bind status and the
 * user data fetched again through UserManager.
 */
package com.norvilix.nicestore.withdraw;

import static com.norvilix.nicestore.withdraw.WithdrawTest.next;
import static com.norvilix.nicestore.withdraw.WithdrawTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.cf.zhenpinlive.wxapi.WXEntryActivity;
import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.UserInfo;
import com.norvilix.nicestore.user.UserManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import nicestore.backend.BackendServer;

public class BindAccountTest extends AppTestBase {

    /**
     * weChat true opens the screen in WeChat mode, with the SMS code row hidden. false opens phone
     * mode, where that row shows.
     */
    public static Activity open(String phone, boolean weChat) throws Exception {
        Activity caller = signIn(phone);
        BindAccountActivity.start(caller, weChat);
        return next(caller, BindAccountActivity.class);
    }

    /** The WeChat app grants the login: its answer reaches the app's wxapi entry as the SDK delivers it. */
    private static void weChatGrants(Activity activity, String code) {
        // Builds an ERR_OK answer carrying the code. deliverWechatAnswer then routes it to
        // WXEntryActivity, the class the WeChat SDK calls back into.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        deliverWechatAnswer(resp, WXEntryActivity.class);
    }

    /** Phone mode: asks for an SMS code, enters it (or the given wrong one) and binds. */
    public static void sendCodeAndBind(Activity activity, String phone, String code) throws Exception {
        ((EditText) activity.findViewById(R.id.mobileInput)).setText(phone);
        activity.findViewById(R.id.identifyingCodeBtn).performClick();
        settle(500);
        ((EditText) activity.findViewById(R.id.inviteCodeInput)).setText(code == null ? BackendServer.smsCode(phone) : code);
        activity.findViewById(R.id.loginBtn).performClick();
        settle(500);
    }

    @Test
    public void weChatAndPhoneAreBoundOnTheAccount() throws Exception {
        Activity activity = open("13800000002", true);
        assertEquals("绑定微信", text(activity, R.id.topTitle));
        assertEquals(View.GONE, activity.findViewById(R.id.ly_bind_account_code).getVisibility());
        // The bind button in WeChat mode needs no typed input; WeChat's answer is played back
        // right after the tap.
        activity.findViewById(R.id.loginBtn).performClick();
        weChatGrants(activity, "wx-code-new");
        settle(800);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // withdraw now sees the WeChat account, and Alipay still needs binding
        Activity withdraw = WithdrawTest.openWithdraw("13800000002");
        // The status now shows a name, where an unbound account shows "尚未绑定微信账号" (see
        // WithdrawTest.withdrawNeedsWeChatBound).
        assertEquals("新朋友", text(withdraw, R.id.withdrawTypeBindStatus));
        // Binding WeChat leaves Alipay unbound, so an Alipay withdrawal is still refused with a
        // toast.
        withdraw.findViewById(R.id.alipayWithdraw).performClick();
        withdraw.findViewById(R.id.submitBtn).performClick();
        assertEquals("请先绑定支付宝账号", ShadowToast.getTextOfLatestToast());

        activity = open("13800000002", false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_bind_account_code).getVisibility());
        // A wrong code is refused with "验证码错误" and leaves the screen open, so the same activity
        // takes the retry below.
        sendCodeAndBind(activity, "13900000009", "000000x");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        sendCodeAndBind(activity, "13900000009", null);
        // The phone number is read from user data requested again after the bind, not from the
        // bind screen.
        UserManager.getInstance().requestCache();
        settle(500);
        UserInfo.UserData user = UserManager.getInstance().getUserInfo().getData();
        assertEquals("13900000009", user.getPhone());
    }
}

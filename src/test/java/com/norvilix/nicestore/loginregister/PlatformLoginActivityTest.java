/*
 * Covers the platform login screen's WeChat flow, with WeChat's answer delivered to
 * WXEntryActivity as the SDK would deliver it. A known WeChat code signs in and sets the
 * register/login callback flag. An unknown user is sent on to WeChatLoginBindActivity, which
 * prefills the inviter's code and then binds a phone with an SMS code and that invite code. Denied
 * or unrecognised codes leave the user logged out. wechatAnswers is public so other tests can
 * drive the same flow.
 */
package com.norvilix.nicestore.loginregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cf.zhenpinlive.wxapi.WXEntryActivity;
import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.home.HomeActivity;
import com.norvilix.nicestore.prefs.AccountPreferences;
import com.norvilix.nicestore.user.UserManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nicestore.backend.BackendServer;

public class PlatformLoginActivityTest extends AppTestBase {

    private Application app;

    /** Taps the WeChat button; WeChat's answer comes the way the SDK sends it to the wxapi entry. */
    public static void wechatAnswers(Activity login, int errCode, String code) throws Exception {
        // The button is tapped first so that the screen is waiting for an answer before one
        // arrives.
        login.findViewById(R.id.wxLoginBtn).performClick();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // The response goes through the wxapi entry activity, as the SDK delivers it, rather than
        // to the login screen directly.
        deliverWechatAnswer(resp, WXEntryActivity.class);
        // Waits for the backend exchange of the WeChat code that the answer starts.
        settle(1000);
    }

    private void wechatGrants(Activity login, String code) throws Exception {
        wechatAnswers(login, BaseResp.ErrCode.ERR_OK, code);
    }

    @Test
    public void wechatLoginOfARegisteredUserSignsIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // from Home: a tab that needs a login, tapped while logged out
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The mine tab needs a login, so tapping it while logged out starts the platform login
        // screen.
        home.findViewById(R.id.mine_dockbar).performClick();
        Activity login = Robolectric.buildActivity(PlatformLoginActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.btn_register_agree).performClick();
        assertEquals("http://cdn.shop.example/agreement/20190430/1556594863715.html",
                shadowOf(login).getNextStartedActivity().getStringExtra("url"));

        // refused in WeChat, or a code WeChat does not accept: still logged out
        wechatAnswers(login, BaseResp.ErrCode.ERR_AUTH_DENIED, "wx-code-1001");
        wechatGrants(login, "wx-code-unknown");
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(login.isFinishing());

        wechatGrants(login, "wx-code-1001");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals("13800000001", UserManager.getInstance().getUserInfo().getData().getPhone());
        // the register/login callback went out once
        assertTrue(AccountPreferences.getAccountPrefs().getBoolean("key_register_toutiao_callback", false));
    }

    @Test
    public void wechatUserWithoutAccountBindsAPhone() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Activity login = Robolectric.buildActivity(PlatformLoginActivity.class).setup().get();
        // The backend knows no account for this code and answers resultCode 4167.
        wechatGrants(login, "wx-code-new");

        // resultCode 4167: the bind screen, the inviter's code given by the backend prefilled
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WeChatLoginBindActivity.class.getName(), next.getComponent().getClassName());
        Activity bind = Robolectric.buildActivity(WeChatLoginBindActivity.class, next).setup().get();
        settle(500);
        EditText invite = bind.findViewById(R.id.inviteCodeInput);
        assertEquals("NS1001", invite.getText().toString());
        assertEquals("小美", ((TextView) bind.findViewById(R.id.tv_register_invite_name)).getText().toString());
        // The card opens a tips dialog explaining how to find an invite code.
        bind.findViewById(R.id.errorInviteCard).performClick();
        assertEquals("你可以在微信群内联系你的邀请人询问邀请码或手机号，在邀请码栏目输入即可！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_desc)).getText().toString());

        ((EditText) bind.findViewById(R.id.mobileInput)).setText("13900000005");
        bind.findViewById(R.id.identifyingCodeBtn).performClick();
        settle(500);
        // With the SMS code still empty, bind is refused locally.
        bind.findViewById(R.id.bindBtn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.identifyCodeInput)).setText(BackendServer.smsCode("13900000005"));
        // Clearing the prefilled code shows that bind also refuses an empty invite code.
        invite.setText("");
        bind.findViewById(R.id.bindBtn).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        invite.setText("NS1001");
        // Gives the retyped code time to be handled before bind is tapped.
        settle(300);
        bind.findViewById(R.id.bindBtn).performClick();
        settle(1000);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        assertEquals("13900000005", UserManager.getInstance().getUserInfo().getData().getPhone());
        // The bound account carries the WeChat status the backend gave this code.
        assertEquals("wx_open_new", UserManager.getInstance().getUserInfo().getData().getWechatStatus());
    }
}

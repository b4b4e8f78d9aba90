/*
 * Exercises the phone login screen end to end against the backend. It covers sign-in with the SMS
 * code the backend issued, persistence of the session across a simulated restart, the SMS
 * countdown shared with the register screen, and the backend's refusal codes. Every test must call
 * openLogin first, because type and click act on the login field it sets. click always waits 500
 * ms so the backend's answer is handled before the asserts.
 */
package com.norvilix.nicestore.loginregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.QueuedWork;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.base.launcher.event.AppReadyEvent;
import com.norvilix.nicestore.dialog.GoRegisterDialog;
import com.norvilix.nicestore.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import nicestore.backend.BackendServer;

public class LoginActivityTest extends AppTestBase {

    /**
     * Set by openLogin and used by type and click, which fail with a null pointer if it was not
     * called.
     */
    private Activity login;

    /** The phone login screen, opened from the platform login screen after the app's start. */
    private Activity openLogin() throws Exception {
        RuntimeEnvironment.getApplication();
        // the start's tasks, which load the app config (the service WeChat number of the tips)
        EventBusHelper.post(new AppReadyEvent());
        // The phone screen is reached as a user would reach it: from the platform login screen's
        // mobile button, using the intent that screen started.
        Activity platform = Robolectric.buildActivity(PlatformLoginActivity.class).setup().get();
        platform.findViewById(R.id.mobileLoginBtn).performClick();
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(platform).getNextStartedActivity()).setup().get();
        settle(300);
        return login;
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void click(int id) throws Exception {
        login.findViewById(id).performClick();
        settle(500);
    }

    @Test
    public void phoneLoginSignsInAndIsKeptAcrossARestart() throws Exception {
        openLogin();
        type(R.id.mobileInput, "13800000002");
        click(R.id.identifyingCodeBtn);
        // The SMS code field has the id inviteCodeInput on this screen; the backend reports the
        // code it issued for the phone.
        type(R.id.inviteCodeInput, BackendServer.smsCode("13800000002"));
        click(R.id.loginBtn);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        String token = UserManager.getInstance().getToken();
        assertEquals("13800000002", UserManager.getInstance().getUserInfo().getData().getPhone());

        // a restart: a new UserManager reads the account prefs back from their file
        QueuedWork.waitToFinish();
        // Clears the platform's static prefs cache, so the next read loads the file instead of the
        // in-memory copy.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        // Drops the UserManager singleton, so getInstance builds a new one that must restore the
        // token from the prefs.
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(token, UserManager.getInstance().getToken());
        assertEquals("阿杰", UserManager.getInstance().getUserInfo().getData().getNick());
    }

    @Test
    public void sendCodeButtonCountsDownOnEveryScreen() throws Exception {
        openLogin();
        TextView send = login.findViewById(R.id.identifyingCodeBtn);
        type(R.id.mobileInput, "13800000002");
        click(R.id.identifyingCodeBtn);
        assertFalse(send.isEnabled());
        // Ten seconds later the button still counts down: a 60-second start reads "50s".
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals("50s", send.getText().toString());

        // the countdown is shared: the register screen opened now shows it too
        click(R.id.registerBtn);
        Activity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        TextView registerSend = register.findViewById(R.id.identifyingCodeBtn);
        assertFalse(registerSend.isEnabled());
        // Another second or so has passed while the register screen opened, so its label is
        // matched loosely as any figure in the forties.
        assertTrue(registerSend.getText().toString().matches("4\\d"));

        // Sixty more seconds end the countdown on both screens, restoring the label and
        // re-enabling both buttons.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(registerSend.isEnabled());
    }

    @Test
    public void loginRefusesBadInput() throws Exception {
        openLogin();
        // Ten digits starting with 2 fail the phone check, so no code is requested.
        type(R.id.mobileInput, "2380000000");
        click(R.id.identifyingCodeBtn);
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        type(R.id.mobileInput, "13800000002");
        click(R.id.loginBtn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // No code was sent for this phone in this session, so any typed code is refused with a
        // request to get a new one.
        type(R.id.inviteCodeInput, "123456");
        click(R.id.loginBtn);
        assertEquals("请重新获取验证码", ShadowToast.getTextOfLatestToast());
        click(R.id.identifyingCodeBtn);
        // After a code is sent, a wrong one gets the backend's mismatch message, and the user
        // stays logged out.
        type(R.id.inviteCodeInput, "code");
        click(R.id.loginBtn);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void unregisteredPhoneIsOfferedRegistration() throws Exception {
        openLogin();
        // This phone has no account on the backend, which answers with code 1.
        type(R.id.mobileInput, "13900000009");
        click(R.id.identifyingCodeBtn);

        // code 1: GoRegisterDialog, whose confirm opens the register screen
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GoRegisterDialog);
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blockedPhoneGetsTheServiceTip() throws Exception {
        openLogin();
        type(R.id.mobileInput, "13800000003");
        click(R.id.identifyingCodeBtn);

        // code 40316: the message with %s replaced by the service WeChat number
        TextView desc = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_desc);
        assertEquals("您的账号存在异常，请添加客服微信nicestore01处理", desc.getText().toString());
        // The blocked phone never got an SMS code stored on the backend.
        assertNull(BackendServer.smsCode("13800000003"));
    }
}

/*
 * Reaches the register screen through the phone login screen's register button, fills it with a
 * phone, a fresh SMS code and an invite code, and submits it. A six-character invite code makes
 * the screen show the inviter's card. A new phone with a valid code signs in and logs a
 * register_result event whose "tab" is "0". A phone already registered gets the backend's message
 * and stays logged out. The register field is set by openRegister and must exist before fill.
 */
package com.norvilix.nicestore.loginregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import nicestore.backend.BackendServer;

public class RegisterActivityTest extends AppTestBase {

    private Activity register;

    /** The register screen, opened from the phone login screen's register button. */
    private void openRegister() throws Exception {
        RuntimeEnvironment.getApplication();
        // LoginActivity is built without a launching intent; only its register button is used.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.registerBtn).performClick();
        register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Fills the form with a fresh SMS code for the phone and the invite code. */
    private void fill(String phone, String invite) throws Exception {
        ((EditText) register.findViewById(R.id.mobileInput)).setText(phone);
        // Sending the SMS and then waiting lets the backend store a code, which is read back on
        // the next line.
        register.findViewById(R.id.identifyingCodeBtn).performClick();
        settle(500);
        ((EditText) register.findViewById(R.id.identifyCodeInput)).setText(BackendServer.smsCode(phone));
        ((EditText) register.findViewById(R.id.et_register_invitecode)).setText(invite);
        // Waits after the invite code is set, so the inviter card is already shown when the
        // asserts run.
        settle(500);
    }

    @Test
    public void registerWithAnInviteCodeCreatesTheAccount() throws Exception {
        openRegister();
        fill("13900000007", "NS1001");
        // a 6-character code shows the inviter's card
        assertEquals(View.VISIBLE, register.findViewById(R.id.view_register_card).getVisibility());
        assertEquals("小美", ((TextView) register.findViewById(R.id.tv_register_invite_name)).getText().toString());
        // The card shows the inviter's phone behind a fixed label.
        assertEquals("手机号：13800000001", ((TextView) register.findViewById(R.id.tv_register_invite_number)).getText().toString());

        register.findViewById(R.id.registerBtn).performClick();
        settle(1000);
        assertTrue(register.isFinishing());
        assertTrue(UserManager.getInstance().isLogin());
        // Registration also signs the new user in and finishes the screen.
        assertEquals("13900000007", UserManager.getInstance().getUserInfo().getData().getPhone());
        // the registration is counted, as one with an invite code
        assertEquals("0", last("event", "register_result").params.get("tab"));
    }

    @Test
    public void registerOfAKnownPhoneShowsTheMessage() throws Exception {
        openRegister();
        // without an invite code the form is refused (its message is blank) and nothing is sent
        fill("13800000002", "");
        register.findViewById(R.id.registerBtn).performClick();
        settle(500);
        // The blank message is still shown as a toast, and it is an empty string.
        assertEquals("", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.et_register_invitecode)).setText("NS1001");
        settle(500);
        register.findViewById(R.id.registerBtn).performClick();
        settle(1000);
        // The backend refuses the known phone; the screen stays open and no session is saved.
        assertEquals("该手机号已注册，请直接登录", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }
}

/*
 * Tests the settings page and the profile page it leads to. openSettings clears any saved user,
 * signs the given phone in and builds SettingActivity with no further settle, so the checks that
 * follow see what setup drew from the stored user. The tests cover logging out and the button's
 * switch to login, a profile page opened with no extras, and the rows of a fan's settings.
 */
package com.norvilix.nicestore.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.launcher.LauncherModel;
import com.norvilix.nicestore.bindalipay.BindAlipayActivity;
import com.norvilix.nicestore.dialog.CustomServiceDialog;
import com.norvilix.nicestore.loginregister.PlatformLoginActivity;
import com.norvilix.nicestore.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nicestore.backend.BackendServer;

/** The settings and profile screens. */
public class SettingActivityTest extends AppTestBase {

    private Activity openSettings(String phone) throws Exception {
        RuntimeEnvironment.getApplication();
        UserManager.getInstance().clearUserInfo();
        UserManager.getInstance().saveToken(BackendServer.signIn(phone), 2);
        settle(800);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void logoutSignsTheUserOut() throws Exception {
        Activity settings = openSettings("13800000001");
        assertEquals("已绑定", text(settings, R.id.tv_setting_alipay));
        assertEquals("退出登录", text(settings, R.id.btn_setting_login));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ly_setting_user).getVisibility());

        settings.findViewById(R.id.btn_setting_login).performClick();
        settle(600);
        assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
        // Logout clears the session and user info and also writes -1 under the order close-time
        // key in the launcher cache.
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertNull(UserManager.getInstance().getUserInfo());
        // The default passed is 0, so reading -1 proves the value was written rather than absent.
        assertEquals(-1L, LauncherModel.getInstance().getCache().getLong("KEY_ORDER_CLOSE_TIME", 0));
        // The same button now reads as login and the user section is hidden, without the activity
        // being rebuilt.
        assertEquals("登录", text(settings, R.id.btn_setting_login));
        assertEquals(View.GONE, settings.findViewById(R.id.ly_setting_user).getVisibility());
        // logged out now, so the button leads to the login screen
        settings.findViewById(R.id.btn_setting_login).performClick();
        assertEquals(PlatformLoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileWithoutUserInfoStillGoesBack() {
        // Built with no intent and no sign-in step; the back button must still finish the page.
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.topBack).performClick();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void rowsOfAFanOpenProfileAlipayBindingFeedbackAndClearTheCache() throws Exception {
        Activity settings = openSettings("13800000002");
        settings.findViewById(R.id.btn_setting_profile).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The intent started by the settings row is fed to a new ProfileActivity, so the number
        // and nickname shown come from that launch.
        Activity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        assertEquals("13800000002", text(profile, R.id.tv_profile_number));
        assertEquals("阿杰", text(profile, R.id.tv_profile_nickname));

        assertEquals("未绑定", text(settings, R.id.tv_setting_alipay));
        settings.findViewById(R.id.btn_setting_alipay).performClick();
        assertEquals(BindAlipayActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.btn_setting_feedback).performClick();
        // The feedback row opens the customer service dialog rather than starting a page.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomServiceDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        settings.findViewById(R.id.btn_setting_clear).performClick();
        // the disk cache is cleared on the background thread, which then tells the user
        for (int t = 0; t < 30 && ShadowToast.getTextOfLatestToast() == null; t++) {
            settle(100);
        }
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }
}

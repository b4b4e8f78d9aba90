/*
 * Signs a user in against the local test backend, then registers a WeChat launcher activity in the
 * shadow package manager so that an app package and launch entry exist. With that in place it
 * opens the customer service page and checks the balance and service number it shows. It then taps
 * the add button and checks two effects: the bare number lands on the clipboard, and WeChat's
 * package is the next activity started.
 */
package com.norvilix.nicestore.customservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import nicestore.backend.BackendServer;

/** The customer service page. */
public class CustomServiceActivityTest extends AppTestBase {

    @Test
    public void addWechatCopiesTheServiceNumberAndOpensWechat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Drops any stored user before the token is saved, so the page reads only this sign-in.
        UserManager.getInstance().clearUserInfo();
        UserManager.getInstance().saveToken(BackendServer.signIn("13800000001"), 2);
        // Lets the asynchronous user-info requests that follow the sign-in answer before the page
        // is built.
        settle(800);
        // WeChat as an installed launcher app
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wechat);
        // A MAIN plus LAUNCHER filter makes the activity resolve as the package's launch entry,
        // not merely as a known component.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wechat, filter);

        Activity page = Robolectric.buildActivity(CustomServiceActivity.class).setup().get();
        assertEquals("￥128.50", ((TextView) page.findViewById(R.id.moneyNum)).getText().toString());
        assertEquals("微信号：nicestore01", ((TextView) page.findViewById(R.id.wechatNumText)).getText().toString());

        page.findViewById(R.id.addWechat).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the number without the "微信号：" label that the text view shows.
        assertEquals("nicestore01", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // getNextStartedActivity dequeues the first activity started since the click, so it must
        // be the WeChat launch, not a page of this app.
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }
}

/*
 * Feeds pass-through payloads into the Getui and Xiaomi entry points of the push SDKs and checks
 * what PushHelper makes of them once startup has run. A Getui jump message starts HomeActivity,
 * which then runs the carried action. On a Xiaomi device, an empty or untyped message changes
 * nothing, while messageType 1 makes the popup list load again, which shows up in the stored
 * KEY_COMMON_POP_TIMESTAMP.
 */
package com.norvilix.nicestore.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.base.launcher.LauncherModel;
import com.norvilix.nicestore.home.HomeActivity;
import com.norvilix.nicestore.merchandisedetail.MerchandiseDetailActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.nio.charset.StandardCharsets;

/** PU1 (Getui) and PU2 (Xiaomi): a pass-through message handed to the push SDK reaches PushHelper. */
public class PushMessageTest extends AppTestBase {

    @Test
    public void getuiJumpMessageOpensHomeWhichRunsItsAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Startup registers NiceIntentService with Getui
        settle(1500);
        // pageType 202 with actType 3 carries an item id in actValue.
        String message = "{\"messageType\":\"0\",\"pageType\":202,\"actType\":3,\"actValue\":\"600000001\","
                + "\"title\":\"降价了\",\"text\":\"快来看看\"}";
        PushManager.deliverMessage(app, message.getBytes(StandardCharsets.UTF_8));

        // The message is handled from the application context, so the start is recorded on the
        // application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // Building HomeActivity with that intent is what runs the action: setup alone makes it
        // start the item detail.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MerchandiseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("600000001", detail.getStringExtra("numIid"));
    }

    @Test
    public void xiaomiPopupMessageForcesAPopupRefreshAndUntypedOnesAreIgnored() throws Exception {
        ShadowBuild.setBrand("Xiaomi");
        Application app = RuntimeEnvironment.getApplication();
        settle(1500);
        // Each successful popup list request stores its time
        long synced = LauncherModel.getInstance().getCache().getLong("KEY_COMMON_POP_TIMESTAMP", -1);
        assertTrue(synced > 0);

        // An empty payload and one without messageType; neither may start an activity or touch the
        // stored timestamp.
        MiPushClient.deliverMessage(app, "");
        MiPushClient.deliverMessage(app, "{\"title\":\"no type\"}");
        settle(500);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(synced, LauncherModel.getInstance().getCache().getLong("KEY_COMMON_POP_TIMESTAMP", -1));

        // Within the two-hour window, only this message makes it ask again
        MiPushClient.deliverMessage(app, "{\"messageType\":\"1\"}");
        settle(1000);
        // A later time shows that a fresh popup request succeeded even though the previous one was
        // recent.
        assertTrue(LauncherModel.getInstance().getCache().getLong("KEY_COMMON_POP_TIMESTAMP", -1) > synced);
    }
}

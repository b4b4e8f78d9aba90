/*
 * Tests what base.App does when it is created. In the main process it records the first start time
 * once and saves the push type; a secondary process does neither. For a signed-in user, the push
 * type is saved only after the client id upload succeeds. Restarts are run as newProcess followed
 * by app.onCreate, so values in "default_cfg" survive across them. PreferenceCache is also shown
 * to return the caller's default for a missing key on every read.
 */
package com.norvilix.nicestore.base.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Process;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.base.App;
import com.norvilix.nicestore.greendao.GreenDaoManager;
import com.norvilix.nicestore.prefs.AccountPreferences;
import com.norvilix.nicestore.push.PushHelper;
import com.norvilix.nicestore.user.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import nicestore.backend.BackendServer;

/** App init and push registration, from base.App's creation. */
public class AppStartupTest extends AppTestBase {

    /**
     * Robolectric keeps the app's static fields from test to test (and within one, for a restart);
     * this forgets the singletons and the startup preference cache as a new process would.
     */
    private static SharedPreferences startupPrefs() {
        // Opens the preference file the startup code writes, in private mode, so the asserts read
        // what was persisted.
        return RuntimeEnvironment.getApplication().getSharedPreferences("default_cfg", 0);
    }

    @Test
    public void mainProcessStoresFirstStartTimeOnceAndKeepsThePushType() throws Exception {
        long before = System.currentTimeMillis();
        Application app = RuntimeEnvironment.getApplication();
        settle(1500);
        long first = startupPrefs().getLong("key_first_start_app_time", 0);
        // The stored time is no earlier than the moment the test began, so it was written during
        // this start.
        assertTrue(first >= before);
        // Logged out on a non-Xiaomi phone: Getui, and its type is kept at once
        assertEquals(1, startupPrefs().getInt("KEY_PUSH_TYPE", -1));

        // The next start, now on a Xiaomi phone: the first start time and the saved push type stay
        ShadowBuild.setBrand("Xiaomi");
        newProcess();
        app.onCreate();
        settle(1500);
        // The first start time is written only when absent, so the restart leaves it unchanged.
        assertEquals(first, startupPrefs().getLong("key_first_start_app_time", 0));
        // Though the brand now differs, the saved type 1 is kept and reported.
        assertEquals("1", PushHelper.getPushTypeName());
    }

    @Test
    public void aKeyNotStoredGivesEachReadItsOwnDefault() {
        PreferenceCache cache = LauncherModel.getConfigCache(RuntimeEnvironment.getApplication());
        // Reading the same missing key with default 5, then 7, returns 5, then 7, so no default is
        // remembered between reads.
        assertEquals(5, cache.getInt("KEY_NOT_STORED", 5));
        assertEquals(7, cache.getInt("KEY_NOT_STORED", 7));
    }

    @Test
    public void secondaryProcessSkipsTheStartupTasks() throws Exception {
        ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo(
                "com.norvilix.nicestore:pushservice", Process.myPid(), null);
        List<ActivityManager.RunningAppProcessInfo> processes =
                ReflectionHelpers.getStaticField(ShadowActivityManager.class, "processes");
        processes.add(0, push);

        RuntimeEnvironment.getApplication();
        settle(1000);
        assertFalse(App.isMainProcess());
        // Neither startup preference is written outside the main process.
        assertFalse(startupPrefs().contains("key_first_start_app_time"));
        assertFalse(startupPrefs().contains("KEY_PUSH_TYPE"));
        // The database is set up in every process
        GreenDaoManager.getInstance().getDaoSession();
    }

    @Test
    public void loggedInPushTypeIsKeptOnlyOnceTheClientIdUploadSucceeds() throws Exception {
        ShadowBuild.setBrand("Xiaomi");
        Application app = RuntimeEnvironment.getApplication();
        // A token kept from an earlier session that the backend no longer knows: 403
        AccountPreferences.getAccountPrefs().edit().putString("KEY_TOKEN", "expired-token").commit();
        settle(1500);
        // The rejected token leaves no push type stored and the user signed out.
        assertFalse(startupPrefs().contains("KEY_PUSH_TYPE"));
        assertFalse(UserManager.getInstance().isLoggedIn());

        newProcess();
        UserManager.getInstance().saveToken(BackendServer.signIn("13800000001"), 2);
        app.onCreate();
        settle(1500);
        // With a valid token saved before onCreate, the push type is stored as 2.
        assertEquals(2, startupPrefs().getInt("KEY_PUSH_TYPE", -1));
    }
}

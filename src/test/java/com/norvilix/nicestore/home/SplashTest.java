/*
 * Drives the launcher splash through Robolectric and checks two things: tapping skip starts
 * HomeActivity once and finishes the splash, and leaving early opens nothing. It also checks that
 * the Toutiao callback request is sent and then recorded in the account prefs, so later splashes
 * skip it. Requests are detected by scanning ShadowLog, which only holds them while
 * AppLogger.debugEnabled is on. setUp and tearDown switch that flag around each test.
 */
package com.norvilix.nicestore.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.log.AppLogger;
import com.norvilix.nicestore.prefs.AccountPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The splash's skip button and its one-time Toutiao callback. */
public class SplashTest extends AppTestBase {

    @Before
    public void setUp() {
        // ApiClient logs each request URL
        AppLogger.debugEnabled = true;
    }

    @After
    public void tearDown() {
        // The flag is static, so it is switched off again here or it would stay on for every later
        // test class in the same run.
        AppLogger.debugEnabled = false;
    }

    /**
     * True if any captured log message contains the path as a substring. A path prefix such as
     * "/toutiao/callback" therefore matches every query string after it.
     */
    private static boolean requested(String path) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(path)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void skipJumpsHomeAtOnceAndToutiaoCallbackIsSentUntilItSucceeds() throws Exception {
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TextView skip = splash.findViewById(R.id.btn_launcher_skip);
        // The label is read before any time passes, so it must still show the countdown's first
        // figure.
        assertTrue(skip.getText().toString().startsWith("2"));
        skip.performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Skipping must both start Home and finish the splash; otherwise back would return to the
        // splash.
        assertTrue(splash.isFinishing());
        // The countdown ends without a second jump; the Toutiao callback with eventType=0 answers success
        settle(2500);
        // The 2500 ms settle outlasts the countdown, so a null here means the countdown's own end
        // did not start Home a second time.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(requested("/toutiao/callback?eventType=0"));
        assertTrue(AccountPreferences.getAccountPrefs().getBoolean("key_toutiao_callback", false));

        // Once it succeeded, later splashes don't send it again
        ShadowLog.clear();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        settle(500);
        assertFalse(requested("/toutiao/callback"));
    }

    @Test
    public void leavingBeforeTheCountdownEndsOpensNoHome() throws Exception {
        ActivityController<LauncherActivity> splash = Robolectric.buildActivity(LauncherActivity.class).setup();
        // Back is pressed and the activity is then torn down fully, so a countdown still pending
        // after destroy would show up as a started activity.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        settle(2500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}

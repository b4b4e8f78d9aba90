/*
 * Runs the real launch path under Robolectric against the BackendServer that AppTestBase starts.
 * It builds LauncherActivity, advances the main looper past the splash countdown, then builds the
 * HomeActivity the splash asked to start. Before each screenshot, settle lets network replies
 * arrive.
 */
package com.norvilix.nicestore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norvilix.nicestore.home.HomeActivity;
import com.norvilix.nicestore.home.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.TimeUnit;

/**
 * The start: Robolectric creates base.App and the launcher activity as the system does, the
 * splash counts down into HomeActivity, and each screen reached is written as a PNG to
 * target/screens/. Run with: mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        settle(500);
        shoot(splash, "1-splash");

        // 2100 ms of looper time runs the countdown to its end, and Robolectric records the
        // activity the splash starts instead of launching it.
        shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Built from the recorded intent, so HomeActivity receives whatever the splash put into
        // it.
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        settle(3000);
        shoot(home, "2-home");
    }
}

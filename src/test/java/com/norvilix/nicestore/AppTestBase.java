/*
 * Sets up the Robolectric tests. Each test class gets one BackendServer on a free port, whose
 * address reaches the app through the nicestore.server system property, and each test gets a fixed
 * ANDROID_ID. LazyApplication delays creating the application until a test first asks for it, so
 * setUpDevice runs before base.App exists. The static helpers then drive the app: settle lets time
 * pass, text and last read results, deliverWechatAnswer replays an SDK message, and shoot saves
 * the screen.
 */
package com.norvilix.nicestore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.alibc.AlibcManager;
import com.norvilix.nicestore.base.CommonPopManager;
import com.norvilix.nicestore.base.HomePopManager;
import com.norvilix.nicestore.base.launcher.LauncherModel;
import com.norvilix.nicestore.base.launcher.PreferenceCache;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.greendao.GreenDaoManager;
import com.norvilix.nicestore.manager.CountdownTimer;
import com.norvilix.nicestore.user.UserManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nicestore.backend.BackendServer;

/**
 * The host's part for the start and the tests: the backend stand-in on this machine, the
 * nicestore.server setting pointing at it, and the device's ANDROID_ID (a device has one,
 * Robolectric's has none), set before base.App is created. Tests share one JVM, so each test
 * starts like a new process (newProcess).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port; start returns the address the app is pointed
        // at.
        System.setProperty("nicestore.server", BackendServer.start(0));
    }

    @AfterClass
    public static void stopServer() {
        BackendServer.stop();
    }

    @Before
    public void setUpDevice() {
        newProcess();
        // The same id is written to both the Secure and the System table.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Settings.System.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /**
     * Drops what the last app left in static fields, as a new process would: the subscribers on
     * the static EventBus (App.onCreate registers AppStartupManager again) and the singletons
     * that keep account, config, database, popup and countdown state.
     */
    public static void newProcess() {
        // EventBus offers no public list of its subscribers, so its private map is read by field
        // name.
        Map<?, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        // Copied because unregister removes entries from this map while the loop runs.
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
        for (Class<?> c : new Class<?>[]{LauncherModel.class, HomePopManager.class, CommonPopManager.class,
                GreenDaoManager.class, ApiClient.class, AlibcManager.class, UserManager.class, CountdownTimer.class}) {
            // Each listed class must have a static field named instance, or setStaticField throws.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(LauncherModel.class, "cache", null);
        // A fresh empty map rather than null, so reads after the reset find nothing cached.
        ReflectionHelpers.setStaticField(PreferenceCache.class, "memoryCache", new HashMap<String, Object>());
    }

    /** Lets the okhttp threads answer and the main looper deliver, for about the given time. */
    public static void settle(long millis) throws InterruptedException {
        // Example: settle(500) makes five rounds of a 100 ms sleep and 100 ms of looper time.
        // Sleeping gives the OkHttp threads real time to answer, and idleFor delivers what they
        // posted to the paused main looper.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    /** The text of a view in an activity, dialog or view. */
    public static String text(Object in, int id) {
        // Anything that is neither an Activity nor a Dialog is cast to View.
        View view = in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The last analytics event of this type (and id, unless null) recorded so far, or null. */
    public static TCAgent.Event last(String type, String id) {
        TCAgent.Event found = null;
        for (TCAgent.Event e : TCAgent.getEvents()) {
            // Each match overwrites found, so the latest matching event is returned.
            if (e.type.equals(type) && (id == null || id.equals(e.id))) {
                found = e;
            }
        }
        return found;
    }

    /**
     * WeChat's answer, sent the way the SDK sends it from the WeChat app to this app's
     * wxapi.ENTRY alias, which must lead to the given entry activity; that activity then runs.
     */
    public static void deliverWechatAnswer(BaseResp resp, Class<? extends Activity> entry) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The alias name is the entry class's simple name placed in the app's wxapi package.
        args.targetClassName = app.getPackageName() + ".wxapi." + entry.getSimpleName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Checks that the alias the SDK message resolves to has entry as its target, before that
        // activity is created with the same intent.
        assertEquals(entry.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.targetActivity);
        Robolectric.buildActivity(entry, intent).create();
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static void shoot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out decor view, which setup provides; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // Creates target/screens when it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + name + ": " + file.getPath());
    }
}

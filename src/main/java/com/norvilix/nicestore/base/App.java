/*
 * Runs on each process start. It records the application context and the current process name,
 * sets up the greenDAO database and the TCAgent analytics agent, and then, only in the main
 * process, runs the launcher setup and caches the device id, the encoded MAC address and the
 * URL-encoded user agent in static fields. The static getters return those cached values, which
 * are null before onCreate or in any other process.
 */
package com.norvilix.nicestore.base;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.norvilix.nicestore.base.launcher.AppStartupManager;
import com.norvilix.nicestore.base.launcher.LauncherModel;
import com.norvilix.nicestore.greendao.GreenDaoManager;
import com.norvilix.nicestore.util2.AppInfoUtils;
import com.norvilix.nicestore.util2.DeviceUtils;
import com.tendcloud.tenddata.TCAgent;

import java.net.URLEncoder;

public class App extends MultiDexApplication {

    /**
     * Assigned in onCreate; getAppContext, getContext and isMainProcess all depend on it, so they
     * must not be used before onCreate runs.
     */
    private static Context appContext;
    private static String processName;

    public static Context getAppContext() {
        return appContext;
    }

    private static String macHash;
    private static String userAgent; // userAgent
    private static String deviceId;


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, because initTCAgent reads it through getContext() and isMainProcess
        // calls appContext.getPackageName().
        appContext = this;
        processName = AppInfoUtils.getProcessName(getApplicationContext());
        // init db
        GreenDaoManager.init(this);
        // init tc-agent
        initTCAgent();
        // launcher model init
        initIfMainProcess();
    }

    private void initIfMainProcess() {
        // Secondary processes skip module init, so deviceId, macHash and userAgent stay null
        // there.
        if (isMainProcess()) {
            initModules();
        }
    }

    private void initTCAgent() {
        // Turns off the agent's log output before init, and has it report crashes from uncaught
        // exceptions.
        TCAgent.LOG_ON = false;
        TCAgent.init(getContext());
        TCAgent.setReportUncaughtExceptions(true);
    }

    public void initModules() {
        // LauncherModel.init must come before getInstance().loadAsync() below, which uses the
        // instance it sets up.
        LauncherModel.init(this);
        AppStartupManager.INSTANCE.init(this);
        LauncherModel.getInstance().loadAsync();
        deviceId = AppInfoUtils.getAndroidId(getAppContext());
        macHash = DeviceUtils.encode(AppInfoUtils.getMacAddress());
        // Reads the JVM's http.agent property; the one-argument URLEncoder.encode uses the
        // platform's default charset.
        userAgent = URLEncoder.encode(System.getProperty("http.agent"));
    }

    /**
     * The main process is the one whose name equals the package name. A null processName never
     * matches, so the check returns false.
     */
    public static boolean isMainProcess() {
        if (appContext.getPackageName().equals(processName)) {
            return true;
        }
        return false;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getAndroidId() {
        return deviceId;
    }

    public static String getMacHash() {
        return macHash;
    }

    public static String getUserAgent() {
        return userAgent;
    }
}

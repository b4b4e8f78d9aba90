/*
 * Runs one-time app startup work after launch loading finishes. init registers the singleton on
 * the event bus and keeps the Application. The first AppReadyEvent, delivered on the main thread,
 * runs the startup tasks and then unregisters, so no later event reaches it.
 */
package com.norvilix.nicestore.base.launcher;

import android.app.Application;

import com.norvilix.nicestore.alibc.AlibcManager;
import com.norvilix.nicestore.base.CommonPopManager;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.base.HomePopManager;
import com.norvilix.nicestore.base.launcher.event.AppReadyEvent;
import com.norvilix.nicestore.push.PushHelper;
import com.norvilix.nicestore.user.UserManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public enum AppStartupManager {
    INSTANCE;
    private boolean started = false;
    private Application app;
    private boolean initialized = false;

    /**
     * Registering here is what lets onEvent receive AppReadyEvent.
     */
    public void init(Application app) {
        EventBusHelper.register(this);
        this.app = app;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppReadyEvent event) {
        started = true;
        runStartupTasks();
        EventBusHelper.unregister(this);
    }

    private void runStartupTasks() {
        PreferenceCache cache = LauncherModel.getInstance().getCache();
        // contains checks the stored file, so the first-start time is written only once and keeps
        // the very first launch time across restarts.
        if (!cache.contains("key_first_start_app_time")) {// 首次启动app
            // 记录首次启动app的时间
            cache.putLong("key_first_start_app_time", System.currentTimeMillis());
        }
        // 初始化阿里百川的sdk
        AlibcManager.getInstance().initSdk();
        // 阿里云推送的初始化
        PushHelper.init();
        // 首页弹窗管理
        HomePopManager.getInstance();
        //客户端请求一些缓存
        UserManager.getInstance().requestCache();
        // 初始化公共弹窗管理器
        CommonPopManager.getInstance();
    }
}

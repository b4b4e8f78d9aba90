/*
 * Owns the shared PreferenceCache and loads it off the main thread at launch. loadAsync starts one
 * worker thread that restarts the cache: stop reloads values from disk and start posts
 * CacheReadyEvent. It then schedules notifyReady through ShortTaskExecutor.runOnMain to post
 * AppReadyEvent, which AppStartupManager waits for. The cache is static and lazily created with
 * double-checked locking, so every LauncherModel shares it.
 */
package com.norvilix.nicestore.base.launcher;

import android.content.Context;

import com.norvilix.nicestore.base.App;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.base.ShortTaskExecutor;
import com.norvilix.nicestore.base.launcher.event.AppReadyEvent;

public class LauncherModel {

    private static LauncherModel instance;
    private boolean loading;
    private static volatile PreferenceCache cache;
    private boolean eventSent = false;
    private Context context;

    /**
     * Replaces any existing instance; the static cache is kept as it is.
     */
    public static void init(Context context) {
        instance = new LauncherModel(context);
    }

    private LauncherModel(Context c) {
        this.context = c.getApplicationContext();
        getConfigCache(context);
    }

    /**
     * Only the first call's context is used, and later contexts are ignored.
     */
    public static PreferenceCache getConfigCache(Context c) {
        if (cache == null) {
            synchronized (PreferenceCache.class) {
                if (cache == null) {
                    cache = new PreferenceCache(c.getApplicationContext());
                }
            }
        }
        return cache;
    }

    public static LauncherModel getInstance() {
        if (instance == null) {
            instance = new LauncherModel(App.getContext());
        }
        return instance;
    }

    /**
     * 加载
     */
    public void loadAsync() {
        // loading is never reset, so the load runs at most once per instance.
        if (loading) {
            return;
        }
        loading = true;
        final Thread thread = new Thread("LauncherModel-Thread") {
            @Override
            public void run() {
                // Load the cache.
                startCache();
                // 回到主线程
                postToMain();
            }

            private void postToMain() {
                // 回到主线程
                ShortTaskExecutor.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        notifyReady();
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * 加载缓存
     */
    private void startCache() {
        // stop must come first, because it fills the memory map from disk before start posts
        // CacheReadyEvent from this worker thread.
        cache.stop();
        cache.start();
    }

    /**
     * 发送应用初始化事件
     */
    private void notifyReady() {
        eventSent = true;
        EventBusHelper.post(new AppReadyEvent());
    }

    public PreferenceCache getCache() {
        return cache;
    }
}
